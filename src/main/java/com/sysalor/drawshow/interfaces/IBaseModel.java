package com.sysalor.drawshow.interfaces;

/**
 * Model层基类
 *
 */
public interface IBaseModel<T> {
    /**
     * 设置 Presenter
     *
     * @param p
     */
    void setPresenter(T p);
}
