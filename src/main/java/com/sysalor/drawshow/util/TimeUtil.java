/*
 * Converts between the app's "yyyy-MM-dd HH:mm:ss" strings, Date objects and millisecond
 * timestamps, and turns times into short display labels. TimeFormating, TimeFormating2 and
 * utc2Local parse server strings as GMT/UTC and print them in the device zone, while getInterval
 * measures a string against the current GMT wall clock; the other parsers and formatters use the
 * device zone with no shift. getInterval and getNewChatTime take localized words from app
 * resources through App.getInstance().mContext. Each method builds its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * One hour in milliseconds, 3,600,000; getInterval divides by it to count whole hours.
     */
    public static final long HOUR = 60 * 60 * 1000;

    /**
     * Weekday names read at index DAY_OF_WEEK - 1. They are loaded once when the class is first
     * used, so App.getInstance().mContext must be set before any TimeUtil call.
     */
    static String[] dayNames = App.getInstance().mContext.getResources().getStringArray(R.array.week);

    /**
     * Parses a GMT "yyyy-MM-dd HH:mm:ss" string, shifts it to the device zone as "yyyy-MM-dd
     * HH:mm", then shortens it by comparing substrings with the current local time. The same day
     * gives "HH:mm", the same year gives "MM-dd" and another year gives "yyyy-MM-dd". For example,
     * "2015-11-12 03:05:00" in a GMT+8 zone becomes "2015-11-12 11:05". That shows as "11:05" on
     * that day, "11-12" later in 2015 and "2015-11-12" in 2016.
     */
    public static String TimeFormating(String gmttime) {
        java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        output.setTimeZone(TimeZone.getDefault());
        String localtime = null;
        try {
            localtime = output.format(sdf1.parse(gmttime));
            Date d = new Date();
            String data = output.format(d);
            // Positions 0-4, 5-7 and 8-10 are year, month and day of the "yyyy-MM-dd HH:mm"
            // output, so both strings must come from the same formatter for the slices to line up.
            if (localtime.substring(0, 4).equals(data.substring(0, 4))) {
                if (localtime.substring(5, 7).equals(data.substring(5, 7))) {
                    if (localtime.substring(8, 10)
                            .equals(data.substring(8, 10))) {
                        localtime = localtime.substring(11, 16);
                        return localtime;
                    } else {
                        // 从月初到下月，这样比较是不可行的。
                        int nowDay = Integer
                                .parseInt(data.substring(8, 10));
                        // Both outcomes of the day-difference check keep only "MM-dd", so
                        // yesterday and earlier days this month produce the same label shape.
                        int postedDay = Integer.parseInt(localtime.substring(8,
                                10));
                        // 大于1，说明不是昨天发的。
                        if (nowDay - postedDay == 1) {
                            // 表明是昨天发的
                            localtime = localtime.substring(5, 10);
                        } else {
                            localtime = localtime.substring(5, 10);
                        }
                        return localtime;
                    }
                } else {
                    localtime = localtime.substring(5, 10);
                }

            } else {
                // 不是同一年
                localtime = localtime.substring(0, 10);
            }
        } catch (ParseException e) {
            // Unparsable input returns an empty string rather than null.
            e.printStackTrace();
            return "";
        }
        return localtime;
    }

    /**
     * Same GMT-to-device-zone conversion as TimeFormating, returning the full "yyyy-MM-dd HH:mm"
     * without shortening, or "" when parsing fails.
     */
    public static String TimeFormating2(String gmttime) {
        java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        output.setTimeZone(TimeZone.getDefault());
        String localtime = null;
        try {
            localtime = output.format(sdf1.parse(gmttime));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return localtime;
    }

    /**
     * 时间格式化成MM.dd.yyyy
     *
     * @param gmttime 格式：2015-11-12 11:11:11
     * @return 格式化后的时间，如11.12.2015
     */
    public static String Time_MM_dd_yyyy(String gmttime) {
        try {
            if (TextUtils.isEmpty(gmttime)) {
                return "";
            }
            // Both formatters use the device zone, so only the layout changes and the date is
            // never shifted.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//转换前格式
            SimpleDateFormat format2 = new SimpleDateFormat("MM.dd.yyyy");//转换后格式
            return format2.format(format1.parse(gmttime));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String current() {
        // 系统时间：2015-01-09 14_01_28
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        // The underscores in the time part match toDate's pattern, so toDate can parse this string
        // back.
        return df.format(new Date()); // new Date()为获取当前系统时间,也可使用当前时间戳
    }

    public static String current(int type) {
        SimpleDateFormat df = null;
        String str = "";
        // Only type 0 is handled; any other value returns the empty string.
        if (type == 0) {
            // 系统时间：03-15-2015
            df = new SimpleDateFormat("MM-dd-yyyy");
            str = df.format(new Date());
        }

        return str;
    }

    public static String currentMonthDateTime() {
        // Month, day and time with underscores and no year, in the device zone.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH_mm_ss");
        return df.format(new Date());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Counts whole days from smdate to bdate. The format-and-parse round trip drops milliseconds,
     * then the difference is divided by 86,400,000 and truncated toward zero. So 36 hours gives 1,
     * and a bdate 36 hours before smdate gives -1. Any exception returns 0, including parseInt
     * failing on a count beyond int range.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));

        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCurrentChinaTime() {
        // The CHINA locale sets no time zone, so this is the current time in the device's default
        // zone. The result is also printed to standard output.
        Calendar c = Calendar.getInstance(java.util.Locale.CHINA);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date); // 当前时间
        System.out.println(currentTime);
        return currentTime;
    }

    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String getHourAndMin(long time) {
        // Uses a 24-hour clock in the device zone; getNewChatTime uses this for the time part of
        // its labels.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Labels how long ago create_time was. The current moment is rebuilt from GMT calendar fields
     * and parsed with the same device-zone formatter as create_time, so both sides share one frame
     * when create_time is GMT. The checks run in order: 1–9 seconds gives time_1, 1–23 whole hours
     * gives hours plus time_2, 1–59 minutes gives minutes plus time_3, and 10–59 seconds gives
     * seconds plus time_4. A gap of zero, a negative gap, or 24 hours or more falls back to
     * utc2Local as "MM.dd.yyyy".
     */
    public static String getInterval(String create_time) {

        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int s = cal.get(Calendar.SECOND);

            // Fields are not zero-padded, as in "2015-3-5 9:7:2"; the parser still reads the
            // single digits because each is followed by a separator.
            String data = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + s;
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = myFmt2.parse(create_time);
            long createMillis = date.getTime();
            long nowMillis = myFmt2.parse(data).getTime();
            long result = nowMillis - createMillis;
            System.out.println(String.valueOf(result));
            if (result / 1000 < 10 && result / 1000 > 0) {
                return App.getInstance().mContext.getString(R.string.time_1);
            } else if (result / HOUR < 24 && result / HOUR > 0) {
                // A gap of 5,400,000 ms gives 5,400,000 / 3,600,000 = 1, so "1 " plus time_2.
                // Hours are tested before minutes, so 90 minutes reads as one hour.
                int houres = (int) (result / HOUR);
                return houres + " " + App.getInstance().mContext.getString(R.string.time_2);
            } else if (result / (1000 * 60) < 60 && result / (1000 * 60) > 0) {
                // Reached only below one hour, so result % HOUR equals result; 1,800,000 ms gives
                // 30 minutes.
                int miniter = (int) ((result % HOUR) / (1000 * 60));
                return miniter + " " + App.getInstance().mContext.getString(R.string.time_3);
            } else if (result / 1000 < 60 && result / 1000 > 0) {
                // Reached only for 10 to 59 seconds, because 1 to 9 seconds is caught by the first
                // branch.
                int second = (int) ((result % (1000 * 60)) / 1000);
                return second + " " + App.getInstance().mContext.getString(R.string.time_4);
            }
            return utc2Local(create_time, "yyyy-MM-dd HH:mm:ss", "MM.dd.yyyy");
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds a chat-style label in the device zone. The same day gives "HH:mm", and one day
     * earlier in the same month gives the yesterday string plus "HH:mm". Two to six days earlier
     * within the same WEEK_OF_MONTH, on a day other than Sunday, gives the weekday name plus
     * "HH:mm". Other days of the current year use time_format1 and other years use time_format2.
     */
    public static String getNewChatTime(long timesamp) {
        String result = "";
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timesamp);

        String timeFormat = App.getInstance().mContext.getString(R.string.time_format1);
        String yearTimeFormat = App.getInstance().mContext.getString(R.string.time_format2);

        boolean sameYear = todayCalendar.get(Calendar.YEAR)
                == otherCalendar.get(Calendar.YEAR);
        if (sameYear) {
            boolean sameMonth = todayCalendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH);
            if (sameMonth) {
                int dayDiff = todayCalendar.get(Calendar.DAY_OF_MONTH)
                        - otherCalendar.get(Calendar.DAY_OF_MONTH);

                // dayDiff compares day-of-month only, which is why it is computed only after year
                // and month match. A later timestamp gives a negative value and lands in default.
                switch (dayDiff) {
                    case 0:
                        result = getHourAndMin(timesamp);
                        break;
                    case 1:
                        result = App.getInstance().mContext.getString(R.string.yesterday) + getHourAndMin(timesamp);
                        break;

                    default:
                        int week = otherCalendar.get(Calendar.DAY_OF_WEEK);
                        if (otherCalendar.get(Calendar.WEEK_OF_MONTH) == todayCalendar.get(Calendar.WEEK_OF_MONTH)) {
                            switch (dayDiff) {
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    // On Sunday there is no break, so control falls into the inner
                                    // default and the date format is used instead of a weekday
                                    // name.
                                    if (week != Calendar.SUNDAY) {
                                        // DAY_OF_WEEK runs 1 to 7 with Sunday as 1, so with Sunday
                                        // excluded the index stays within 1..6.
                                        result = dayNames[week - 1]
                                                + getHourAndMin(timesamp);
                                        break;
                                    }
                                default:
                                    // sameYear is always true at this point, so timeFormat is
                                    // chosen; the same holds for the two calls below.
                                    result = getTime(timesamp, sameYear ? timeFormat : yearTimeFormat);
                                    break;
                            }
                        } else {
                            result = getTime(timesamp, sameYear ? timeFormat : yearTimeFormat);
                        }
                        break;
                }

            } else {
                result = getTime(timesamp, sameYear ? timeFormat : yearTimeFormat);
            }
        } else {
            // sameYear is false here, so yearTimeFormat is used.
            result = getYearTime(timesamp, sameYear ? timeFormat : yearTimeFormat);
        }

        return result;
    }

    /**
     * Formats a millisecond timestamp with any pattern in the device zone; getYearTime returns the
     * same result for the same arguments.
     */
    public static String getTime(long timesamp, String format) {
        long time = timesamp;
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    public static String getYearTime(long timesamp, String format) {
        long time = timesamp;
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * Parses in the device zone; a parse failure returns 0, which cannot be told apart from the
     * epoch itself.
     */
    public static long parseStringToMillisecond(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * Reads the underscore time layout written by current(); a mismatch throws ParseException to
     * the caller.
     */
    public static Date toDate(String str) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        return sdf.parse(str);
    }

    public static String toYmd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String toYmdhms(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Inverse of toYmdhms in the device zone; parse errors reach the caller.
     */
    public static Date toDateFromYmdhms(String str) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(str);
    }

    /**
     * UTC时间转本地时间
     */
    public static String utc2Local(String utcTime, String utcTimePatten, String localTimePatten) {

        // Parses utcTime in UTC with utcTimePatten, then formats it in the device zone with
        // localTimePatten. For example, "2015-11-12 20:00:00" to "MM.dd.yyyy" in a GMT+8 zone
        // gives "11.13.2015", since 20:00 UTC is already the next day there.
        SimpleDateFormat utcFormater = new SimpleDateFormat(utcTimePatten);

        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date gpsUTCDate = null;

        try {

            gpsUTCDate = utcFormater.parse(utcTime);

        } catch (ParseException e) {

            e.printStackTrace();

            // Unlike the other parsers here, a failure returns the input unchanged rather than an
            // empty string, so getInterval's fallback shows the raw text.
            return utcTime;

        }

        SimpleDateFormat localFormater = new SimpleDateFormat(localTimePatten);

        localFormater.setTimeZone(TimeZone.getDefault());

        return localFormater.format(gpsUTCDate.getTime());
    }
}
