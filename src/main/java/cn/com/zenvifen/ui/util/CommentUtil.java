/*
 * It builds local midnight today with Calendar, steps back one day for the start of yesterday, and
 * compares the timestamp with both bounds. Anything at or after midnight today, future times
 * included, gives "Hoje"; anything from yesterday's start gives "Ontem"; older times go to the
 * shared date format.
 */
package cn.com.zenvifen.ui.util;

import android.content.Context;

import cn.com.zenvifen.comm.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Time labels of support tickets and comments, in the device time zone: "Hoje", "Ontem" or
 * dd/MM/yyyy.
 */
public class CommentUtil {

    public static String getFeedbackTime(Date date, Context context) {
        // The Date overload calls date.getTime(), so a null date throws NullPointerException.
        return getFeedbackTime(date.getTime(), context);
    }

    public static String getFeedbackTime(long timestamp, Context context) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long todayStart = day.getTimeInMillis();
        // Calendar.add steps back a calendar day, which also handles month and year boundaries and
        // days that are not 24 hours long.
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (timestamp >= todayStart) {
            return "Hoje";
        } else if (timestamp >= day.getTimeInMillis()) {
            return "Ontem";
        }
        return TimeUtil.myyyyMMddSlashFormat.format(new Date(timestamp));
    }
}
