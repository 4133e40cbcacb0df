/*
 * Handles favouriting and sharing a tutorial work through a shared instance made on first use.
 * toggleFavorite sends the request only for teacher accounts and toasts on success; shareWork
 * packs the work into a ShareImageBean and opens CenterShareActivity with it.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.Intent;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.CenterShareActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.interfaces.CheckedCallback;

public class WorkActionHelper {
    private static WorkActionHelper instance;

    public static WorkActionHelper getInstance() {
        // Created on the first getInstance call and reused afterwards.
        if (instance == null) {
            instance = new WorkActionHelper();
        }
        return instance;
    }

    public void toggleFavorite(SubscriptionHost host, WorkBean.ListBean work, CheckedCallback callback) {
        if (UserHelper.isTeacherAccount()) {
            // The callback gets true before the request is sent, so it doesn't wait for the
            // server; non-teacher accounts get the login toast and no callback.
            callback.onChecked(true);
            ServerApi.getInstance().putCollectTutorial(host, work.isFavorited(), work.getId(), new ApiSubscriber<BaseBean>() {
                @Override
                public void onNext(BaseBean bean) {
                    if ("000".equals(bean.getSuccess())) {
                        // The message is chosen from work.isFavorited() as it stands when the
                        // response arrives.
                        CustomToast.makeTextRes(work.isFavorited() ? R.string.collected : R.string.cancel_collect).show();
                    }
                }
            });
        } else {
            CustomToast.makeTextRes(R.string.login_first).show();
        }
    }

    public void shareWork(Context context, WorkBean.ListBean work) {
        ShareImageBean shareImage = new ShareImageBean();
        shareImage.setTime(DateUtils.formatDotDate(work.getCreateTime()));
        // Sample lessons resolve to local storage paths here, others to source-server URLs.
        shareImage.setImagePath(UrlHelper.buildLessonSnapshotUrl(work.getFileName()));
        shareImage.setWidth(work.getWidth());
        shareImage.setHeight(work.getHeight());
        shareImage.setShareType(AppConstant.SHARE_TUTORIAL);
        shareImage.setFileType("png");
        shareImage.setUserName("CiCi");
        shareImage.setFileId(work.getId());
        // Name and id are joined directly, so name "Cat" and id "12" give "Cat12.png".
        shareImage.setImageName(work.getName() + work.getId() + ".png");
        shareImage.setThumbnail(UrlHelper.buildLessonThumbnailUrl(work.getFileName()));
        Intent intent = new Intent(context, CenterShareActivity.class);
        intent.putExtra("shareImageBean", shareImage);
        context.startActivity(intent);
    }
}
