/*
 * Contract for a presenter that holds tutorial info, looked up either by numeric tutorial id or by
 * file name. It also exposes the tag model, starts and stops downloads for a DownloadInfo, opens
 * painting from a path at a list position, and starts the login screen.
 */
package com.sysalor.drawshow.interfaces;

import android.app.Activity;
import android.content.Context;

import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.modules.CacheInfo;
import com.sysalor.drawshow.modules.TagModel;

/**
 * Presenter接口
 *
 */
public interface IPresenter {
    /**
     * 设置教程信息
     *
     * @param lessonInfo
     */
    void setCacheInfo(LessonInfo lessonInfo);

    /**
     * 获取教程信息
     *
     * @param tutorialId
     * @return
     */
    CacheInfo getCacheInfo(int tutorialId);

    /**
     * 获取教程信息
     *
     * @param fileName
     * @return
     */
    CacheInfo getCacheInfo(String fileName);

    TagModel getTagModel();
    public void startDownload(final DownloadInfo downloadInfo,
                              final Context context);

    public void stopDownload(final DownloadInfo downloadInfo,
                             final Context context);
    void enterPaintingWithPath(Activity activity, String path, int position);
    void startLoginActivity(Context context);
}
