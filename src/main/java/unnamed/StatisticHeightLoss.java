/*
 * Shows the total descent of the edited track, recomputed whenever the height statistic it depends
 * on is dirty.
 */
package unnamed;

public class StatisticHeightLoss extends StatisticValue {
    public static int MIN_POSITION = -3000000;
    private static String title = AppStrings.DescentLabel;
    private static String unit = AppStrings.DescentDescription;
    private StatisticValue dependency = null;
    private int currentValue = 0;

    /**
     * Stores its position in the static MIN_POSITION. The height panel is taken as the dependency
     * only when this position is at or after HeightStatistic.heightValue; otherwise a warning is
     * logged and the dependency stays null.
     */
    public StatisticHeightLoss(int position) {
        super(position, title, unit, "statistic_hoehe_loss.svg", 3);
        StatisticHeightLoss.MIN_POSITION = position;
        if (position < HeightStatistic.heightValue) {
            Log2.writeWarning("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + title);
        } else {
            this.dependency = MapController2.getInstance().panelAt(HeightStatistic.heightValue);
        }
    }

    @Override
    public void handleInput(Marker3 aPosition, int aSession) {
        // Uses the last track and falls back to the first; with no track the previous descent is
        // kept, and a descent of -3000000 is shown as 0.
        PositionEditor session = SessionManager.getSession().getPositionEditor();
        if (this.dependency.isDirty()) {
            Track editedTrack = session.getLastTrack();
            if (editedTrack == null) {
                editedTrack = session.getFirstTrack();
            }

            if (editedTrack != null) {
                this.currentValue = (int) editedTrack.distanceTracker.getTotalDescent();
            }

            if (this.currentValue != -3000000) {
                this.value = this.currentValue;
            } else {
                this.value = 0;
            }
        }

        this.refresh();
    }

    @Override
    public void reset() {
        super.reset();
        this.currentValue = 0;
    }

    @Override
    public int getDefaultType() {
        return 22;
    }
}
