/*
 * Contract between the review page view and its presenter. The presenter starts loading, reports
 * whether more pages exist, and loads the next page with a boolean result. The view receives each
 * page together with a clear-cache flag and the maximum page number.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.ReviewInfo;

import java.util.List;

/**
 * @Description:    评论页面
 */

public interface IVPTutorialInfo
{
    interface IView extends IBaseView<IPresenter>
    {
        void showLoading();

        void showError();

        void showData(List<ReviewInfo> data, boolean needClearCache, int maxPage);

        void showNoMoreData();

        void showProgress();

        void updateProgress(int progress);

        boolean dimissProgress();

        void showEmpty();
    }

    interface IPresenter extends IBasePresenter<IView>
    {
        void startLoading();

        boolean hasMore();

        boolean loadNextPage();
    }
}
