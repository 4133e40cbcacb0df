/*
 * Holds display values tied to one DateEntity: background and text colors as ints, a goodsNum
 * count and a hasRecord flag. All of them are set and read through plain accessors.
 */
package com.sysalor.drawshow.bean;

public class PunchCalendarBean {
    /**
     * The colors are ints, so they read 0 until set; hasRecord starts false and dateEntity starts
     * null.
     */
    private int bgColor;
    private int textColor;
    private int goodsNum;
    private boolean hasRecord;
    private DateEntity dateEntity;

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public DateEntity getDateEntity() {
        return dateEntity;
    }

    public void setDateEntity(DateEntity dateEntity) {
        this.dateEntity = dateEntity;
    }
}
