/*
 * Parses and formats date strings, mostly "yyyy-MM-dd HH:mm:ss" values read as GMT, into local
 * display forms, relative labels from string resources, and month-grid data. Most methods build a
 * new SimpleDateFormat on each call and return an empty string, or the input, when parsing fails.
 * weekNames is loaded from resources when the class initialises, so App's context must be ready
 * before first use. buildMonthDays relies on parseDate, padZero, getWeekName and isSameDay to fill
 * each DateEntity.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * formatChatTime indexes this by DAY_OF_WEEK − 1, so Sunday is entry 0.
     */
    static String[] weekNames = App.getContext().getResources().getStringArray(R.array.week_name);
    /**
     * isSameDay uses this shared instance to parse.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each thread gets its own formatter for the formatting step in isSameDay.
     */
    private static final ThreadLocal<SimpleDateFormat> threadLocalDateFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }
            };



    //2017-10-10 14:22:20 --》10.10.2017
    public static String formatDotDate(String time) {
        Date date;
        try {
            // Null or empty input returns "". Parsing and output both use the default time zone,
            // so only the layout changes; text that does not match the pattern also returns "".
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            SimpleDateFormat dotFormat = new SimpleDateFormat("MM.dd.yyyy");
            date = dateFormat.parse(time);
            return dotFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * GMT 时间格式转本地时间
     */
    public static String formatGmtToLocalDate(String time) {
        Date date;
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateLocalFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // Reads the input as GMT and formats it in the device zone, so the calendar day can
            // shift: 23:30 GMT shown at UTC+8 falls on the next day.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateLocalFormat.setTimeZone(TimeZone.getDefault());
            date = dateFormat.parse(time);
            return dateLocalFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    // 当前时间
    public static String formatNow(String format) {
        // Formats the current moment with the default locale and zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    // 某一时间
    public static String formatTime(String format, long time) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当前时间
     */
    public static String currentDateTimeString() {
        // The CHINA locale affects only calendar rules, not the time zone. The instant is now and
        // the pattern is applied in the default zone, as in nowDateTime.
        Date CurrentDate = Calendar.getInstance(Locale.CHINA).getTime();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mFormat.format(CurrentDate);
    }

    public static String nowDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }


    //时间转时间差
    public static String timeAgo(String time) {
        try {
            // Builds the current time as a GMT wall-clock string and parses both it and time in
            // the default zone, so the difference is measured as if time were GMT. The month, day
            // and clock fields are not zero-padded, and the parser still reads them.
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT"));
            String curTime = c.get(Calendar.YEAR) + "-"
                    + (c.get(Calendar.MONTH) + 1) + "-"
                    + c.get(Calendar.DAY_OF_MONTH) + " "
                    + c.get(Calendar.HOUR_OF_DAY) + ":"
                    + c.get(Calendar.MINUTE) + ":"
                    + c.get(Calendar.SECOND);
            Date start = parseDate("yyyy-MM-dd HH:mm:ss", time);
            Date end = parseDate("yyyy-MM-dd HH:mm:ss", curTime);
            long diff = end.getTime() - start.getTime();// 这样得到的差值是毫秒级别
            String date;

            // The branches are tested in order: under 10 seconds, 1–23 hours, 1–59 minutes, then
            // 10–59 seconds. Zero, negative (future) and day-plus differences fall through to
            // formatDotDate. Example: 330,000 ms is 0 hours and 5 minutes, so it gets the minutes
            // label.
            if (diff / 1000 < 10 && diff / 1000 > 0) {
                date = App.getContext().getString(R.string.ago_JustNow);
            } else if (diff / (60 * 60 * 1000) < 24 && diff / (60 * 60 * 1000) > 0) {
                date = (int) (diff / (60 * 60 * 1000)) + " " + App.getContext().getString(R.string.ago_HoursAgo);
            } else if (diff / (60 * 1000) < 60 && diff / (60 * 1000) > 0) {
                // This branch runs only under an hour, so the remainder by one hour is the whole
                // difference.
                date = (int) ((diff % (60 * 60 * 1000)) / (60 * 1000)) + " " + App.getContext().getString(R.string.ago_MinutesAgo);
            } else if (diff / (1000) < 60 && diff / (1000) > 0) {
                date = (int) ((diff % (60 * 1000)) / (1000)) + " " + App.getContext().getString(R.string.ago_SecondsAgo);
            } else {
                date = formatDotDate(time);
            }
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    //获取一个月的天
    public static ArrayList<DateEntity> buildMonthDays(String date) {
        ArrayList<DateEntity> buffer = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        try {
            // Only the year and month at the start of date are read, so the calendar starts on the
            // 1st of that month at midnight. If parsing fails, the calendar keeps the current
            // moment and the days run from today instead.
            Date curMonth = parseDate("yyyy-MM", date);
            calendar.setTime(curMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The loop reads each field before moving the calendar on a day, so the entries carry
        // consecutive dates.
        int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateEntity bean;
        for (int i = 1; i <= monthDays; i++) {
            bean = new DateEntity();
            bean.date = calendar.get(Calendar.YEAR) + "-" + padZero(calendar.get(Calendar.MONTH) + 1) +
                    "-" + padZero(calendar.get(Calendar.DAY_OF_MONTH));//2015-04-08
            bean.million = calendar.getTimeInMillis();
            bean.weekNum = calendar.get(Calendar.DAY_OF_WEEK);//星期天=1
            bean.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            bean.weekName = getWeekName(bean.weekNum);
            // isToday is true only when the entry's padded yyyy-MM-dd text equals date exactly, so
            // a year-month argument marks no day.
            bean.isToday = isSameDay(bean.date, date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            buffer.add(bean);
        }

        /* sunday == 1*/
        int sundayIndex = buffer.get(0).weekNum - 1;
        // Prepends one empty DateEntity for each weekday before the first day, so the list lines
        // up with a Sunday-first grid. A month starting on a Wednesday (weekNum 4) gets three
        // blanks.
        for (int i = 0; i < sundayIndex; i++) {
            buffer.add(0, new DateEntity());
        }

        return buffer;
    }

    public static String formatChatTime(long time) {
        // The same day gives HH:mm, and the day before gives the yesterday prefix plus HH:mm. Two
        // to six days back gives the weekday name if both days share WEEK_OF_MONTH and the target
        // is not a Sunday. Other days this year use the month pattern, and other years use the
        // full pattern.
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);

        String resultDate= "";
        String charMmDdHhMm = App.getContext().getString(R.string.dateformat_mmddhhmm);
        String charYyyyMmDdAHhMm = App.getContext().getString(R.string.dateformat_yymmddhhmm);
        String charHhMm = "HH:mm";
        boolean isYearEqual = (now.get(Calendar.YEAR) == target.get(Calendar.YEAR));
        /*同年*/
        if (isYearEqual) {
            boolean isMonthEqual = (now.get(Calendar.MONTH) == target.get(Calendar.MONTH));
            /*同月*/
            if (isMonthEqual) {
                // Only the days of the month are compared, so "yesterday" across a month boundary,
                // and future times within the month, get the month pattern.
                int dayDiff = now.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH);
                switch (dayDiff) {
                    case 0: //今天
                        resultDate = formatTime(charHhMm, time);
                        break;
                    case 1://昨天
                        resultDate = App.getContext().getString(R.string.dateformat_yesterday) + formatTime(charHhMm, time);
                        break;
                    case 2://前天
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // WEEK_OF_MONTH follows the default locale's first day of the week.
                        boolean isSameWeek = target.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH);//同一周
                        boolean isNotSunday = target.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;//不是周日
                        if (isSameWeek && isNotSunday) {
                            resultDate = weekNames[target.get(Calendar.DAY_OF_WEEK) - 1] + formatTime(charHhMm, time);
                        } else {
                            resultDate = formatTime(charMmDdHhMm, time);
                        }
                        break;
                    default:
                        resultDate = formatTime(charMmDdHhMm, time);
                        break;
                }

            } else {
                resultDate = formatTime(charMmDdHhMm, time);
            }
        } else {
            resultDate = formatTime(charYyyyMmDdAHhMm, time);
        }
        return resultDate;
    }


    //获取当前周是几号至几号
    public static Date getWeekEnd(Date date) {
        // The end is the start plus seven days, which is the following Monday at the same time of
        // day as date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getWeekStart(date));
        cal.add(Calendar.DATE, 7);
        return cal.getTime();
    }

    public static Date getWeekStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Stepping a Sunday back to Saturday makes Sunday belong to the week of the Monday before
        // it. Example: a Wednesday (4) moves by 2 − 4 = −2 days, and a Sunday becomes Saturday (7)
        // and moves by −5; both land on Monday, and the time of day is kept.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1);
        }
        //设置一个星期开始日期,默认以周日为开始
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        //获取date属于的星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        //当天与星期开始相差多少天
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    /**
     * 周日=1，周一=2....
     */
    private static String getWeekName(int weekNum) {
        // Reads week_names, a different array from the weekNames field. weekNum must run from 1
        // (Sunday) to 7.
        String[] week = App.getContext().getResources().getStringArray(R.array.week_names);
        return week[weekNum - 1];
    }

    public static boolean isSameDay(String date, String today) {
        Date curDate = null;
        try {
            // A date that fails to parse leaves curDate null, so the result is false. Reformatting
            // pads an unpadded month or day in date before the comparison, but today must already
            // be in padded yyyy-MM-dd form.
            curDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curDate != null && today.equals(threadLocalDateFormat.get().format(curDate));
    }

    /**
     * 输入：格林威治 dateString，取本地时间
     * 返回：
     * 1,今天以内，返回【HH:mm】这种格式（本地时间）
     * 2，同年，返回【MM-dd】这种格式（本地时间）
     * 3，隔年，返回【yyyy-MM-dd】格式（本地时间）
     *
     * @param timeNum GMT time, e.g. 2017-08-10 00:06:07
     */
    public static String formatRelativeDate(String timeNum) {
        SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date gmtDate = gmtDateFormat.parse(timeNum);
            Calendar c = Calendar.getInstance();
            // c uses the default zone, so the GMT instant is compared by its local year, month and
            // day.
            c.setTime(gmtDate);

            Calendar now = Calendar.getInstance(Locale.getDefault());
            boolean isSameYear = c.get(Calendar.YEAR) == now.get(Calendar.YEAR);
            boolean isSameMonth = isSameYear && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
            boolean isSameDay = isSameYear && isSameMonth && c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);

            String resultDate;
            if (isSameDay) {
                resultDate = formatTime("HH:mm", c.getTimeInMillis());
            } else if (isSameYear) {
                resultDate = formatTime("MM-dd", c.getTimeInMillis());
            } else {
                resultDate = formatTime("yyyy-MM-dd", c.getTimeInMillis());
            }
            return resultDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static Date parseDate(String format, String source) throws ParseException {
        // Uses the default locale and throws ParseException for text the pattern cannot read; this
        // class's callers catch it.
        Locale locale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(format, locale);
        return formatter.parse(source);
    }

    /**
     * @param number 1~31
     */
    public static String padZero(int number) {
        // Adds one leading zero below 10, so 4 becomes "04" and 12 stays "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }




    //2017-10-10 14:22:20 --》2017-10-10 14:22
    public static String formatToMinutes(String time) {
        Date date;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateLocalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Reads time as GMT and writes it in the device zone to the minute, dropping the
            // seconds.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateLocalFormat.setTimeZone(TimeZone.getDefault());
            date = dateFormat.parse(time);
            return dateLocalFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertDatePattern(String dateIn,
                                            String patternIn,
                                            String patternOut) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternIn);
        // Parses dateIn as UTC and formats it in the device zone; a value that cannot be parsed is
        // returned as given.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long timeInMills = 0;
        try {
            timeInMills = simpleDateFormat.parse(dateIn).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return dateIn;
        }
        SimpleDateFormat simpleDateOut = new SimpleDateFormat(patternOut);
        simpleDateOut.setTimeZone(TimeZone.getDefault());
        // format receives the long as a Number, which DateFormat treats as epoch milliseconds.
        return simpleDateOut.format(timeInMills);
    }
}
