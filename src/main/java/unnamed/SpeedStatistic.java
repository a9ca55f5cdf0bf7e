/*
 * Shows pace as minutes and seconds per kilometre, derived from another statistic's speed value.
 * handleInput looks up that source if it is still missing, converts its speed, smooths the result
 * with a three-sample weighted filter and stores it in value, which format turns into text.
 */
package unnamed;

public class SpeedStatistic extends StatisticValue {
    public static int position = -3000000;
    private static String title = AppStrings.PaceLabel;
    private static String description = AppStrings.PaceDescription;
    private StatisticValue source = null;
    private float secondsPerKm = -3000000;
    private WeightedAverageFilter smoother = null;

    public SpeedStatistic(int position) {
        super(position, title, description, 100,
                "statistic_speed.svg", 6);
        SpeedStatistic.position = position;

        if (position < SpeedStatistic.position) {
            Log2.showHint("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + title);
        } else {
            // The source is the statistic stored under SpeedCalculator.NO_DATA; handleInput
            // retries the lookup while it is null.
            source = MapController2.getInstance().panelAt(SpeedCalculator.NO_DATA);
        }

        smoother = new WeightedAverageFilter(3);
    }

    // -- StatisticValue
    public String format() {
        // Value holds seconds per km scaled by 100, so dividing by 100 yields whole seconds.
        String formatted = "";

        // get value
        int secondsPerKm1 = value / 100;

        // format pace
        if (secondsPerKm1 > 0) {
            int seconds = secondsPerKm1 % 60;
            String secondStr = String.valueOf(seconds);

            if (seconds < 10) {
                secondStr = "0" + secondStr;
            }

            // 300 seconds gives "5:00"; non-positive values show the placeholder instead.
            String minutesStr = String.valueOf(secondsPerKm1 / 60);
            formatted = minutesStr + ":" + secondStr;
        } else {
            formatted = "   --:--   ";
        }

        return formatted;
    }

    public void handleInput(Marker3 framePage, int triggerSymbol) {
        if (source == null) {
            source = MapController2.getInstance().panelAt(SpeedCalculator.NO_DATA);

            if (source == null) {
                return;
            }
        }

        // Only a dirty source updates the pace. 3600 divided by a speed in km/h gives seconds per
        // km, so 12 gives 300; a speed of zero gives 0, and otherwise the previous pace is reused.
        if (source.isDirty() && source.getFloatValue() > 0) {
            secondsPerKm = (1 / source.getFloatValue()) * 3600;
        } else if (source.isDirty() && source.getFloatValue() == 0) {
            secondsPerKm = 0;
        }

        int secondsPerKm2 = (int) (secondsPerKm * 100);

        value = smoother.addSample(secondsPerKm2, 1);
        notifyUpdate();
    }
}
