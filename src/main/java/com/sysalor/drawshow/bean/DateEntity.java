/*
 * Plain public-field holder filled by the calendar code. An instance left at Java defaults (null
 * text, 0 and false) is how a blank cell is represented.
 */
package com.sysalor.drawshow.bean;

/**
 * One day cell of the check-in calendar. A cell made with no values is a blank filler before the
 * first day of the month.
 */
public class DateEntity {
    /**
     * yyyy-MM-dd
     */
    public String date;
    /**
     * Day of month as text, e.g. "8".
     */
    public String day;
    public long million;
    /**
     * Calendar.DAY_OF_WEEK, Sunday = 1.
     */
    public int weekNum;
    public String weekName;
    public boolean isToday;
}
