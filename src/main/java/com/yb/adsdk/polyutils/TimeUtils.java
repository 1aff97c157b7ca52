/*
 * Time arithmetic on epoch milliseconds and seconds, plus today's local midnight and date. Both
 * "Unix" methods return seconds, so their results can be compared directly.
 */
package com.yb.adsdk.polyutils;

import java.util.Calendar;

public class TimeUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Whole days between two millisecond times. */
    public static long calculateDiffDays(long fromMs, long toMs) {
        // Integer division truncates toward zero: 36 hours apart gives 1, and a toMs 36 hours
        // before fromMs gives -1.
        return (toMs - fromMs) / DAY_MS;
    }

    /** Whole seconds between two millisecond times. */
    public static long calculateDiffSecond(long fromMs, long toMs) {
        return (toMs - fromMs) / 1000;
    }

    /** Now, in seconds (the same unit as todayStartUnixTime). */
    public static long GetUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** Local midnight of today, in seconds. */
    public static long todayStartUnixTime() {
        Calendar c = Calendar.getInstance();
        // Clearing the hour through the millisecond in the default time zone leaves today's local
        // midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Today as an int yyyyMMdd. */
    public static int GetDate() {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, hence the +1; month index 11 with day 31 adds 1231 to the year
        // times 10000.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
