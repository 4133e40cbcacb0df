/*
 * Continues DrawActivity's submit flow after the drawing is saved. On a true result it gathers the
 * user, size and drawing details into a ShareImageBean with a nested SubmitParamsBean and opens
 * UploadActivity with it. A false result or an error only reports the failed save.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.SubmitParamsBean;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.io.File;

class UploadImageSubscriber extends ApiSubscriber<Boolean> {

    final DrawActivity activity;
    final int          width;
    final int          height;

    UploadImageSubscriber(DrawActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onNext(Boolean flag) {
        // The save result is reported before any check, so the activity sees it even when no
        // upload is started below.
        activity.onSaveFinished(false, flag);
        if (!flag) {
            return;
        }
        ShareImageBean bean = new ShareImageBean();
        bean.setHeadUrl(UrlHelper.buildUserAvatarUrl(App.getInstance().getsUser().getCustInfo().getImage()));
        // The name is the current time in milliseconds plus "_thumbnail.png", e.g.
        // 1234_thumbnail.png, so repeated submits get different names unless they fall in the same
        // millisecond.
        bean.setImageName(System.currentTimeMillis() + "_thumbnail.png");
        bean.setNewUser(activity.isNewUser);
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setTime(DateUtils.formatDotDate(DateUtils.nowDateTime()));
        String thumbPath = activity.workingFolder + File.separator + "export.fpng";
        File exportFile = new File(thumbPath);
        // Without export.fpng in the working folder the method returns without starting
        // UploadActivity and without further feedback.
        if (!exportFile.exists()) {
            return;
        }
        bean.setImagePath(thumbPath);
        bean.setUserName(App.getInstance().getsUser().getCustInfo().getUserName());
        bean.setShareType(AppConstant.SHARE_SUBMIT);
        bean.setFileType("png");
        bean.setFileId("0");
        // Carries the working folder, whether the recording is uploaded as a tutorial, and the ids
        // of the tutorial, upload, material and background the drawing was copied from.
        SubmitParamsBean paramsBean = new SubmitParamsBean();
        paramsBean.setWorkingFolder(activity.workingFolder);
        paramsBean.setUploadTutorial(activity.canRecord);
        paramsBean.setImagePath(thumbPath);
        paramsBean.setCopyTutorialId(activity.additionInfo.getTutorialId());
        paramsBean.setCopyUploadId(activity.additionInfo.getUploadId());
        paramsBean.setMaterialType(activity.additionInfo.getMaterialType());
        paramsBean.setCopyMaterialId(activity.copyMaterialId);
        paramsBean.setCopyBackgroundId(activity.copyBackgroundId);
        paramsBean.setReferWorksName(activity.referWorksName);
        bean.setSubmitParamsBean(paramsBean);
        UploadActivity.start((BaseAppCompatActivity) activity.context, bean);
    }

    @Override
    public void onError(Throwable e) {
        activity.onSaveFinished(false, false);
    }
}
