/*
 * Shows a bottom popup offering to share a saved image to Facebook, to Instagram, or to other apps
 * through a second popup, and reports each targeted share to DsApi. Callers chain build(),
 * setData(bitmap, bean) and show(); setData must run before any button is tapped, because onClick
 * reads the image path and bean that it stores. The image is written to a file once and handed to
 * other apps as a FileProvider content URI with a read grant. Tapping More passes the same path
 * and bean to ShareSystemWindow, which lists the apps that accept an image share.
 */
package com.sysalor.drawshow.windows;

import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.FileUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CheckApkExistUtil;
import com.sysalor.drawshow.util.ToastUtil;

import java.io.File;

//推薦分享视图
public class ShareRecommendWindow implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * Null until build() runs; dismiss() and show() do nothing while it is null.
     */
    private QuickPopupWindow window;

    private String shareImagePath;
    private Bitmap shareImage;
    private ShareImageBean shareImageBean;

    public ShareRecommendWindow(BaseActivity activity) {
        this.activity = activity;
    }

    public ShareRecommendWindow build() {
        window = new QuickPopupWindow.Builder(activity)
                .setView(R.layout.window_share_recommend)
                .setAnimationStyle(R.style.photo_anim_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.4F)
                .create();
        window.setFocusable(true);

        View rootView = window.getContentView();

        // All three buttons route to onClick, which tells them apart by view id.
        ImageView btnShareFacebook = (ImageView) rootView.findViewById(R.id.btn_share_facebook);
        ImageView btnShareInstagram = (ImageView) rootView.findViewById(R.id.btn_share_instagram);
        ImageView btnShareSystem = (ImageView) rootView.findViewById(R.id.btn_share_more);
        btnShareFacebook.setOnClickListener(this);
        btnShareInstagram.setOnClickListener(this);
        btnShareSystem.setOnClickListener(this);

        return this;
    }

    public void dismiss() {
        // Skipped when the activity is finishing, when build() has not yet made a window, or when
        // the window is already hidden.
        if (!activity.isFinishing() && window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // The popup closes before any branch runs, including the More branch, which opens its own
        // popup.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_share_facebook: {
                // Targets the Facebook app directly only if it is installed; otherwise the user
                // sees a toast and is sent to its store page instead.
                if (CheckApkExistUtil.checkApkExist(activity, "com.facebook.katana")) {
                    // The authority is the app package plus ".fileprovider"; the grant flag below
                    // lets the receiving app read this content URI.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    // setPackage limits the chooser to activities of that one app.
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "shareImage");
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getTitle()));

                    // Tutorial shares report the file id, the target package and the file type;
                    // submit shares report only the file id; other share types report nothing. The
                    // report is sent as soon as the activity is started, whether or not the user
                    // finishes sharing.
                    if (shareImageBean.getShareType() == AppConstant.SHARE_TUTORIAL) {
                        DsApi.getInstance().tutorialShareCount(shareImageBean.getFileId(), "com.facebook.katana", shareImageBean.getFileType());
                    }  else if (shareImageBean.getShareType() == AppConstant.SHARE_SUBMIT) {
                        DsApi.getInstance().submitShareCount(shareImageBean.getFileId());
                    }
                } else {
                    ToastUtil.makeText(R.string.not_install_facebook_service).show();
                    activity.openUrl("https://play.google.com/store/apps/details?id=com.facebook.katana");
                }
            }
            break;
            case R.id.btn_share_instagram: {
                // Same flow as the Facebook branch, with the Instagram package used as the target
                // and in the report.
                if (CheckApkExistUtil.checkApkExist(activity, "com.instagram.android")) {
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "shareImage");
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getTitle()));

                    if (shareImageBean.getShareType() == AppConstant.SHARE_TUTORIAL) {
                        DsApi.getInstance().tutorialShareCount(shareImageBean.getFileId(), "com.instagram.android", shareImageBean.getFileType());
                    } else if (shareImageBean.getShareType() == AppConstant.SHARE_SUBMIT) {
                        DsApi.getInstance().submitShareCount(shareImageBean.getFileId());
                    }
                } else {
                    ToastUtil.makeText(R.string.not_install_instagram).show();
                    activity.openUrl("https://play.google.com/store/apps/details?id=com.instagram.android");
                }
            }
            break;
            case R.id.btn_share_more: {
                // Passes the path rather than the bitmap, so ShareSystemWindow reuses the file
                // already written; setData comes before build there because build needs the path.
                new ShareSystemWindow(activity)
                        .setData(shareImagePath, shareImageBean)
                        .build()
                        .show();
            }
            break;
        }
    }

    /**
     * The path is StorageUtils.drawShowDir with the image name appended directly, with no separator
     * added. For example, name "a.png" becomes DRAWSHOW + "a.png". If a file with that name
     * exists, it is reused as is and this bitmap is not written.
     */
    public ShareRecommendWindow setData(Bitmap shareImage, final ShareImageBean shareImageBean) {
        this.shareImage = shareImage;
        this.shareImageBean = shareImageBean;

        shareImagePath = StorageUtils.drawShowDir + shareImageBean.getImageName();
        if (!(new File(shareImagePath).exists())) {
            BitmapUtils.saveBitmapAsPng(shareImagePath, this.shareImage);
        }

        return this;
    }

    public void show() {
        // The check runs now and again inside the posted task, because the activity may finish or
        // the window may be shown between posting and running; posting defers showing to the decor
        // view's message queue.
        if (!activity.isFinishing() && window != null && !window.isShowing()) {
            final View decorView = activity.getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && window != null && !window.isShowing()) {
                        window.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
    }
}
