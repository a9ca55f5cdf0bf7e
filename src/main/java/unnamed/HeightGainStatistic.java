/*
 * Tracks climb as a statistic. The constructor stores its position in a static field and, only
 * when that position is not before the height statistic's slot, links the height panel as a
 * dependency. After a reset, the first input seeds the value from the selected track's total
 * ascent, and later inputs refresh it.
 */
package unnamed;

// Höhengewinn
public class HeightGainStatistic extends StatisticValue {
	public static int position = -3000000;
	private static String title = AppStrings.ClimbLabel;
	private static String description = AppStrings.ClimbDescription;
	private StatisticValue dependency = null;
	private int counter = 0;

	public HeightGainStatistic(int position) {
		super(position, title, description, "statistic_hoehe_gain.svg", 4);
		HeightGainStatistic.position = position;
		if(position < HeightStatistic.heightValue) {
			Log2.log("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+title);
		}
		else {
			dependency = MapController2.getInstance().panelAt(HeightStatistic.heightValue);
		}
	}

	@Override
	public int getDefaultType() {
		return 23;
	}

	@Override
	public void handleInput(Marker3 value, int elevation) {
		MapController2.getInstance();
		PositionEditor pe = SessionManager.getSession().getPositionEditor();
		Track selected;
		// The first input after a reset only seeds value from the selected track's
		// distance; later inputs refresh.
		if(this.value == -3000000 && ( selected = pe.getSelectedTrack() ) != null) {
			this.value = (int)selected.distanceTracker.getTotalAscent();
			return;
		}
		refresh();
	}

	@Override
	public void reset() {
		super.reset();
		counter = 0;
	}

}
