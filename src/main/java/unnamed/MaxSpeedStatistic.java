/*
 * A statistic for maximum speed, registered with StatisticValue under a position and an icon, with
 * type 16. The value -3000000 marks no data for the position, the value and both maxima.
 * handleInput seeds the value from the current track's distance tracker on the first input that
 * finds a track, and otherwise defers to updateValue.
 */
package unnamed;

public class MaxSpeedStatistic extends StatisticValue {

	public static int position = -3000000;
	private static String label = AppStrings.MaxSpeedLabel;
	private static String description = AppStrings.MaxSpeedDescription;
	private int noDataValue = -3000000;

	private PanelSource mapModel = null;
	private float maxValue = -3000000;
	private float lastMax = -3000000;

	public MaxSpeedStatistic(int position) {
		super(position, label, description, 10,
				"statistic_speed_max.svg", 4); //$NON-NLS-1$
		// Stored in the static field, so the most recently built instance sets the position for
		// all of them.
		MaxSpeedStatistic.position = position;
		mapModel = MapController2.getInstance();
		noDataValue = SpeedCalculator.NO_DATA;
		// Warns when this statistic sits before the speed value it depends on.
		if (MaxSpeedStatistic.position < noDataValue) {
			Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "
					+ label);
		}
	}

	@Override
	public void handleInput(Marker3 marker, int ElapsedTime_ms) {
		MapController2.getInstance();
		// While no value exists yet, the first input takes its start value from the current
		// track's distance tracker and returns.
		if (value == -3000000) {

			Session session = SessionManager.getSession();

			Track currentTrack = session.getCurrentTrack();
			if (currentTrack != null) {
				// Truncated to int. Without a current track the call falls through to updateValue
				// instead.
				value = (int) currentTrack.distanceTracker.getSpeed(true);
				return;
			}
		}
		updateValue();
	}

	@Override
	public void reset() {
		super.reset();
		// Both maxima return to the marker value that means no data.
		maxValue = -3000000;
		lastMax = maxValue;
	}

	@Override
	public int getDefaultType() {
		return 16;
	}

}
