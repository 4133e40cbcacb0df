/*
 * View-presenter contract for one lesson grid page. The presenter starts loading and paging by
 * URL, handles item taps and reports whether more pages exist. The view shows loading, error,
 * empty, data and progress states.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

public interface IVPCategoryItem {
    interface IView extends IBaseView<IPresenter> {
        void showData(List<LessonInfo> infoList, boolean isAdd);

        void showLoading();

        void showError();

        void showEmpty();

        void showNoMoreData();

        void showProgress();

        void updateProgress(int progress);

        boolean dimissProgress();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void startLoading(String url);

        /**
         * Returning false means no next page was requested; the view then ends load-more and shows
         * its end footer.
         */
        boolean loadNextPage(String url);

        void onItemClick(int position);

        boolean hasMore();

        void setInit(boolean init);

        void setParentPresenter(IVPCategory.IPresenter parentPresenter);
    }
}
