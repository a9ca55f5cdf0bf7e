/*
 * Turns Dates into short display strings in the default time zone: a list-style month, day and
 * either clock time or year, and a compact digits-only timestamp.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateFormats {
    private static final String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    public static String formatRelative(Date timestamp) {
        // Twelve dashes stand for any time before the epoch, whose millisecond value is negative.
        String dateText = "------------";
        long time = timestamp.getTime();

        if (time >= 0L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timestamp);

            dateText = monthNames[calendar.get(Calendar.MONTH)] + " ";

            String tmp = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            // Day numbers are padded to two characters with a space, so day 5 gives " 5".
            if (tmp.length() == 1) {
                tmp = " " + tmp;
            }

            dateText += tmp + " ";

            long millis1 = System.currentTimeMillis();
            long millis2 = time;
            long delta = Math.abs(millis1 - millis2);

            // Dates more than 183 days away, past or future, show the year, with two spaces before
            // it because the space is added twice. Nearer dates show a 24-hour time, so hour 9 and
            // minute 7 give "09:07".
            if (delta > 1000L * 60 * 60 * 24 * 183) {
                tmp = " " + calendar.get(Calendar.YEAR);
                dateText += tmp;
            } else {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                tmp = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
                tmp += minute < 10 ? ":0" + String.valueOf(minute) : ":" + String.valueOf(minute);

                dateText += tmp;
            }
        }

        return dateText;
    }

    private static void appendTwoDigits(StringBuffer buf, int val) {
        if (val <= 9)
            buf.append("0");

        buf.append(val);
    }

    /**
     * Writes the year, then month, day, hour, minute and second as two digits each with no
     * separators, then a fixed ".000" because milliseconds are never read.
     */
    public static String formatTimestamp(Date date) {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        buffer.append(year);
        // Calendar.MONTH is zero-based, so one is added to write January as 01.
        appendTwoDigits(buffer, month + 1);
        appendTwoDigits(buffer, day);
        appendTwoDigits(buffer, hour);
        appendTwoDigits(buffer, minute);
        appendTwoDigits(buffer, second);

        String result = buffer + ".000";

        return result;
    }
}
