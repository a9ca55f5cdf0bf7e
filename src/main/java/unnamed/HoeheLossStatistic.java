/*
 * Descent statistic whose value depends on the height statistic. The constructor checks that its
 * slot lies at or after HeightStatistic.heightValue, logs an error if it does not, and otherwise
 * looks up that panel as its dependency. On input it first seeds its value from the selected
 * track's total descent, and later refreshes it.
 */
package unnamed;

public class HoeheLossStatistic extends StatisticValue {

	/**
	 * Static and overwritten by every constructor call, so it holds the position of the most
	 * recently built instance.
	 */
	public static int position = -3000000;
	private static String title = AppStrings.DescentLabel;
	private static String description = AppStrings.DescentDescription;
	private StatisticValue dependency = null;
	private int pendingUpdates = 0;

	public HoeheLossStatistic(int tmpposition) {
		super(tmpposition, title, description, "statistic_hoehe_loss.svg",
				4);
		position = tmpposition;
		if (position < HeightStatistic.heightValue) {
			Log2
					.logLine("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "
							+ title);
		} else {
			dependency = MapController2.getInstance().panelAt(
					HeightStatistic.heightValue
			);
		}
	}

	@Override
	public int getDefaultType() {
		return 22;
	}

	/**
	 * While value still holds the -3000000 sentinel and a track is selected, it is seeded
	 * from the track and the refresh is skipped this time.
	 */
	@Override
	public void handleInput(Marker3 item, int distance) {
		PositionEditor positionEditor;
		Track selectedTrack;
		positionEditor = SessionManager.getSession().getPositionEditor();

		if (value == -3000000) {
			selectedTrack = positionEditor.getSelectedTrack();
			if (selectedTrack != null) {
				value = (int) selectedTrack.distanceTracker.getTotalDescent();
				return;
			}
		}
		this.refreshValue();
	}

	@Override
	public void reset() {
		super.reset();
		// Also clears the pending update count that belongs to this subclass.
		pendingUpdates = 0;
	}
}
