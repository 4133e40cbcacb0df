/*
 * Contract implemented by GalleryFragment and GalleryPresenter. The presenter starts loading and
 * handles item taps, given a position and the GalleryAdapter itself. The view shows loading,
 * error, empty and data states, a no-more-data notice, and a progress indicator.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.adapters.GalleryAdapter;
import com.sysalor.drawshow.bean.GalleryData;

import java.util.List;

/**
 * @Description:    图片模块
 */

public interface IVPGallery
{
    interface IView extends IBaseView<IPresenter>
    {
        void showLoading();

        void showError();

        void showData(List<GalleryData> data);

        void showNoMoreData();

        void showProgress();

        void updateProgress(int progress);

        boolean dimissProgress();

        void showEmpty();
    }

    interface IPresenter extends IBasePresenter<IView>
    {
        void startLoading();

        void onItemClick(int position, GalleryAdapter adapter);

    }
}
