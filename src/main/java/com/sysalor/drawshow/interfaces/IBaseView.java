package com.sysalor.drawshow.interfaces;

import android.app.Activity;

/**
 * View层基类
 *
 */
public interface IBaseView<T extends IBasePresenter> {
    /**
     * 设置 Presenter
     *
     * @param p
     */
    void setPresenter(T p);

    /**
     * 获取当前 Activity
     *
     * @return
     */
    Activity getCurrentActivity();

    // The same as getCurrentActivity, under the name the category presenters use
    default Activity getFragmentActivity() {
        return getCurrentActivity();
    }
}
