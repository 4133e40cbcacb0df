/*
 * Model-to-presenter contract for a lesson list: the model loads data by URL and action, exposes
 * items by position and the maximum page, and pushes results, loading and error states to the
 * presenter.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

public interface IPMCategoryItem {

    interface IModel extends IBaseModel<IPresenter> {

        void loadData(String url, String action, boolean isFirstLoad);

        LessonInfo getData(int position);

        int getMaxPage();
    }

    interface IPresenter {

        void showData(List<LessonInfo> infoList, boolean isAdd);

        void showLoading();

        void showError();
    }
}
