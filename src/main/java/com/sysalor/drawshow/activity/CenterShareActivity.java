/*
 * Share screen for a drawing, also reached after an upload. It shows the image with a watermark
 * for non-VIP users, posts the image to the community, saves a composed picture and may ask for an
 * app rating. onCreate reads shareImageBean and fromUpload from the intent before calling super.
 * createContentView then builds the view, starts the image and avatar loads and handles the rating
 * prompt. The two loaded bitmaps are kept in fields for savePicture. VIP state is read again on
 * resume and after activity results, so the watermark controls follow purchases and logins.
 */
package com.sysalor.drawshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseShareActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.dialog.SeekingPraiseDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.SharePicBuilder;
import com.sysalor.drawshow.util.UserHelper;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

public class CenterShareActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Holds the latest bitmap delivered for the main image. savePicture uses whatever is here,
     * which can be null, or the thumbnail, while loading is still running.
     */
    private Bitmap imageBitmap;
    /**
     * Circle-cropped avatar, or the bundled default head, passed to savePicture as the extra
     * bitmap.
     */
    private Bitmap thumbBitmap;

    private BaseViewHolder viewHolder;
    private boolean fromUpload;

    /**
     * When true, refreshVipState treats the share as VIP whatever the account's own flag is.
     */
    boolean forceVip;

    private void loadImage() {
        // A new random signature on each call gives Glide a new cache key, so every loadImage call
        // fetches the image again instead of reusing an earlier copy.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(UUID.randomUUID().toString()));
        Glide.with(mContext)
                .asBitmap()
                .load(shareImageBean.getImagePath())
                .apply(options)
                .thumbnail(GlideHelper
                        .with(mContext)
                        .asBitmap()
                        .load(shareImageBean.getThumbnail())
                ).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                viewHolder.setImageBitmap(R.id.image, bitmap);
                imageBitmap = bitmap;
            }
        });
    }

    private void refreshVipState() {
        // The VIP flag is written back into the bean so the watermark check and savePicture both
        // see the current value.
        shareImageBean.setVip(forceVip ? true : App.getInstance().getsUser().getCustInfo().isVip());
        // The watermark logo and its removal button are shown only for non-VIP shares, so they are
        // hidden here once the share counts as VIP.
        if (shareImageBean.isVip() || forceVip) {
            viewHolder.setGone(R.id.vip_mark_logo, false)
                    .setGone(R.id.vip_mark_button, false);
        }
    }

    private void showWatchAdDialog() {
        App.getInstance().setVipPromptSource(3);
        // The cached ad under this key is dropped and a new one is requested into it, so the
        // unlock click below finds only an ad loaded for this dialog.
        CacheManager.get(App.getContext()).remove("dsad_watermark");
        loadAdAndStore(AdManager.getInstance().getConfigs("8"), "dsad_watermark");
        WatchAdDialog dialog = new WatchAdDialog();
        dialog.setUnlockListener(view -> {
            // The ad is looked up when the button is clicked. If it has not loaded, or is not a
            // rewarded video, the dialog switches to its loading state and nothing plays.
            DsAdBean bean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsad_watermark");
            Object object;
            RewardedVideoAd rewardedVideoAd;
            if (bean != null && ((object = AdManager.getInstance().getCache(bean)) != null)
                    && object instanceof RewardedVideoAd) {
                rewardedVideoAd = (RewardedVideoAd) object;
            } else {
                rewardedVideoAd = null;
            }
            if (rewardedVideoAd == null) {
                dialog.setLoading(true);
                return;
            } else {
                AnalyticsLogger.getInstance().logRawEvent("prmt_mark_watch_click");
                rewardedVideoAd.show();
                rewardedVideoAd.setRewardedVideoAdListener(new CenterShareRewardListener(this, dialog));
            }
        });

        dialog.setVipListener(view -> {
            if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                // Only non-VIP users are sent to the purchase screen; a VIP user's tap does
                // nothing. A successful result comes back through onActivityResult, which
                // refreshes the VIP state.
                VipPurchaseActivity2.startForResult((BaseAppCompatActivity) mContext, false, 2);
                AnalyticsLogger.getInstance().logRawEvent("prmt_mark_try");
            }
        });
        dialog.setCancelListener(v -> AnalyticsLogger.getInstance().logRawEvent("prmt_mark_cancel"));
        dialog.show(getSupportFragmentManager(), WatchAdDialog.TAG);
    }

    public static void start(BaseAppCompatActivity activity, ShareImageBean itemBean, boolean fromUpload) {
        Intent intent = new Intent(activity, CenterShareActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("shareImageBean", itemBean);
        intent.putExtra("fromUpload", fromUpload);
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        View container = LayoutInflater.from(mContext).inflate(R.layout.layout_center_share, null);
        viewHolder = new BaseViewHolder(container);
        viewHolder.setImageResource(R.id.vip_mark_logo, App.inChina ? R.drawable.watermark_en : R.drawable.watermark_dsx);

        viewHolder.setGone(R.id.vip_mark_logo, !shareImageBean.isVip())
                .setGone(R.id.vip_mark_button, !shareImageBean.isVip());

        viewHolder.setGone(R.id.download_success, false);

        loadImage();

        int size = (int) getResources().getDimension(R.dimen.circle_image_size);
        // Submit shares show the author's head URL and all other types show a bundled default
        // head. Both are cropped to a circle of circle_image_size pixels.
        Object model = shareImageBean.getShareType() == AppConstant.SHARE_SUBMIT ? shareImageBean.getHeadUrl() : R.drawable.share_default_head;
        GlideHelper.with(mContext)
                .asBitmap()
                .load(model)
                .apply(RequestOptions.placeholderOf(R.drawable.comment_head))
                .circleCrop()
                .override(size, size).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                thumbBitmap = bitmap;
            }
        });

        viewHolder.setOnClickListener(R.id.post_button, this)
                .setOnClickListener(R.id.vip_mark_button, this);

        // After an upload the toolbar's navigation icon is removed, so leaving this screen goes
        // through onBackPressed.
        if (fromUpload) {
            toolbar.setNavigationIcon(null);
            // Ask for a rating on the first upload, then again once the Monday after the last request has passed
            String lastPopupPraiseTime = PrefsUtils.getString(mContext, "lastPopupPraiseTime", "");
            Date currentData = new Date();
            // An empty stored value means no prompt has been recorded yet, so the date is stored
            // first and the dialog is then shown.
            if (TextUtils.isEmpty(lastPopupPraiseTime)) {
                LogUtil.logDebug("CenterShareActivity", "上次记录的求好评时间为空，本次记录时间为：" + DateUtils.formatNow("yyyy-MM-dd"));
                PrefsUtils.putString(mContext, "lastPopupPraiseTime", DateUtils.formatNow("yyyy-MM-dd"));
                SeekingPraiseDialog praiseDialog = new SeekingPraiseDialog();
                praiseDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
                praiseDialog.show(getSupportFragmentManager(), "praise");
            } else {
                try {
                    Date lastPopupTime = DateUtils.parseDate("yyyy-MM-dd", lastPopupPraiseTime);
                    Date currentNextMonday = DateUtils.getWeekEnd(lastPopupTime);
                    // isPopup is true only when now is strictly later than the date getWeekEnd
                    // gives for the stored day. The stored date moves to today only when a prompt
                    // is actually shown.
                    boolean isPopup = (currentData.getTime() > currentNextMonday.getTime());
                    LogUtil.logDebug("CenterShareActivity", "上次记录的时间为：" + lastPopupPraiseTime + "  上次记录的时间的下周一的时间为：" + DateUtils.formatTime("yyyy-MM-dd", currentNextMonday.getTime()));
                    LogUtil.logDebug("CenterShareActivity", "当前时间为：" + DateUtils.formatNow("yyyy-MM-dd") + " 是否要弹出：" + isPopup);
                    if (isPopup) {
                        PrefsUtils.putString(mContext, "lastPopupPraiseTime", DateUtils.formatNow("yyyy-MM-dd"));
                        SeekingPraiseDialog praiseDialog = new SeekingPraiseDialog();
                        praiseDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                            }
                        });
                        praiseDialog.show(getSupportFragmentManager(), "praise");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
        return container;
    }

    @Override
    protected void submitShare(String to) {
        // Type 1000 reports the file id with the destination and file type, and type 1001 reports
        // only the file id. Any other type is not reported.
        switch (shareImageBean.getShareType()) {
            case 1000:
                ServerApi.getInstance().reportShare(shareImageBean.getFileId(), to, shareImageBean.getFileType());
                break;

            case 1001:
                ServerApi.getInstance().reportShareImage(this, shareImageBean.getFileId());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, such as a purchase or a login, refreshes the VIP state. Request
        // 10001 reloads the image whatever the result was.
        if (resultCode == RESULT_OK) {
            refreshVipState();
        }
        if (requestCode == 10001) {
            loadImage();
        }
    }

    @Override
    public void onBackPressed() {
        // After an upload, MainActivity is started before this screen finishes, so back leads to
        // the main screen rather than back into the upload flow.
        if (fromUpload) {
            MainActivity.start((BaseAppCompatActivity) mContext);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_button:
                if (shareImageBean != null && shareImageBean.isNewUser()) {
                    AnalyticsLogger.getInstance().logRawEvent("nh_share_submit");
                }
                AnalyticsLogger.getInstance().logRawEvent("export_share_submit");
                // Posting needs a teacher account. Other users are told to log in and sent to
                // login without a result being expected.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.not_yet_login).show();
                    LoginActivity.start((BaseAppCompatActivity) mContext);
                } else {
                    UploadActivity.start((BaseAppCompatActivity) mContext, shareImageBean);
                }
                break;

            case R.id.vip_mark_button:
                // Here login is started for a result, so a successful login reaches
                // onActivityResult and refreshes the VIP state and the watermark controls.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.not_yet_login).show();
                    LoginActivity.startForResult((BaseAppCompatActivity) mContext, 1);
                } else if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                    showWatchAdDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createContentView reads both extras, so they are set before super.onCreate runs.
        shareImageBean = (ShareImageBean) getIntent().getParcelableExtra("shareImageBean");
        fromUpload = getIntent().getBooleanExtra("fromUpload", false);
        // The bean's VIP flag starts from the account's flag; onResume and onActivityResult
        // refresh it later.
        if (shareImageBean != null) {
            shareImageBean.setVip(App.getInstance().getsUser().getCustInfo().isVip());
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the VIP state again on every return, covering changes made while another screen
        // was in front.
        if (shareImageBean != null) {
            refreshVipState();
        }
    }

    @Override
    protected void savePicture(ShareCallback callback) {
        // The composed picture uses the bitmaps loaded earlier; the logo is hidden for the author
        // and the picture flag follows VIP. On success the saved path goes to the callback if one
        // was given, and errors are only logged.
        SharePicBuilder builder = new SharePicBuilder(mContext);
        builder.setText2(shareImageBean.getUserName());
        builder.setHideLogo(shareImageBean.isAuthor());
        builder.setHidePicture(shareImageBean.isVip());
        builder.setFileName(shareImageBean.getImageName());
        builder.setPicture(imageBitmap);
        builder.setExtraBitmap(thumbBitmap);
        builder.share(this, new ApiSubscriber<String>() {
            @Override
            public void onNext(String s) {
                LogUtil.logDebug("CenterShareActivity", s);
                if (callback != null) {
                    callback.onLocalSave(s);
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtil.logDebug("CenterShareActivity", t.getMessage());
            }
        });
    }

    /**
     * Receives the local path of the composed picture once savePicture succeeds; it is not called
     * on failure.
     */
    public interface ShareCallback {
        void onLocalSave(String savePath);
    }
}
