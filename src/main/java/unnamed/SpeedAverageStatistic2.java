/*
 * Derives an average speed from the pace statistic that MapController2 holds and formats it as
 * hours and minutes. The pace panel is looked up at construction, and again on each input while it
 * is missing. Each input recomputes the value and publishes it.
 */
package unnamed;

public class SpeedAverageStatistic2 extends StatisticValue {
    public static int key2 = -3000000;
    private static String titleText = AppStrings.AveragePaceLabel;
    private static String descriptionText = AppStrings.AveragePaceDescription;
    private StatisticValue paceStatistic = null;
    private float speedAverage = -3000000.0F;

    public SpeedAverageStatistic2(int v) {
        super(v, titleText, descriptionText, "statistic_speed_avg.svg", 6);
        // Each instance overwrites the static key2, and a key below PaceStatistic.paceKey is
        // logged because this value is computed from the pace one.
        key2 = v;
        if (v < PaceStatistic.paceKey) {
            Log2.log("ERROR: " + this.getClass().getName() + ", current Key is smaller than StatisticValuePace! " + key2);
        }

        this.paceStatistic = MapController2.getInstance().panelAt(SpeedAverageStatistic.currentValue);
    }

    @Override
    public void handleInput(Marker3 marker, int type) {
        if (this.paceStatistic == null) {
            this.paceStatistic = MapController2.getInstance().panelAt(SpeedAverageStatistic.currentValue);
            if (this.paceStatistic == null) {
                Log2.log("ERROR: " + this.getClass().getName() + ", no StatisticValuePace instance!");
                // Without a pace statistic the input is dropped and nothing is published.
                return;
            }
        }

        if (this.paceStatistic.isDirty() && this.paceStatistic.getFloatValue() > 0.0F) {
            // 36000 is divided by the pace and the result scaled by 100, e.g. a pace of 3600 gives
            // 10 and a value of 1000. A clean or non-positive pace gives 0.
            this.speedAverage = 36000.0F / this.paceStatistic.getFloatValue();
            this.value = (int) (this.speedAverage * 100.0F);
        } else {
            this.value = 0;
        }

        this.publish();
    }

    @Override
    public String format() {
        // value / 1000 is split into hours and zero-padded minutes, so 125000 gives 125 and
        // "2:05". Below 1000 the dash placeholder is shown.
        int total = this.value / 1000;
        String text;
        if (total > 0) {
            int mins = total % 60;
            String minStr = String.valueOf(mins);
            if (mins < 10) {
                minStr = "0" + minStr;
            }
            int hours = total / 60;
            String hoursStr = String.valueOf(hours);
            text = hoursStr + ":" + minStr;
        } else {
            text = "   --:--   ";
        }

        return text;
    }

    @Override
    public int getIntValue() {
        return 0;
    }

    @Override
    public float getFloatValue() {
        return 0.0F;
    }

    @Override
    public void reset() {
    }
}
