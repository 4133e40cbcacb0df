package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

/**
 * Section Model Presenter接口
 *
 */
public interface IPMTutorialList {
    /**
     * Model side of the tutorial list. It has the same shape as the tag item model, but with no
     * getters for the ad values and no title argument on loadData.
     */
    public interface IModel extends IBaseModel<IPMTutorialList.IPresenter> {
        /**
         * 设置广告起始位置
         *
         * @param startPos
         */
        public void setStartPos(int startPos);

        /**
         * 设置广告参数
         *
         * @param interval
         */
        public void setInterval(int interval);

        /**
         * 获取最大页数
         *
         * @return
         */
        public int getMaxPage();

        /**
         * 读取数据
         *
         * @param url
         * @param isFirstPage
         */
        public void loadData(String url, boolean isFirstPage);

        /**
         * 获取Item数据
         *
         * @return
         */
        public LessonInfo getData(int pos);

    }

    /**
     * Callbacks from the tutorial list model to its presenter. getView() gives access to the view
     * and its Activity.
     */
    public interface IPresenter {
        /**
         * 获取View
         *
         * @return
         */
        IVPTutorialList.IView getView();

        /**
         * 显示加载界面
         */
        public void showLoading();

        /**
         * 显示数据
         *
         * @param itemList
         * @param append
         */
        public void showData(List<LessonInfo> itemList, boolean append);

        /**
         * 显示错误页面
         */
        public void showError();


    }
}
