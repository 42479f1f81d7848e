// Stand-in for the systemutil module's DateUtils.
package nc.core.systemutil.utils;

import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static Date nowTimeStamp() {
        return new Date();
    }

    public static Date addSeconds(Date date, int seconds) {
        return new Date(date.getTime() + seconds * 1000L);
    }
}
