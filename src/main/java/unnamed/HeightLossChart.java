/*
 * Chart value for the height lost per hour on the current session's last track.
 */
package unnamed;

public class HeightLossChart extends StatisticValue {

    public static int heightLimit = -3000000;
    private static String titleKey = AppStrings.DescentPerHourLabel;
    private static String unitKey = AppStrings.DescentPerHourDescription;

    public HeightLossChart(int resourceId) {
        super(resourceId, titleKey, unitKey, "statistic_hoehe_loss.svg", 4);
        // The constructor's argument overwrites the static heightLimit shared by every instance.
        heightLimit = resourceId;
    }

    @Override
    public void handleInput(Marker3 event, int input) {
        MapController2.getInstance();
        Session session = SessionManager.getSession();
        Track track = session.getPositionEditor().getLastTrack();
        if (track != null) {
            float distance = track.distanceTracker.getDistance();
            long time = track.distanceTracker.getElapsedTime();
            // The value changes only when distance is positive and elapsed time exceeds 600.
            // Otherwise the previous value stays, but recalculate still runs.
            if (distance > 0 && time > 600) {
                // Height lost per hour: 1200 over 1800 gives 1200 / 0.5 = 2400.
                value = (int) (track.distanceTracker.getTotalDescent() / (time / 3600.0));
            }
        }
        recalculate();
    }

    @Override
    public int getDefaultType() {
        return 13;
    }
}
