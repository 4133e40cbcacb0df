/*
 * Presenter contract that binds a view of type V through attachView and releases it with
 * detachView.
 */
package com.sysalor.drawshow.ui.mvpbase;

import com.sysalor.drawshow.base.IVIew;

public interface IPresenter<V> extends IVIew{
    void detachView();
    void attachView(V view);
}
