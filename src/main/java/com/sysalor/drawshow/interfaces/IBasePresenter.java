package com.sysalor.drawshow.interfaces;

/**
 * Presenter层基类
 *
 */
public interface IBasePresenter<T> {
    /**
     * 设置 View
     *
     * @param v
     */
    void setView(T v);
}
