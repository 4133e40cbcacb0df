/*
 * Pairs the main screen's view, which shows toasts from Events.ToastInfo and displays user info,
 * with a presenter that adds nothing beyond receiving that view through setView.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.service.Events;

/**
 * Main View Presenter接口
 *
 */
public interface IVPMain {
    public interface IView extends IBaseView<IVPMain.IPresenter> {
        /**
         * 显示Toast消息
         *
         * @param info
         */
        public void showToast(Events.ToastInfo info);

        /**
         * 显示用户信息
         */
        public void displayUserInfo();
    }

    public interface IPresenter extends IBasePresenter<IVPMain.IView> {

    }
}
