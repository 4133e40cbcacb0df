/*
 * RxJava 1 map step that marks the stored punch records on each emitted calendar through
 * ServerApi.markPunchRecord, then emits that calendar.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.PunchCalendarBean;
import com.sysalor.drawshow.bean.PunchRecordsBean;

import rx.functions.Func1;

public final class PunchCalendarMapper implements Func1 {
    /**
     * Records applied to every calendar this mapper receives.
     */
    public final PunchRecordsBean records;

    public PunchCalendarMapper(PunchRecordsBean records) {
        this.records = records;
    }

    @Override
    public final Object call(Object obj) {
        PunchCalendarBean calendar = (PunchCalendarBean) obj;
        ServerApi.markPunchRecord(records, calendar);
        return calendar;
    }
}
