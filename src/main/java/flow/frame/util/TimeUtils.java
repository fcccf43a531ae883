package flow.frame.util;

import java.util.Calendar;

/**
 * Day arithmetic in the local time zone.
 */
public class TimeUtils {

    /**
     * @return the local midnight that starts the day of the timestamp, in milliseconds
     */
    public static long getDayStart(long timestampMs) {
        // Uses the default time zone at call time, so results shift if that zone changes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampMs);
        // HOUR_OF_DAY, not HOUR, so afternoon timestamps go back to midnight rather than noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * @return whether the two timestamps fall on different local days
     */
    public static boolean isDifferentDay(long a, long b) {
        // 23:59 and 00:01 count as different days even though they are only 2 minutes apart.
        return getDayStart(a) != getDayStart(b);
    }
}
