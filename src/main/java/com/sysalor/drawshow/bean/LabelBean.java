/*
 * Holds one label's name, checked state, text fields such as id, rgb, type and times, and two int
 * resource values. It can be serialized and can also serve as a multi-item list entry of constant
 * type 0. Apart from getItemType, every method only stores or returns a field.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LabelBean implements MultiItemEntity, Serializable {


    private String name;
    private boolean isChecked;
    private String createTime;

    private String id;

    private String isUse;

    /**
     * The color is kept as text, and nothing in this class parses it into a color int.
     */
    private String rgb;

    private String orderId;

    private String remark;

    private String type;

    private String updateTime;

    /**
     * selectRes and unselectRes are two separate ints, stored and returned as given.
     */
    private int selectRes;

    private int unselectRes;

    public LabelBean() {
    }

    /**
     * Sets only the name and checked state. id, rgb and the other strings stay null, and both
     * resource ints stay 0.
     */
    public LabelBean(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIsUse() {
        return isUse;
    }

    /**
     * Always 0, the same value as DetailLabelBean.LABEL.ITEM_LABEL, so a multi-type adapter treats
     * every LabelBean as a normal label row, while LabelAdditionBean reports 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRgb() {
        return rgb;
    }

    public int getSelectRes() {
        return selectRes;
    }

    public String getType() {
        return type;
    }

    public int getUnselectRes() {
        return unselectRes;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * isChecked() and setChecked() use the same flag, which the no-arg constructor leaves false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnselectRes(int unselectRes) {
        this.unselectRes = unselectRes;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
