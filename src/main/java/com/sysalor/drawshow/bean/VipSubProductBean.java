/*
 * Extends the base product with a trial flag and freeDay as text. The two are set independently,
 * so nothing here ties freeDay to freeTrial being true.
 */
package com.sysalor.drawshow.bean;

/**
 * A VIP subscription product, which may start with a free trial of freeDay days.
 */
public class VipSubProductBean extends VipInappProductBean {

    private boolean freeTrial;
    private String freeDay;

    public boolean isFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
    }

    public String getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(String freeDay) {
        this.freeDay = freeDay;
    }
}
