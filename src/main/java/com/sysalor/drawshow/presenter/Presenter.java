/*
 * Routes app-wide actions. It opens the drawing, login and personal center screens with the extras
 * each one reads. It forwards download start and pause requests to DownloadService, using a server
 * URL built from the file path. It passes lesson cache reads and writes through to its Model.
 * getInstance builds the single instance with double-checked locking, while the two download
 * models are created on first request under the instance lock, so every caller shares the same
 * objects.
 */
package com.sysalor.drawshow.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysalor.drawshow.activity.DrawActivity;
import com.sysalor.drawshow.activity.EditProfileActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.PersonalCenterActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.interfaces.IPresenter;
import com.sysalor.drawshow.modules.CacheInfo;
import com.sysalor.drawshow.modules.DownloadedModel;
import com.sysalor.drawshow.modules.DownloadingModel;
import com.sysalor.drawshow.modules.Model;
import com.sysalor.drawshow.modules.TagModel;
import com.sysalor.drawshow.service.DownloadService;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.UMengUtil;

/**
 * Process-wide presenter. It owns one Model for lesson cache lookups, one TagModel, which
 * TagPresenter reuses, and the two download-list models the download pages share.
 */
public class Presenter implements IPresenter {
    private Model mModel;
    private TagModel tagModel;
    private DownloadedModel downloadedModel;
    private DownloadingModel downloadingModel;
    /**
     * Assigned once, inside the synchronized block of getInstance.
     */
    private static Presenter instance = null;

    private Presenter() {
        // On a new instance these checks always pass, so both models are built here during the one
        // constructor call.
        if (tagModel == null) {
            tagModel = new TagModel();
        }
        if (mModel == null) {
            mModel = new Model();
        }
    }

    public static Presenter getInstance() {
        if (instance == null) {
            synchronized (Presenter.class) {
                if (instance == null) {
                    instance = new Presenter();
                }
            }
        }
        return instance;
    }

    @Override
    public TagModel getTagModel() {
        return tagModel;
    }

    /**
     * Synchronized on the instance, so two threads asking at the same time get the same model.
     */
    public synchronized DownloadedModel getDownloadedModel() {
        if (downloadedModel == null) {
            downloadedModel = new DownloadedModel();
        }
        return downloadedModel;
    }

    public synchronized DownloadingModel getDownloadingModel() {
        if (downloadingModel == null) {
            downloadingModel = new DownloadingModel();
        }
        return downloadingModel;
    }

    @Override
    public void enterPaintingWithPath(Activity actvity, String paintingPath, int tutorialId) {
        // Sets the shared selection type to STUDENT before the drawing screen is opened.
        AppState.getInstance().selectType = ActionSelectType.STUDENT;
        Intent intent = new Intent(actvity, DrawActivity.class);
        // Logs a click event, with details derived from the painting path, before the activity
        // starts.
        UMengUtil.addSelfEvent(actvity, "event_detail_click", UMengUtil
                .getDetailMapval(paintingPath, actvity));
        intent.putExtra("paintingPath", paintingPath);
        intent.putExtra("tutorialId", tutorialId);
        // isFromLessons is always true on this path, alongside the given tutorialId.
        intent.putExtra("isFromLessons", true);
        actvity.startActivity(intent);
    }

    @Override
    public void startDownload(DownloadInfo downloadInfo, Context context) {
        if (downloadInfo == null) {
            return;
        }
        // These three states leave the download as it is. Any other status starts it, and a null
        // info is ignored.
        if (downloadInfo.getStatus() == DownloadInfo.STATUS_DOWNLOADING || downloadInfo.getStatus() ==
                DownloadInfo.STATUS_COMPLETE || downloadInfo.getStatus() == DownloadInfo.STATUS_CONNECTING) {
            return;
        }

        // Every download started here passes 0 as the second argument, and its URL comes from the
        // file path with the flag set to false.
        DownloadService.intentDownload(context, 0, GlobalsUtil
                .getDownloadServerUrl(downloadInfo.getFilePath(), false), downloadInfo);
    }

    @Override
    public void stopDownload(DownloadInfo downloadInfo, Context context) {
        if (downloadInfo == null) {
            return;
        }
        // Only downloading and connecting send a pause. Other statuses and a null info do nothing.
        if (downloadInfo.getStatus() == DownloadInfo.STATUS_DOWNLOADING || downloadInfo.getStatus() ==
                DownloadInfo.STATUS_CONNECTING) {
            // The pause is keyed by the same URL that intentDownload received, so the path and
            // flag must match the ones used when the download started.
            DownloadService.intentPause(context, GlobalsUtil.getDownloadServerUrl(downloadInfo
                    .getFilePath(), false));
        }
    }

    @Override
    public void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setCacheInfo(LessonInfo lessonInfo) {
        // Cache operations go straight to the one Model created in the constructor.
        mModel.setCacheInfo(lessonInfo);
    }

    @Override
    public CacheInfo getCacheInfo(int tutorialId) {
        return mModel.getCacheInfo(tutorialId);
    }

    @Override
    public CacheInfo getCacheInfo(String fileName) {
        return mModel.getCacheInfo(fileName);
    }


    /**
     * Signed-out users go to the login screen and signed-in users to the personal center, both
     * carrying the given action. The instanceof checks skip the jump when the context is already
     * LoginActivity or, for signed-in users, EditProfileActivity.
     */
    public void startLogin(Context context, String action) {
        if (!UserInfo.getUserInfo().isLogined()) {
            if (!(context instanceof LoginActivity)) {
                startLoginActivity(context, action);
            }
        } else {
            if (!(context instanceof EditProfileActivity)) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.setAction(action);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same as startLoginActivity(Context), but it also sets the intent action.
     */
    public void startLoginActivity(Context context, String action) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }
}
