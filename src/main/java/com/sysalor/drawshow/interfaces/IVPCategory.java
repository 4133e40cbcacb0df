/*
 * View-presenter contract for the tabbed category screen: the presenter supplies and replaces item
 * pages, opens sub-lists by title and URL, handles back and re-links restored pages, and the view
 * reports its selected tab.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.fragments.CategoryItemFragment;
import com.sysalor.drawshow.modules.UIType;

import java.util.List;

public interface IVPCategory {
    interface IView extends IBaseView<IPresenter> {
        void setFragment(int pos, CategoryItemFragment fragment, boolean removeBefore);

        int getCurItem();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void initData();

        void enterSub(String title, String url);

        List<CategoryItemFragment> getFragments();

        boolean goBack();

        void restore(UIType type, CategoryItemFragment fragment);
    }

}
