/*
 * Pairs a POI with a score equal to its distance from a reference point divided by 10 and rounded:
 * 123 gives 12.8, truncated to 12. Without a reference the score stays 0.
 */
package unnamed;

class TrackItem {
	

	public Poi track;
	public int score;

	public TrackItem(Poi track, GeoPoint2 reference) {
		this.track = track;
		if (reference != null) {
			double humanScore = reference.distanceTo(track.getLocation().getPoint()) / 10.0 + 0.5;
			score = (int)humanScore;
		}
	}

}
