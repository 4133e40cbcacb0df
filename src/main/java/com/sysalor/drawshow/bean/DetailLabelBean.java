/*
 * Describes one entry in a multi-type label list, either a label chip with a name, background and
 * text colors and a delete toggle, or an add-label entry. The two kinds are told apart by
 * itemType, which a multi-item adapter reads through getItemType.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DetailLabelBean implements MultiItemEntity {


    private int itemType;

    /**
     * labelBgColor and labelTextColor are stored and returned exactly as given, with no conversion
     * in this class.
     */
    private int labelBgColor;

    private String labelName;

    private int labelTextColor;

    private boolean showDelete;

    /**
     * Leaves itemType at 0, which equals LABEL.ITEM_LABEL.
     */
    public DetailLabelBean() {
    }

    public DetailLabelBean(@LABEL int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLabelBgColor() {
        return labelBgColor;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setItemType(@LABEL int itemType) {
        this.itemType = itemType;
    }

    public void setLabelBgColor(int labelBgColor) {
        this.labelBgColor = labelBgColor;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * SOURCE retention drops the annotation at compile time. It only lets tools flag ints other
     * than 0 and 1, and nothing at runtime rejects other values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LABEL{
        int ITEM_LABEL = 0;
        int ITEM_ADD_LABEL = 1;
    }
}
