/*
 * Contract for the main model, which hands out the category, gallery and download sub-models and
 * answers whether a lesson id is in the download list. Its presenter contract declares no methods.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.modules.CategoryItemModel;
import com.sysalor.drawshow.modules.CategoryModel;
import com.sysalor.drawshow.modules.DownloadModel;
import com.sysalor.drawshow.modules.DownloadedModel;
import com.sysalor.drawshow.modules.DownloadingModel;
import com.sysalor.drawshow.modules.GalleryModel;
import com.sysalor.drawshow.modules.UIType;

/**
 * @Description:    下载列表模型
 */

public interface IPMMain {
    interface IPresenter {

    }

    /**
     * Gives access to the sub-models and checks a lesson id against the download list.
     */
    interface IModel extends IBaseModel<IPresenter> {
        /**
         * Returns the category item model for the given UIType.
         */
        CategoryItemModel getCategoryItemMode(UIType type);
        CategoryModel getCategoryModel();
        GalleryModel getGalleryModel();
        DownloadModel getDownloadMode();
        DownloadedModel getDownloadedModel();
        DownloadingModel getDownloadingModel();

        boolean isInDownloadList(String lessonId);
    }
}
