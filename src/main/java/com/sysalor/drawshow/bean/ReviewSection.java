/*
 * Wraps either a ReviewInfoBean.ListBean or a header string as one entry of a sectioned list
 * through SectionEntity, and adds an optional color string.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class ReviewSection extends SectionEntity<ReviewInfoBean.ListBean> implements Serializable {

    private String color;
    public ReviewSection(ReviewInfoBean.ListBean listBean) {
        super(listBean);
    }

    public ReviewSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Only this constructor sets color; entries made through the other two keep it null until
     * setColor is called.
     */
    public ReviewSection(boolean isHeader, String header, String color) {
        super(isHeader, header);
        this.color=color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
