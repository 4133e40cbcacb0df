/*
 * Immutable pair of a target view and its text. Holding the View also keeps its Context referenced
 * for as long as the item lives.
 */
package com.sysalor.drawshow.bean;

import android.view.View;

/**
 * One step of a guide: the view to highlight and the text shown for it.
 */
public class GuideItem {

    private View object;
    private String des;

    public GuideItem(View object, String des) {
        this.object = object;
        this.des = des;
    }

    public View getObject() {
        return object;
    }

    public String getDes() {
        return des;
    }
}
