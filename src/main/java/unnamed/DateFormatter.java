/*
 * Converts between Date and text. It parses a fixed ISO 8601 prefix, builds dates from individual
 * fields, and formats dates as day.month.year or year-month-day, with or without the time.
 * Parsing, createDate and the two date-time formatters use the default time zone, while formatDate
 * and formatTime read the fields in GMT.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * Parses the given string as an ISO 8601 formatted date. Only a subset is parsed:
     * <p>
     * <code>YYYY-MM-DDThh:mm:ss</code>
     * <p>
     * The timezone designator is ignored; the result is in the default time zone
     *
     * @param s the string
     * @return the date or null if the string does not conform to the above scheme
     */
    public static Date parseIsoDate(String s) {
        // Only the length and the 'T' at index 10 decide whether parsing happens. The fixed
        // offsets then read the year at 0-3, month at 5-6, day at 8-9, hour at 11-12, minute at
        // 14-15 and second at 17-18, and anything after index 18 is ignored.
        if (s.length() >= 19 && s.charAt(10) == 'T') {
            int year = parseDigits(s, 0, 4);
            int mon = parseDigits(s, 5, 2);
            int day = parseDigits(s, 8, 2);
            int h = parseDigits(s, 11, 2);
            int m = parseDigits(s, 14, 2);
            int sec = parseDigits(s, 17, 2);
            // Calendar months are zero-based
            return createDate(year, mon - 1, day, h, m, sec, 0);
        }

        return null;
    }

    public static Date createDate(int year, int month, int day,
                                  int hour, int minute, int second,
                                  int millisecond) {
        Calendar cal = Calendar.getInstance();

        // The calendar starts at the current time, so a negative argument keeps that field's
        // current value; for example, a year of -1 keeps this year.
        if (year >= 0) cal.set(Calendar.YEAR, year);
        if (month >= 0) cal.set(Calendar.MONTH, month);
        if (day >= 0) cal.set(Calendar.DAY_OF_MONTH, day);
        if (hour >= 0) cal.set(Calendar.HOUR_OF_DAY, hour);
        if (minute >= 0) cal.set(Calendar.MINUTE, minute);
        if (second >= 0) cal.set(Calendar.SECOND, second);
        if (millisecond >= 0) cal.set(Calendar.MILLISECOND, millisecond);

        return cal.getTime();
    }

    private static String padTwoDigits(int s) {
        // Values 0 to 9 get a leading zero, and larger values are printed as they are, so a
        // four-digit year passes through unchanged.
        return (s > 9) ? String.valueOf(s) : "0" + s;
    }

    public static String formatDateTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Produces "DD.MM.YYYY hh:mm:ss" in the default time zone; the month gets +1 because
        // Calendar months start at 0.
        return new StringBuffer().append(padTwoDigits(cal.get(Calendar.DATE))).append('.').append(padTwoDigits(cal.get(Calendar.MONTH) + 1)).append('.').append(padTwoDigits(cal.get(Calendar.YEAR))).append(' ').append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY))).append(':').append(padTwoDigits(cal.get(Calendar.MINUTE))).append(':').append(padTwoDigits(cal.get(Calendar.SECOND))).toString();
    }

    public static String formatIsoDateTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Produces "YYYY-MM-DD hh:mm:ss" with a space, not a 'T', at index 10, so parseIsoDate
        // returns null for this output.
        return new StringBuffer().append(padTwoDigits(cal.get(Calendar.YEAR))).append('-').append(padTwoDigits(cal.get(Calendar.MONTH) + 1)).append('-').append(padTwoDigits(cal.get(Calendar.DATE))).append(' ').append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY))).append(':').append(padTwoDigits(cal.get(Calendar.MINUTE))).append(':').append(padTwoDigits(cal.get(Calendar.SECOND))).toString();
    }

    /**
     * Reads len characters from right to left, subtracting '0' (48) from each and weighting it by
     * rising powers of ten; for example, "0042" gives 2*1 + 4*10 + 0 + 0 = 42. Characters are not
     * checked to be digits.
     */
    private static int parseDigits(String s, int start, int len) {
        int mult = 1;
        int k = 0;

        for (int i = start + len - 1; i >= start; i--) {
            k += ((int) s.charAt(i) - 48) * mult;
            mult *= 10;
        }

        return k;
    }

    public static String formatDate(Date date, String sep) {
        Calendar cal = Calendar.getInstance();
        // The fields are read in GMT, so near midnight the day can differ from the one
        // formatDateTime shows in the default zone; StringUtil.padLeft pads to widths 4 and 2.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTime(date);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        return new StringBuffer().append(StringUtil.padLeft(y, 4)).append(sep).append(StringUtil.padLeft(m, 2)).append(sep).append(StringUtil.padLeft(d, 2)).toString();
    }

    public static String formatTime(Date date, String sep) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTime(date);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        return new StringBuffer().append(StringUtil.padLeft(h, 2)).append(sep).append(StringUtil.padLeft(m, 2)).append(sep).append(StringUtil.padLeft(s, 2)).toString();
    }
}
