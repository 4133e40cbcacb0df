/*
 * View and presenter contract for the tag pages. The presenter builds the list fragments, opens
 * sub-pages by URL and directory, goes back and restores pages, while the view places a fragment
 * at a position and reports the current item.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.fragments.BaseItemFragment;

import java.util.List;

/**
 * View and presenter of the tag pages: one list page per tab.
 */
public interface IVPTag {
    interface IView extends IBaseView<IPresenter> {
        void setFragment(int pos, BaseItemFragment fragment, boolean formAfterPos);

        int getCurItem();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void initData();

        void enterSub(String url, String dir);

        List<BaseItemFragment> getFragments();

        boolean goBack();

        void restore(BaseItemFragment item);
    }
}
