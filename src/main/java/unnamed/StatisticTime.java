/*
 * Shows the elapsed time of the current session's last track as hours, minutes and seconds.
 * handleInput copies that time into remainingMillis and value, and format renders remainingMillis,
 * showing a placeholder while it is zero. handleInput and reset are synchronized on the instance.
 */
package unnamed;

public class StatisticTime extends StatisticValue {
    public static int position = -3000000;
    private static String title = AppStrings.ElapsedTimeFormatLabel;

    private static String description = AppStrings.ElapsedTimeDescription;

    /**
     * reset sets startTime and baseTime back to this same starting value.
     */
    private long startTime = -3000000;
    private long lastUpdate = 0;
    private long remainingMillis = 0;
    private long offset = 0;
    private long baseTime = -3000000;
    private long endTime = -3000000;
    private int threshold = -3000000;
    private int cachedValue = -3000000;
    private StatisticValue source = null;

    public StatisticTime(int position) {
        super(position, title, description, "statistic_hourglass.svg",
                3);
        StatisticTime.position = position;
        threshold = 10;
    }

    public synchronized void handleInput(Marker3 framePage, int triggerSymbol) {
        MapController2.getInstance();
        Track route = SessionManager.getSession().getCurrentSession().getLastTrack();

        if (route != null) {
            // Elapsed time arrives in seconds and is stored in milliseconds; with no track, both
            // fields keep their old values.
            remainingMillis = route.distanceTracker.getElapsedTime() * 1000L;
            value = (int)remainingMillis;
            notifyUpdate();
        }
    }

    public String format() {
        String formatted = "";

        if (remainingMillis == 0) {
            formatted = "   --:--   ";
        } else {
            if (remainingMillis < 0) {
                // A negative time is cleared to zero and then formatted, giving "00:00" rather
                // than the placeholder.
                reset();
            }

            long remainingMinutes = remainingMillis / (60 * 1000);
            long remainingHours = remainingMinutes / 60;

            // Hours appear only when they are non-zero: 3,725,000 ms is 62 minutes, shown as
            // "1:02:05".
            if (remainingHours > 0) {
                formatted += remainingHours + ":";

                remainingMinutes -= remainingHours * 60;
            }

            long millis = remainingMillis / 1000;
            int seconds = (int) (millis % 60);
            String secondString = String.valueOf(seconds);

            if (seconds < 10) {
                secondString = "0" + secondString;
            }

            String minuteString = String.valueOf(remainingMinutes);

            if (remainingMinutes < 10) {
                minuteString = "0" + minuteString;
            }

            formatted += minuteString + ":" + secondString;
        }

        return formatted;
    }

    public int getIntValue() {
        return value;
    }

    public float getFloatValue() {
        return (float) remainingMillis;
    }

    /**
     * value is not cleared, so getIntValue keeps the last reading until the next handleInput.
     */
    public synchronized void reset() {
        offset = 0;

        baseTime = -3000000;
        startTime = -3000000;
        lastUpdate = 0;
        remainingMillis = 0;
    }

    public int getDefaultType() {
        return 25;
    }
}
