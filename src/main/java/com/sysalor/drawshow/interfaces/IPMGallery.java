/*
 * Contract for gallery data. The model loads GalleryData items and returns one by position, and it
 * reports to its presenter through its loading, error and data callbacks.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.GalleryData;

import java.util.List;

/**
 * @Description:    图片模块
 */

public interface IPMGallery
{
    interface IPresenter
    {

        void showLoading();

        void showError();

        void showData(List<GalleryData> data);

    }

    interface IModel extends IBaseModel<IPresenter>
    {
        void loadData();

        GalleryData getData(int position);

    }
}
