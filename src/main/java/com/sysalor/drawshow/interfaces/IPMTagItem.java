package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

/**
 * Tag Item Model、Presenter接口
 *
 */
public interface IPMTagItem {
    /**
     * Model side of a tag item list. It holds the ad start position and interval, the maximum page
     * count and the loaded items, and reports back through IPresenter.
     */
    public interface IModel extends IBaseModel<IPresenter> {
        /**
         * 设置广告起始位置
         *
         * @param startPos
         */
        public void setStartPos(int startPos);


        /**
         * 获取广告起始位置
         *
         * @return
         */
        public int getStartPos();
        /**
         * 设置广告参数
         *
         * @param interval
         */
        public void setInterval(int interval);

        /**
         * 获取广告参数
         *
         * @return
         */
        public int getInterval();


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
        public void loadData(String url, boolean isFirstPage,String title);

        /**
         * 获取Item数据
         *
         * @return
         */
        public LessonInfo getData(int pos);

    }

    /**
     * Callbacks the model uses to drive the list screen. getView() also gives the model the
     * current Activity for its Context.
     */
    public interface IPresenter {
        /**
         * 获取View
         *
         * @return
         */
        IVPTagItem.IView getView();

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
