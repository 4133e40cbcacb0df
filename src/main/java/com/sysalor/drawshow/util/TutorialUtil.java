/*
 * Shared helpers for tutorial items: a favorite toggle that calls the server, and launchers for
 * the reply detail, tutorial detail and share screens. The launchers pack a WorkBean.ListBean and
 * related values into Intent extras under fixed keys that the target activities read. The reply
 * and detail launchers also pass the caller's pageName, so they need a BaseActivity as context.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.Intent;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.DetailActivity;
import com.sysalor.drawshow.activity.ReplyDetailAcvtivity;
import com.sysalor.drawshow.activity.ShareCenterActivity;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.interfaces.OnSubmitButtonListener;

public class TutorialUtil {

    private static TutorialUtil instance;

    /**
     * Created lazily on the first call and then reused; the class holds no other state.
     */
    public static TutorialUtil getInstance() {
        if (instance == null) {
            instance = new TutorialUtil();
        }
        return instance;
    }

    /**
     * 收藏
     */
    public void favorite(final IVIew iVIew, final WorkBean.ListBean listBean, OnSubmitButtonListener listener) {
        // Logged-out users get a toast and the listener is never called.
        if(!UserUtil.isLogined()) {
            ToastUtil.makeText(R.string.upload_text23).show();
            return;
        }

        // The listener hears true before the request goes out; the request sends the bean's
        // current isFavorited value and id.
        listener.onListener(true);
        DsApi.getInstance().favoriteTutorial(iVIew, listBean.isFavorited(), listBean.getId(), new SubscriberCallBack<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only a success code of "000" shows a message, chosen from isFavorited() as the
                // bean holds it when the response arrives.
                if("000".equals(baseBean.getSuccess())) {
                    ToastUtil.makeText(listBean.isFavorited()? R.string.collect_success : R.string.collect_cancel).show();
                }
            }
        });
    }

    /**
     * 跳转到评论详情
     */
    public  void jumpToReplyDetailAcvtivity(Context context, WorkBean.ListBean tutorialBean, ReviewInfoBean.ListBean reviewInfoBean, boolean flag, int Position, boolean showSoftInput) {
        Intent intent = new Intent(context, ReplyDetailAcvtivity.class);
        intent.putExtra("ReviewInfoBean", reviewInfoBean);
        // The key "flag" carries showSoftInput, while the flag parameter goes under "IsOnlyLook".
        intent.putExtra("flag", showSoftInput);
        intent.putExtra("submitName", tutorialBean.getName());
        intent.putExtra("tutorial",tutorialBean);
        intent.putExtra("Position",Position);
        intent.putExtra("IsOnlyLook",flag);
        // The cast to BaseActivity throws ClassCastException for any other context.
        intent.putExtra("prePageName",((BaseActivity)context).pageName);
        context.startActivity(intent);
    }

    /**
     * 跳转到教程详情界面
     */
    public void jumpToTutorialDetailActivity(Context context, WorkBean.ListBean listBean) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("IsSubmit", false);
        intent.putExtra("TutorialBean", listBean);
        intent.putExtra("prePageName",((BaseActivity)context).pageName);
        context.startActivity(intent);
    }

    /**
     * 跳转到分享界面
     */
    public void startShareActivity(Context context, WorkBean.ListBean listBean) {
        ShareImageBean shareImageBean = new ShareImageBean();
        // An unparsable or empty create time becomes an empty string here.
        shareImageBean.setTime(TimeUtil.Time_MM_dd_yyyy(listBean.getCreateTime()));
        shareImageBean.setImagePath(UrlUtil.getImageUrlTutorialSnapShot(listBean.getFileName()));
        shareImageBean.setWidth(listBean.getWidth());
        shareImageBean.setHeight(listBean.getHeight());
        shareImageBean.setShareType(AppConstant.SHARE_TUTORIAL);
        shareImageBean.setFileType("png");
        shareImageBean.setUserName("SampleUser");
        shareImageBean.setFileId(listBean.getId());
        // The image name joins name and id with no separator, so name "cat" and id 12 give
        // "cat12.png".
        shareImageBean.setImageName(listBean.getName() + listBean.getId() + ".png");
        shareImageBean.setThumbnail(UrlUtil.getImageUrlTutorialThubmail(listBean.getFileName()));
        Intent intent = new Intent(context, ShareCenterActivity.class);
        intent.putExtra("shareImageBean",shareImageBean);
        context.startActivity(intent);
    }
}
