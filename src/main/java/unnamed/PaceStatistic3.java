/*
 * Derives a pace statistic from the maximum-speed statistic panel by dividing 3600 by its speed.
 * The result is stored in value as hundredths, and format shows it as minutes and seconds. The
 * source panel is looked up in the constructor and again later if it was missing.
 */
package unnamed;

public class PaceStatistic3 extends StatisticValue {

    /**
     * Shared by all instances and overwritten by each constructor, so it holds the last
     * constructed instance's slot.
     */
    public static int position = -3000000;

    private static String titleText = AppStrings.MaxPaceLabel;
    private static String unitText = AppStrings.MaxPaceDescription;

    private float lowestValue = -3000000f;
    private float highestValue = -3000000f;
    private StatisticValue paceSource = null;
    private float paceValue = -3000000f;

    public PaceStatistic3(int position) {
        super(position, titleText, unitText, 100, "statistic_speed_max.svg", 3);
        PaceStatistic3.position = position;
        // The source statistic must sit before this one in the vector; a wrong order is only
        // logged, not rejected.
        if (position < PaceStatistic.paceKey) {
            Log2.logLine("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + titleText);
        }
        // May be null at construction; handleInput retries the lookup.
        paceSource = MapController2.getInstance().panelAt(SpeedMaxStatistic.statisticIndex);
    }

    @Override
    public void handleInput(Marker3 current, int time) {
        if (paceSource == null) {
            this.paceSource = MapController2.getInstance().panelAt(SpeedMaxStatistic.statisticIndex);
            if (paceSource == null) {
                Log2.logLine("ERROR: " + this.getClass().getName() + ", no StatisticValuePace instance!");
                return;
            }
        }

        // Pace is computed only while the source is dirty and its speed is positive. Example:
        // speed 12 gives 300 and value 30000. Otherwise value is 0, which format shows as the
        // placeholder.
        if (this.paceSource.isDirty() && this.paceSource.getFloatValue() > 0f) {
            paceValue = (3600f / this.paceSource.getFloatValue());
            value = (int) (paceValue * 100f);
        } else {
            value = 0;
        }
        publish();
    }

    @Override
    public String format() {
        String result = "";
        // intValue / 100 gives the seconds, so 30000 gives 300 and is shown as 5:00.
        int avgTime = value / 100;
        if (avgTime > 0) {
            int remainder = avgTime % 60;
            String remainderStr = String.valueOf(remainder);
            // Seconds are zero-padded, so 65 seconds shows as 1:05.
            if (remainder < 10) {
                remainderStr = "0" + remainderStr;
            }
            result = String.valueOf(avgTime / 60) + ":" + remainderStr;
        } else {
            result = "   --:--   ";
        }
        return result;
    }

}
