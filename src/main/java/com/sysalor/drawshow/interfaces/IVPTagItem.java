package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LessonInfo;

import java.util.List;

/**
 * Tag Item View Presenter接口
 *
 */
public interface IVPTagItem {
    /**
     * Tag item list screen. dimissProgress returns a boolean that callers may check.
     */
    public interface IView extends IBaseView<IPresenter> {
        /**
         * 显示进度框
         */
        public void showProgress();

        /**
         * 更新进度信息
         *
         * @param pos
         */
        public void updateProgress(int pos);

        /**
         * 显示错误信息
         */
        public void showError();

        /**
         * 显示空页面
         */
        public void showEmpty();

        /**
         * 显示加载界面
         */
        public void showLoading();

        /**
         * 显示数据
         *
         * @param data
         * @param isUpdateTime
         */
        public void showData(List<LessonInfo> data, boolean isUpdateTime);

        /**
         * 完成加载
         *
         * @return
         */
        public boolean dimissProgress();

        /**
         * 没有更多数据
         */
        public void showNoMoreData();
    }

    /**
     * Paging contract: check hasMore before calling loadNextPage. setStartPos and setInterval
     * carry the ad placement values for the list.
     */
    public interface IPresenter extends IBasePresenter<IView> {
        /**
         * 检测是否已加载完成
         *
         * @return
         */
        public boolean hasMore();

        /**
         * 读取下一页数据
         *
         * @param mSubType
         * @return
         */
        public boolean loadNextPage(String mSubType);

        /**
         * 设置分页参数
         *
         * @param startPos
         */
        public void setStartPos(int startPos);


        /**
         * 设置广告位置参数
         *
         * @param interval
         */
        public void setInterval(int interval);

        /**
         * Begins loading the list from the given URL.
         */
        public void startLoading(String url);

        /**
         * position is the row index of the clicked item.
         */
        public void onItemClick(int position);

        /**
         * 初始化
         *
         * @param init
         */
        public void setInit(boolean init);
    }
}
