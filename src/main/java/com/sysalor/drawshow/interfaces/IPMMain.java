package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.modules.DownloadedModel;
import com.sysalor.drawshow.modules.DownloadingModel;

/**
 * @Description:    下载列表模型
 */

public interface IPMMain {
    /**
     * Presenter side declares no methods.
     */
    interface IPresenter {

    }

    /**
     * Gives access to both download models and checks a lesson id against the download list.
     */
    interface IModel extends IBaseModel<IPresenter> {
        DownloadedModel getDownloadedModel();
        DownloadingModel getDownloadingModel();

        boolean isInDownloadList(String lessonId);
    }
}
