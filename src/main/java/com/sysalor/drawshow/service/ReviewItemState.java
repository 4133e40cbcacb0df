/*
 * Carries a review list entry, its position in the list and whether it is selected, so one row's
 * selection can be changed by index.
 */
package com.sysalor.drawshow.service;

import com.sysalor.drawshow.bean.ReviewInfoBean;

/**
 * 评论列表状态，用于改变评论状态
 */

public class ReviewItemState {

    public boolean selected;
    public int position;
    public ReviewInfoBean.ListBean item;

    public ReviewItemState(boolean selected, int position, ReviewInfoBean.ListBean item) {
        this.selected = selected;
        this.position = position;
        this.item = item;
    }
}
