/*
 * A plain holder for a date string and two counters.
 */
package com.sysalor.drawshow.bean;

public class RecordInfo {

    public String dateStr ;
    /**
     * 完成几个教程*/
    public int studyLessonCnt ;
    public int advPopCnt;

}
