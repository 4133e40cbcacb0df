/*
 * Contract between the downloaded-lessons view and its presenter. The presenter starts loading,
 * refreshes and handles item clicks by position. The view shows a loading, error or empty state,
 * or the LessonInfo list.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

public interface IVPDownloaded
{
    interface IView extends IBaseView<IPresenter>
    {
        void showLoading();

        void showError();

        void showData(List<LessonInfo> data);

        void showEmpty();

    }

    interface IPresenter extends IBasePresenter<IView>
    {
        void startLoading();

        void onRefresh();

        void onItemClick(int position);

    }
}
