/*
 * Contract for the downloaded-lessons list. The model loads LessonInfo items, returns one by
 * position and accepts additions, and it reports to its presenter through showLoading, showError
 * and showData.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

public interface IPMDownloaded
{
    interface IPresenter
    {

        void showLoading();

        void showError();

        void showData(List<LessonInfo> data);

    }

    interface IModel extends IBaseModel<IPresenter>
    {
        void loadData();

        LessonInfo getData(int position);

        void addData(LessonInfo info);


    }
}
