/*
 * Feeds the second-to-last point of the current track into the settings config, once per new
 * point. It then shows the score from getScore, with negative scores shown as 0. Without a current
 * track it does nothing.
 */
package unnamed;

public class PreviousSegmentStatistic extends BaseConfigCategory {

	public static int distanceLimit = -3000000;
	private TrackPoint lastPoint;

	public PreviousSegmentStatistic(int pos) {
		super(pos, 3);
		PreviousSegmentStatistic.distanceLimit = pos;
	}


	public void handleInput(Marker3 input, int mask) {
		SettingsManager settings = SettingsManager.getInstance();
		Track track = SessionManager.getSession().getTrackManager().getCurrentTrack();

		if (track != null) {
			if (track.getPointCount() > 1) {
				TrackPoint prev = track.getPoint(track.getPointCount() - 2);
				// The identity check keeps the same point from being fed to onPosition twice.
				if (lastPoint != prev) {
					settings.getConfig().onPosition(prev.getTimeMillis(), prev);
					lastPoint = prev;
				}
			}

			int dist = getScore(settings.getConfig().getCount(), settings);
			if (dist < 0) {
				value = 0;
			} else {
				value = dist;
			}

			applyValue();
		}
	}

	public int getDefaultType() {
		return 14;
	}
	
}
