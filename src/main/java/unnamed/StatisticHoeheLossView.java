/*
 * Shows the height lost per hour on the current track. Each input recomputes the value from the
 * track's total descent and elapsed time, then commits it. typeId starts at -3000000 and holds the
 * id of the latest instance.
 */
package unnamed;

/** @noinspection JavaDoc,UnusedDeclaration*/
public class StatisticHoeheLossView extends StatisticValue {
    public static int typeId;
    private static String label = AppStrings.DescentPerHourLabel;
    private static String description = AppStrings.DescentPerHourDescription;

    public StatisticHoeheLossView(int id) {
        super(id, label, description, "statistic_hoehe_loss.svg", 3);
        typeId = id;
    }

    @Override
    public void handleInput(Marker3 touchEvent, int pointerId) {
        MapController2.getInstance();

        Track track = SessionManager.getSession().getTrackManager().getCurrentTrack();
        if (track != null) {
            float distance = track.distanceTracker.getDistance();
            long duration = track.distanceTracker.getElapsedTime();
            // Skipped until the track has distance and an elapsed time above 600, which also keeps
            // the divisor nonzero. The previous value is then committed unchanged.
            if (distance > 0.0F && duration > 600L) {
                // Height lost divided by duration in hours, e.g. 1200 over 7200 gives 1200 / 2 = 600.
                this.value = (int) ((double) track.distanceTracker.getTotalDescent() / ((double) duration / 3600.0D));
            }
        }

        this.commit();
    }

    @Override
    public int getDefaultType() {
        return 12;
    }

    static {
        typeId = -3000000;
    }
}
