/*
 * A BottomSheetHolder that shares one saved image, either to one of two specific apps or, through
 * ShareSystemDialog, to any app that accepts images. It reports each share to the server. setData
 * saves the bitmap to a file and keeps the share metadata. onClick reads both, so setData must run
 * before the buttons are used. Every button dismisses the sheet first.
 */
package com.sysalor.drawshow.dialog;

import com.sysalor.drawshow.util.BitmapUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.FileProvider;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CheckApkExistUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;

public class ShareRecommendDialog implements View.OnClickListener {
    private BaseActivity activity;
    private BottomSheetHolder dialog;
    private String shareImagePath;
    private Bitmap shareImage;
    private ShareImageBean shareImageBean;

    public ShareRecommendDialog(BaseActivity activity) {
        this.activity = activity;

        dialog = new BottomSheetHolder.Builder(activity)
                .setCustomLayout(R.layout.window_share_recommend).setCancelable(true).build();

        // All three ids must exist in window_share_recommend, or the listener calls below fail.
        ImageView facebook = dialog.getDialog().findViewById(R.id.btn_share_facebook);
        ImageView instagram = dialog.getDialog().findViewById(R.id.btn_share_instagram);
        ImageView more = dialog.getDialog().findViewById(R.id.btn_share_more);

        facebook.setOnClickListener(this);
        instagram.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /**
     * Reports the share to the server according to the share type of the image.
     *
     * @param shareType name of the app the image was shared to
     */
    private void shareAnalysis(String shareType) {
        // Tutorial shares send the file id, the target app name and the file type. Submitted-work
        // shares send only the file id. Any other type sends nothing.
        switch (shareImageBean.getShareType()) {
            case AppConstant.SHARE_TUTORIAL:
                DsApi.getInstance().tutorialShareCount(shareImageBean.getFileId(), shareType, shareImageBean.getFileType());
                break;
            case AppConstant.SHARE_SUBMIT:
                DsApi.getInstance().submitShareCount(shareImageBean.getFileId());
                break;
            default:
                break;
        }
    }

    /**
     * The constructor never shows the sheet, so the caller shows it through this getter.
     */
    public BottomSheetHolder getDialog() {
        return dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Uri imageUri;
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_share_facebook:
                // If the app is installed, the image is sent as an ACTION_SEND stream through the
                // FileProvider whose authority is the package name plus ".fileprovider". Read
                // permission is granted and the intent is limited to that one package. Otherwise a
                // toast is shown and that app's listing is opened through openUrl.
                if (CheckApkExistUtil.checkApkExist(activity, "com.facebook.katana")) {
                    imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    intent.setPackage("com.facebook.katana");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "shareImage");
                    activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
                    // Reported as soon as the chooser starts, whether or not the user finishes the
                    // share.
                    shareAnalysis("facebook");
                } else {
                    ToastUtil.makeText(R.string.not_install_facebook_service).show();
                    activity.openUrl("https://play.google.com/store/apps/details?id=com.facebook.katana");
                }
                break;
            case R.id.btn_share_instagram:
                // Same steps as the branch above, aimed at the second app's package.
                if (CheckApkExistUtil.checkApkExist(activity, "com.instagram.android")) {
                    imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(shareImagePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "shareImage");
                    activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
                    shareAnalysis("instagram");
                } else {
                    ToastUtil.makeText(R.string.not_install_instagram).show();
                    activity.openUrl("https://play.google.com/store/apps/details?id=com.instagram.android");
                }
                break;
            case R.id.btn_share_more:
                // The system sheet builds its own intent from the same file path, and its listener
                // reports the chosen app's label as the share type.
                ShareSystemDialog shareSystemDialog = new ShareSystemDialog(activity).setData(shareImagePath).build();
                shareSystemDialog.setListener(s -> {
                    shareAnalysis(s);
                });
                // No sheet is shown while the activity is finishing.
                if (!activity.isFinishing())
                    shareSystemDialog.getmDialog().show();
                break;
            default:
                break;
        }
    }

    public ShareRecommendDialog setData(Bitmap shareImg, ShareImageBean shareImageBean) {
        this.shareImage = shareImg;
        this.shareImageBean = shareImageBean;
        // The path is StorageUtils.drawShowDir joined directly to the image name. The bitmap is saved
        // there during this call, and all share paths read that file.
        this.shareImagePath = StorageUtils.drawShowDir + shareImageBean.getImageName();
        LogUtil.logError("Path", shareImagePath);
        BitmapUtils.saveBitmapAsPng(shareImagePath, shareImage);
        return this;
    }


}
