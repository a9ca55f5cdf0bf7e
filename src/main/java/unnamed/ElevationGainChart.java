/*
 * Statistic that shows the current track's climb per hour. It computes the value from the track's
 * distance tracker each time a point arrives, and persists after every input.
 */
package unnamed;

public class ElevationGainChart extends StatisticValue {

	public static int chartMinValue = -3000000;

	private static String title = AppStrings.ClimbPerHourLabel;
	private static String unitLabel = AppStrings.ClimbPerHourDescription;

	public ElevationGainChart(int size) {
		super(size, title, unitLabel, "statistic_hoehe_gain.svg", 4);
		// Every construction overwrites the shared static chartMinValue with this instance's size.
		chartMinValue = size;
	}

	@Override
	public void handleInput(Marker3 point, int size) {
		MapController2.getInstance();
		Track route = SessionManager.getSession().
				getTrackManager().getCurrentTrack();
		if (route != null) {
			float distance = route.distanceTracker.getDistance();
			long duration = route.distanceTracker.getElapsedTime();
			// Needs some distance and more than 600 elapsed units; otherwise value keeps its
			// previous reading. Example: ascent 300 over 1800 s gives 300 / 0.5 = 600.
			if (distance > 0 && duration > 600) {
				//Seconds -> hours
				this.value = (int) (route.distanceTracker.getTotalAscent() / (duration / 3600.0));
			}
		}
		persist();
	}
	@Override
	public int getDefaultType() {
		return 14;
	}
}
