/*
 * Contract for the in-progress download list. The model loads DownloadInfo entries or deletes one
 * by lesson id, and it reports results through its presenter's loading, error and data callbacks.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.DownloadInfo;

import java.util.List;

/**
 * @Description:    下载列表表示层
 */

public interface IPMDownloading {
    interface IPresenter {
        void showLoading();

        void showError();

        void showData(List<DownloadInfo> data);
    }

    interface IModel extends IBaseModel<IPresenter> {
        void loadData();

        void deleteDownloadingItem(String lessonId);
    }
}
