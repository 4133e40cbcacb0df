/*
 * Describes one row of a mixed list, where type picks one of four kinds and each constructor fills
 * only the data that kind uses.
 */
package com.sysalor.drawshow.bean;

public class SubmitDetailMultipleEntity {
    /**
     * Row kinds kept in type; the four values differ, so callers can switch on them.
     */
    public static final int TITLE = 1;
    public static final int HOT_REVIEW = 2;
    public static final int SUBMIT = 3;
    public static final int EMPTY = 4;

    private WorkBean.ListBean listBean;

    private ReviewInfoBean.ListBean reviewBean;

    private CharSequence title;

    private boolean more;

    private int type;

    //用于标识title的占空位数
    private int span;

    /**
     * Title row: listBean and reviewBean stay null.
     */
    public SubmitDetailMultipleEntity(int type,CharSequence title, boolean more) {
        this.type = type;
        this.more = more;
        this.title = title;
    }

    /**
     * For rows with no payload, such as EMPTY; title, both beans and more keep their defaults.
     */
    public SubmitDetailMultipleEntity(int type) {
        this.type = type;
    }

    /**
     * Review row: only reviewBean is set, and listBean and title stay null.
     */
    public SubmitDetailMultipleEntity(int type, ReviewInfoBean.ListBean reviewBean) {
        this.type = type;
        this.reviewBean = reviewBean;
    }

    /**
     * Work row: only listBean is set.
     */
    public SubmitDetailMultipleEntity(int type, WorkBean.ListBean listBean) {
        this.listBean = listBean;
        this.type = type;
    }

    public WorkBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(WorkBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public ReviewInfoBean.ListBean getReviewBean() {
        return reviewBean;
    }

    public void setReviewBean(ReviewInfoBean.ListBean reviewBean) {
        this.reviewBean = reviewBean;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * No constructor sets span, so it reads 0 until setSpan is called.
     */
    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isMore() {
        return more;
    }


    public void setMore(boolean more) {
        this.more = more;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
