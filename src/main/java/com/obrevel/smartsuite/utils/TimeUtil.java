package com.obrevel.smartsuite.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers. Session and desk times are whole seconds since the epoch (UTC), the unit the API
 * and the desk use; the *Millis methods give milliseconds.
 */
public class TimeUtil {

    /**
     * Current time in whole seconds since the epoch, for example 1546300800 for 2019-01-01 00:00
     * UTC.
     */
    public static long epochTimeUtc() {
        // Truncates, so 1999 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(getCurrentTimeMillis());
    }

    /**
     * The other methods read the clock only through this method.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The last millisecond of the current local day (23:59:59.999), in milliseconds since the
     * epoch.
     */
    public static long getEndOfDayMillis() {
        // Calendar.getInstance uses the default time zone, so this is the end of the local day,
        // not the UTC day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static String getFormattedSessionDuration(int seconds, boolean showSeconds) {
        return getFormattedSessionDuration((long) seconds, showSeconds);
    }

    /**
     * Formats a duration given in seconds as hours and minutes, for example 3900 gives "1h 05m" and
     * 300 gives "0h 05m"; with showSeconds the seconds follow, as in "1h 05m 07s". A negative
     * duration, such as the remaining time of an ended session, shows as zero.
     */
    public static String getFormattedSessionDuration(long seconds, boolean showSeconds) {
        long duration = Math.max(0L, seconds);
        long hours = TimeUnit.SECONDS.toHours(duration);
        // Minutes past the whole hours: 3900 s is 65 minutes, shown as 05.
        long minutes = TimeUnit.SECONDS.toMinutes(duration) % 60;

        if (showSeconds) {
            // Hours are not capped, so 90000 s gives "25h 00m 00s".
            return String.format("%1$dh %2$02dm %3$02ds", hours, minutes, duration % 60);
        }
        return String.format("%1$dh %2$02dm", hours, minutes);
    }
}
