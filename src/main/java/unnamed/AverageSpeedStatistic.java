/*
 * Average-speed statistic that stores the speed as an int in tenths, with -3000000 meaning no
 * value. It fills that value once from the selected track's distance tracker and otherwise falls
 * back to readValue. When there is no value it shows a placeholder text and reports zero.
 */
package unnamed;

/**
 * Statistikwert für die Durchschnittsgeschwindigkeit.
 */
public class AverageSpeedStatistic extends StatisticValue {
    public static int position = -3000000;
    private static String title = AppStrings.AverageSpeedLabel;
    private static String unit = AppStrings.AverageSpeedDescription;
    private int dependencyPosition = -3000000;
    private PanelSource averageSource = null;

    public AverageSpeedStatistic(int pos) {
        super(pos, title, unit, 10, "statistic_speed_avg.svg", 4);
        // Each construction overwrites the static position that all instances share.
        position = pos;
        averageSource = MapController2.getInstance();
        dependencyPosition = SpeedCalculator.NO_DATA;

        // A position below the dependency's position only shows a hint, and construction still
        // continues.
        if (position < dependencyPosition) {
            Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + title);
        }
    }

    @Override
    public void handleInput(Marker3 l, int direction) {
        PositionEditor ed = SessionManager.getSession().getPositionEditor();
        // Set value if necessary
        if (value == -3000000) {
            Track t = ed.getSelectedTrack();

            if (t != null) {
                TrackStatistics dt = t.distanceTracker;
                value = (int) dt.getSpeed(false);
                return;
            }
        }
        readValue();
    }

    @Override
    public String format() {
        // For example, a value of 123 prints as 12.3, and zero or a negative value prints as 0.0.
        return value == -3000000 ? "   --:--   " : value > 0 ? String.valueOf(value / 10f) : "0.0";
    }

    @Override
    public int getIntValue() {
        return value == -3000000 ? 0 : super.getIntValue();
    }

    @Override
    public float getFloatValue() {
        return value != -3000000 ? super.getFloatValue() : 0f;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public int getDefaultType() {
        return 17;
    }
}
