/*
 * Contract for the review page. The model loads ReviewInfo pages by a page index given as a
 * string, with a flag to load everything. Each result reaches the presenter together with a
 * clear-cache flag and the maximum page number.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.ReviewInfo;

import java.util.List;

/**
 * @Description:    评论页面
 */

public interface IPMTutorialInfo
{
    interface IPresenter
    {

        void showLoading();

        void showError();

        void showData(List<ReviewInfo> data, boolean needClearCache, int maxPage);

    }

    interface IModel extends IBaseModel<IPresenter>
    {
        void loadData(String pageIndex, boolean needLoadAll);

        ReviewInfo getData(int position);

        int getMaxPage();

    }
}
