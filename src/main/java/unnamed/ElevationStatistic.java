/*
 * Supplies one statistic, the current track's maximum altitude, read from the session's track and
 * then kept. position is a static shared by all instances, so each new instance overwrites it with
 * its own pos.
 */
package unnamed;

/**
 * Highest altitude of the current track (the track's counterpart of MaxHeightStatistic).
 */
public class ElevationStatistic extends StatisticValue {
    public static int position = -3000000;
    private static String name = AppStrings.MaxAltitudeLabel;
    private static String description = AppStrings.MaxAltitudeDescription;

    public ElevationStatistic(int pos) {
        super(pos, name, description, "statistic_hoehe_max.svg", 4);
        position = pos;
    }

    @Override
    public void handleInput(Marker3 p, int psCount) {
        // The recorder keeps the highest point of the track as its lastPoint.
        if (value == -3000000) {
            // value is filled only while it still holds -3000000, and once read it is not
            // refreshed; a missing track or point leaves it unset for the next call. The int cast
            // drops the fraction, so 812.7 becomes 812.
            Track t = SessionManager.getSession().getCurrentTrack();
            if (t != null && t.lastPoint != null)
                value = (int) t.lastPoint.getAltitude();
        }
        // Called on every input, whether or not value changed here.
        this.notifyIfChanged();
    }

    @Override
    public int getDefaultType() {
        return 18;
    }
}
