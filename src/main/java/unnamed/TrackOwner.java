/*
 * A single callback that receives the chosen name for a track.
 */
package unnamed;

/**
 * What AutoTrackNameTask names a track for: it gets the name chosen in TrackSaveDialog from the
 * addresses at a point.
 */
interface TrackOwner {

	void setTrackName(String name);
}
