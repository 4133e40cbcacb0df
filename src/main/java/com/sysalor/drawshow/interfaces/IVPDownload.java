/*
 * Contract between the download screen and its presenter. The view reports the index of its
 * current item. The presenter supplies the fragment list, handles back, initialises data and
 * restores state from a UIType and the current fragment.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.fragments.BaseItemFragment;
import com.sysalor.drawshow.modules.UIType;

import java.util.List;

/**
 * @Description:    下载视图
 */

public interface IVPDownload {
    interface IView extends IBaseView<IPresenter> {
        int getCurItem();
    }

    interface IPresenter extends IBasePresenter<IView> {
        boolean goBack();

        void initData();

        List<BaseItemFragment> getFragments();

        void restore(UIType uiType, BaseItemFragment currentFragment);
    }
}
