/*
 * View contract that accepts a presenter of type T and shows toast text.
 */
package com.sysalor.drawshow.thirdparty.imageselector.base;

/**
 * to setPresenter
 * */
public interface BaseView<T> {
    void setPresenter(T presenter);
    void showToast(CharSequence text);
}
