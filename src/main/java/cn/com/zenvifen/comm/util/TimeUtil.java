/*
 * Date and time helpers that convert between second-based timestamps, Date objects and formatted
 * strings, count whole days between dates, and read calendar parts such as year, month, day or
 * month length. Most methods build a fresh Calendar in the device's default time zone. Callers
 * pass the shared pt-BR SimpleDateFormat fields into the convert methods, which format or parse
 * with them. The convert methods take timestamps in seconds and multiply by 1000 before building a
 * Date, while the day-difference methods take milliseconds. A nested CountDownTimer drives the
 * countdown label of a button that requests a verification code.
 */
package cn.com.zenvifen.comm.util;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Each formatter field is one shared instance, so a time zone set on it by
     * convertTimeStampToString or its AvoidNull variant stays in place for every later caller.
     */
    public static final SimpleDateFormat mMMDddFormat = new SimpleDateFormat("MM月dd日", new Locale("pt", "BR"));

    public static final SimpleDateFormat mddFormat = new SimpleDateFormat("dd", new Locale("pt", "BR"));

    public static final SimpleDateFormat mMMFormat = new SimpleDateFormat("MM", new Locale("pt", "BR"));

    public static final SimpleDateFormat mMMDddFormat2 = new SimpleDateFormat("dd/MM", new Locale("pt", "BR"));

    public static final SimpleDateFormat myyyyMMddFormat = new SimpleDateFormat("yyyyMMdd", new Locale("pt", "BR"));

    public static final SimpleDateFormat mMMddyyyyHHmmFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR"));
    public static final SimpleDateFormat mddyyyyHHmmPmFormat = new SimpleDateFormat("dd  yyyy  HH:mm ", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyy_MM_ddFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyy_MMFormat = new SimpleDateFormat("yyyy-MM", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddSlashFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddSlashTwoFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("pt", "BR"));
    public static final SimpleDateFormat mMMddhhmmFormat = new SimpleDateFormat("MM-dd HH:mm", new Locale("pt", "BR"));
    public static final SimpleDateFormat mMMddhhmmssFormat = new SimpleDateFormat("MM-dd HH:mm:ss", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddhhmmssFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("pt", "BR"));
    public static final SimpleDateFormat mhhmmssFormat = new SimpleDateFormat("HH:mm:ss", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddPointFormat = new SimpleDateFormat("yyyy.MM.dd", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddhhmmSlashFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm", new Locale("pt", "BR"));
    public static final SimpleDateFormat myyyyMMddhhmmssSlashFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", new Locale("pt", "BR"));
    public static final SimpleDateFormat mhhmmFormat = new SimpleDateFormat("HH:mm", new Locale("pt", "BR"));

    public static final SimpleDateFormat mhhmmssChinesFormat = new SimpleDateFormat("HH小时mm分ss秒", new Locale("pt", "BR"));
    public static final SimpleDateFormat mmmssChinesFormat = new SimpleDateFormat("mm分ss秒", new Locale("pt", "BR"));
    public static final SimpleDateFormat mssChinesFormat = new SimpleDateFormat("ss秒", new Locale("pt", "BR"));
    public static final SimpleDateFormat mHourMinuteYMDFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", new Locale("pt", "BR"));

    /**
     * 获取两个日期之间的天数
     * <p>
     * 注意:需要精确到天
     */
    public static int compareDate(String LastDate, String NewDate) {
        // A 14-character input is cut to its first 8 characters, so only the yyyyMMdd part is
        // parsed and any time of day is dropped.
        if (LastDate.length() == 14) {
            LastDate = LastDate.substring(0, 8);
        }
        if (NewDate.length() == 14) {
            NewDate = NewDate.substring(0, 8);
        }

        SimpleDateFormat formatint = new SimpleDateFormat("yyyyMMdd", new Locale("pt", "BR"));
        formatint.setTimeZone(TimeZone.getDefault());

        // If parsing fails, the exception is printed and this fallback of the current moment is
        // used in the day count instead.
        Date oldDate = new Date();

        try {
            oldDate = formatint.parse(LastDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date nowDate = new Date();

        try {
            nowDate = formatint.parse(NewDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar s1 = new GregorianCalendar();
        GregorianCalendar s2 = new GregorianCalendar();

        s1.setTime(oldDate);
        s2.setTime(nowDate);
        // Adding each date's DST offset keeps a daylight-saving change from losing an hour. Two
        // midnights 48 hours apart by the calendar but only 47 hours apart in millis would give
        // 47/24 = 1; with the offset added back the count is 48/24 = 2.
        long time1 = s1.getTimeInMillis() + s1.get(Calendar.DST_OFFSET);
        long time2 = s2.getTimeInMillis() + s2.get(Calendar.DST_OFFSET);
        // Integer division truncates toward zero, and the result is negative when NewDate is
        // earlier than LastDate.
        long betweenDays = (time2 - time1) / (1000 * 3600 * 24);

        return (int) betweenDays;
    }

    /**
     * 获取两个时间撮之间的天数
     * <p>
     * 注意:需要精确到天
     * 注意：传进来的时间撮是毫秒级别的
     */
    public static int compareTimeStamp(long lastDate, long newDate) {
        // Inputs are milliseconds. Partial days are dropped, for example 36 hours gives 1, and an
        // earlier newDate gives a negative count.
        long betweenDays = (newDate - lastDate) / (1000 * 3600 * 24);
        return (int) betweenDays;
    }

    public static long convertDateToTimeStamp(Date date) {
        // Milliseconds are divided down to whole seconds, the unit used by convertTimeStampToDate.
        return date.getTime() / 1000;
    }

    //时间戳是秒级别的,需要*1000变成毫秒
    public static Date convertTimeStampToDate(long timeStampU) {
        return new Date(timeStampU * 1000);
    }

    public static String convertDateToString(Date today, SimpleDateFormat yMdFormat) {
        return yMdFormat.format(today);
    }

    public static Date convertStringToDate(String time, SimpleDateFormat yMdFormat) {
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null instead of throwing when the text does not match
        // the pattern.
        return yMdFormat.parse(time, pos);
    }

    public static String convertTimeStampToString(long timeStampU, SimpleDateFormat yMdFormat) {
        // This changes the time zone on the caller's formatter itself, not on a copy.
        yMdFormat.setTimeZone(TimeZone.getDefault());
        return yMdFormat.format(convertTimeStampToDate(timeStampU));
    }

    public static String convertTimeStampToStringAvoidNull(long timeStampU, SimpleDateFormat yMdFormat) {
        // A zero timestamp is shown as "--" instead of being formatted as the epoch.
        if (timeStampU == 0) {
            return "--";
        } else {
            yMdFormat.setTimeZone(TimeZone.getDefault());
            return yMdFormat.format(convertTimeStampToDate(timeStampU));
        }
    }

    public static Date getShortDateInstance(int year, int month, int date) {
        Date aDate = new Date();
        GregorianCalendar pGC = new GregorianCalendar();
        pGC.set(Calendar.YEAR, year);
        // Month is taken 1-based and converted to Calendar's 0-based month. Because the calendar
        // is lenient, out-of-range values roll over, for example month 13 gives January of the
        // next year.
        pGC.set(Calendar.MONTH, month - 1);
        pGC.set(Calendar.DATE, date);
        pGC.set(Calendar.HOUR_OF_DAY, 0);
        pGC.set(Calendar.MINUTE, 0);
        pGC.set(Calendar.SECOND, 0);
        pGC.set(Calendar.MILLISECOND, 0);
        return pGC.getTime();
    }

    /**
     * Unlike getShortDateInstance, milliseconds are not cleared, so the result keeps the
     * millisecond part of the moment the calendar was created.
     */
    public static Date getLongDateInstance(int year, int month, int date, int hour, int minute) {
        Date aDate = new Date();
        GregorianCalendar pGC = new GregorianCalendar();
        pGC.set(Calendar.YEAR, year);
        pGC.set(Calendar.MONTH, month - 1);
        pGC.set(Calendar.DATE, date);
        pGC.set(Calendar.HOUR_OF_DAY, hour);
        pGC.set(Calendar.MINUTE, minute);
        pGC.set(Calendar.SECOND, 0);
        return pGC.getTime();
    }

    public static Date getNowShortDateInstance() {
        Calendar nowCal = Calendar.getInstance(TimeZone.getDefault());
        // The year-month-day constructor leaves every time field at zero, giving local midnight
        // today.
        GregorianCalendar pGC = new GregorianCalendar(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
        return pGC.getTime();
    }

    public static long getNowDateStamp() {
        Calendar nowCal = Calendar.getInstance(TimeZone.getDefault());
        return nowCal.getTime().getTime();
    }

    public static int convertTimeStampToYears(long realTimeStamp) {
        long realTimeStampMill = realTimeStamp * 1000;
        // The input is seconds and is converted to millis. The current time is cut to whole
        // seconds and then scaled back to millis, so both sides of the day count use the same
        // unit.
        int days = compareTimeStamp(realTimeStampMill, convertDateToTimeStamp(new Date()) * 1000);
        // Any partial year counts as a full year: 0 to 364 days give 1 and 400 days give 2. A
        // future timestamp gives a negative value, which the check below raises to 1.
        int years = days / 365 + 1;
        if (years < 1) {
            return 1;
        } else {
            return years;
        }
    }

    public static int getTodayNightTimeStamp() {
        Calendar nowCal = Calendar.getInstance(TimeZone.getDefault());
        // Hour 24 rolls the lenient calendar over to 00:00 of the next day, so the result is the
        // end of today in seconds.
        nowCal.set(Calendar.HOUR_OF_DAY, 24);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        long sec = nowCal.getTimeInMillis() / 1000;
        return (int) sec;
    }

    /**
     * @param date
     * @return 根据指定日期 计算出 日期所在月份的 天数
     */
    public static int getDaysOfMonth(Date date) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        ca.setTime(date);
        // Gives the real length of the date's month, for example 29 for February of a leap year.
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param date
     * @return 返回指定日期 的 日 d
     */

    public static int getDay(Date date) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        ca.setTime(date);
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param date
     * @return 返回指定日期的 月份 M
     */

    public static int getMonth(Date date) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        ca.setTime(date);
        // Calendar months are 0-based, so 1 is added to return 1 to 12.
        return ca.get(Calendar.MONTH) + 1;
    }

    /**
     * @param date
     * @return 返回指定日期的 年 y
     */

    public static int getYear(Date date) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        ca.setTime(date);
        return ca.get(Calendar.YEAR);
    }

    /**
     * //根据毫秒得到两个日期的相差的天数
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    public static int differentDaysByMillisecond(long beginTime, long endTime) {
        // The value is truncated to whole days and made positive, so the order of the arguments
        // does not matter.
        return Math.abs((int) ((endTime - beginTime) / (24 * 60 * 60 * 1000)));
    }


    /**
     * //根据毫秒得到两个日期的相差的天数 nextDate至当前日期多少天
     */
    public static int differentDaysByMillisecondTwo(long nextDate) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        // Both today and nextDate are cut to local midnight before subtracting, so the time of day
        // never shortens the count. The result is an absolute value, so past and future dates look
        // the same.
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        // Adding the DST offset gives both midnights the same offset treatment, so a span across a
        // daylight-saving change still divides into whole days.
        long today = ca.getTimeInMillis() + ca.get(Calendar.DST_OFFSET);

        ca.setTimeInMillis(nextDate);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        long next = ca.getTimeInMillis() + ca.get(Calendar.DST_OFFSET);

        return differentDaysByMillisecond(next, today);
    }


    public static String plusDay2(int num) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM", new Locale("pt", "BR"));
        formatter.setTimeZone(TimeZone.getDefault());
        String dateString = formatter.format(currentTime);
        System.out.println("现在的日期是：" + dateString);

        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        // num may be negative to go back in time. The new date is formatted as dd/MM, like the
        // logged current date above.
        ca.add(Calendar.DATE, num);// num为增加的天数，可以改变的
        currentTime = ca.getTime();
        String enddate = formatter.format(currentTime);
        System.out.println("增加天数以后的日期：" + enddate);
        return enddate;
    }

    public static String getAmOrPm(long date) {
        Calendar ca = Calendar.getInstance(TimeZone.getDefault());
        ca.setTimeInMillis(date);
        int hour=ca.get(Calendar.HOUR);// 小时
        int ampm = ca.get(Calendar.AM_PM);
        // Calendar.AM_PM is 0 for the morning half of the day in the default time zone.
        if (ampm == 0) {
            return "AM";
        } else {
            return "PM";
        }
    }


    public static boolean isSameDay(Date day1, Date day2) {
        Calendar ca1 = Calendar.getInstance(TimeZone.getDefault());
        ca1.setTime(day1);

        Calendar ca2 = Calendar.getInstance(TimeZone.getDefault());
        ca2.setTime(day2);

        // Two dates match only when year, month and day of month are all equal in the default time
        // zone; the time of day is ignored.
        if (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR) && ca1.get(Calendar.MONTH) == ca2.get(Calendar.MONTH) && ca1.get(Calendar.DAY_OF_MONTH) == ca2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;

    }

    public static boolean isGreaterThanFiveMinutes(long lastCurrentMils, long currentMils) {
        // The gap is truncated to whole minutes, so 5 minutes 59 seconds gives 5 and returns
        // false. At least 6 full minutes are needed for true.
        int result_ = (int) ((currentMils - lastCurrentMils) / 1000 / 60);
        Log.e("viselog", "刷新相差时间" + result_ + "分钟");
        return (result_ > 5);
    }

    public static int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance(TimeZone.getDefault());
        // Setting day 1 and then rolling back one day wraps to the last day within the same month
        // without changing the month, so this gives the current month's length, for example 30.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static int getCurrentDay() {
        Calendar cd = Calendar.getInstance(TimeZone.getDefault());
        return cd.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * As a non-static inner class, it can only be created through an existing TimeUtil instance.
     */
    public class TimerCount extends CountDownTimer {

        private Button btn;

        public TimerCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // On each tick the button stays unclickable and shows the remaining whole seconds with
            // the text "get again".
            btn.setClickable(false);
            btn.setText("重新获取" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again and shows the text "get
            // verification code".
            btn.setClickable(true);
            btn.setText("获取验证码");
        }
    }


}
