/*
 * Connects one category list view to its CategoryItemModel. It turns a base URL into page-numbered
 * requests, tracks the current page, and passes model callbacks to the view, with loading, error
 * and empty states only on page 1. Clicking an item opens a lesson in DrawActivity, downloading it
 * first when there is no local copy, or asks the parent presenter to open a subcategory. setView
 * and setParentPresenter must come before loading or clicks.
 */
package com.sysalor.drawshow.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IPMCategoryItem;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPCategory;
import com.sysalor.drawshow.interfaces.IVPCategoryItem;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.GAUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.UMengUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryItemPresenter implements IVPCategoryItem.IPresenter, IPMCategoryItem.IPresenter {

    private IPMCategoryItem.IModel mModel;
    private IVPCategoryItem.IView mView;
    private IVPCategory.IPresenter mCategoryPresenter;
    private boolean isInit = false;

    private int mCurPage = 1;


    /**
     * The model is shared per UIType, and setPresenter rebinds it, so callbacks go to the latest
     * presenter built for that type.
     */
    public CategoryItemPresenter(IPMMain.IModel iModel, UIType type) {
        if (mModel == null)
            mModel = iModel.getCategoryItemMode(type);
        mModel.setPresenter(this);
    }

    @Override
    public void setView(IVPCategoryItem.IView iView) {
        mView = iView;
        mView.setPresenter(this);
    }

    @Override
    public void setParentPresenter(IVPCategory.IPresenter iPresenter) {
        mCategoryPresenter = iPresenter;
    }

    @Override
    public void startLoading(String url) {
        mCurPage = 1;
        // Page 1 is a first-page load with an empty dir: no local scan runs, and the model clears
        // its running list.
        url = GlobalsUtil.getUrl(url, mCurPage);
        String dir = "";
        mModel.loadData(url, dir, true);
    }

    @Override
    public boolean hasMore() {
        // A page count of 0 or less counts as more data. Example: maxPage 3 gives true at mCurPage
        // 2 and false at mCurPage 3.
        if (mModel.getMaxPage() <= 0 || mCurPage + 1 <= mModel.getMaxPage())
            return true;
        return false;
    }

    @Override
    public boolean loadNextPage(String url) {
        boolean b = false;
        // Paging needs a known positive page count; with maxPage 0 the view is told there is no
        // more data.
        if (mModel.getMaxPage() > 0 && (mCurPage + 1 <= mModel.getMaxPage())) {

            mCurPage++;
            url = GlobalsUtil.getUrl(url, mCurPage);
            mModel.loadData(url, "", false);
            b = true;
        } else {
            mView.showNoMoreData();
        }
        return b;


    }

    @Override
    public void onItemClick(int pos) {
        final LessonInfo item = mModel.getData(pos);
        if (item != null) {
            // A positive totalStep marks a drawable lesson. Any other item opens a sub list by its
            // id.
            if (item.totalStep > 0) {
                final String paintingPath = item.path;
                String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
                // An existing lesson directory skips the download.
                if (StorageUtils.fileExists(localPath)) {
                    LogUtil.logDebug("DrawingShow", "本地已有" + localPath);
                    enterPaintingWithPath(localPath, item.getId());
                } else {
                    LogUtil.logDebug("DrawingShow", "尝试下载" + paintingPath);
                    mView.showProgress();
                    DownloadTask downloadTask = new DownloadTask(mView.getFragmentActivity(), new DownloadTask.Callback() {

                        @Override
                        public void onPre() {
                            mView.showProgress();
                        }

                        @Override
                        public void onProgUpdate(int prog) {
                            mView.updateProgress(prog);
                        }

                        @Override
                        public void onPost(boolean result, String path) {
                            if (result) {
                                // The event bus announces the finished download first; the lesson
                                // opens only when dimissProgress returns true.
                                EventBus.getDefault().post(new Events.LessonDownloadFinish(item));
                                if (mView.dimissProgress())
                                    enterPaintingWithPath(path, item.getId());
                            } else {
                                mView.dimissProgress();
                                Toast.makeText(mView.getFragmentActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    downloadTask.execute(GlobalsUtil.getDownloadServerUrl(paintingPath, false), paintingPath);
                }
            } else {
                mCategoryPresenter.enterSub(GlobalsUtil.getSubCategoryUrl(item.getId()), "");
            }
        }
    }

    @Override
    public void showLoading() {
        // Later pages leave the current list on screen instead of replacing it with a loading or
        // error state.
        if (mCurPage == 1)
            mView.showLoading();
    }

    @Override
    public void showError() {
        if (mCurPage == 1)
            mView.showError();
    }

    @Override
    public void showData(List<LessonInfo> data, boolean isAdd) {
        // An empty result shows the empty state only on page 1; an empty later page leaves the
        // view unchanged.
        if (data == null || data.size() == 0) {
            if (mCurPage == 1)
                mView.showEmpty();
        } else {
            mView.showData(data, isAdd);
        }

    }

    private void enterPaintingWithPath(String paintingPath, int tutorialId) {
        // Sets student mode and logs the click to both analytics trackers, then starts
        // DrawActivity with the path and the tutorial id.
        AppState.getInstance().selectType = ActionSelectType.STUDENT;
        Intent intent = new Intent(mView.getFragmentActivity(), DrawActivity.class);
        GAUtil.sendTracker("detail", "event_detail_click", UMengUtil.getDetailMapval(paintingPath,
                mView.getFragmentActivity()));
        UMengUtil.addSelfEvent(mView.getFragmentActivity(), "event_detail_click", UMengUtil.getDetailMapval(paintingPath,
                mView.getFragmentActivity()));
        intent.putExtra("paintingPath", paintingPath);
        intent.putExtra("tutorialId", tutorialId);
        mView.getFragmentActivity().startActivity(intent);
    }

    @Override
    public void setInit(boolean b) {
        isInit = b;
    }

}
