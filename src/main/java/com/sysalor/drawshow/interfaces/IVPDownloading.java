/*
 * Contract between the in-progress downloads view and its presenter. The presenter loads starting
 * from a given last lesson id, handles clicks with the item and a Context, and registers and
 * unregisters download updates with a Context. The view shows list states, a progress indicator
 * with updates, and a status for a single item.
 */
package com.sysalor.drawshow.interfaces;

import android.content.Context;

import com.sysalor.drawshow.bean.DownloadInfo;

import java.util.List;

/**
 * @Description:    表示逻辑处理
 */

public interface IVPDownloading {
    interface IView extends IBaseView<IPresenter> {
        void showLoading();

        void showError();

        void showData(List<DownloadInfo> data);

        void showNoMoreData();

        void showProgress();

        void updateProgress(int progress);

        boolean dimissProgress();

        /**
         * Takes an int status code along with the DownloadInfo it applies to.
         */
        void showDownloadStatus(int status, DownloadInfo info);

        void showEmpty();
    }

    interface IPresenter extends IBasePresenter<IView> {
        void startLoading(String lastLessonId);

        void onItemClick(int position, DownloadInfo data, Context context);

        void registerDownload(Context context);

        void unRegisterDownload(Context context);
    }
}
