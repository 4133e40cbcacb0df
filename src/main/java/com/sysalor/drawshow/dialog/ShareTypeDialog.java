/*
 * Offers three share actions (still image, GIF and upload) and hands each one to the caller's
 * Callback. The still-image action also opens a ShareDialog, set up from mImgPath and mTutorialId,
 * so setImgPath must be called before show(). The GIF and upload actions only dismiss this dialog
 * and leave the work to the callback.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.BaseActivity;

public class ShareTypeDialog {
    private MaterialDialog mDialog;
    private Callback mCallback;
    private Context mContext;
    /**
     * Stays -1 unless setTutorialId is called; ShareDialog passes it on to DsApi unchanged.
     */
    private int mTutorialId = -1;
    private String mImgPath;

    public ShareTypeDialog(Context context) {
        this.mContext = context;
    }

    public void initData(View view) {
        ImageView imgShare = (ImageView) view.findViewById(R.id.imgShare);
        ImageView gifShare = (ImageView) view.findViewById(R.id.gifShare);
        ImageView upload = (ImageView) view.findViewById(R.id.upload);
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no callback is set, the whole image-share branch is skipped, including
                // opening ShareDialog and dismissing this dialog.
                if (mCallback != null) {
                    mCallback.startImgShare();
                    ShareDialog dialog = new ShareDialog(mContext, AppConstant.SHARE_TUTORIAL);
                    dialog.setTitle(mContext.getString(R.string.share_dialog_title));
                    // The shared text is the app's store listing link, and the share is counted as
                    // a tutorial share of type "png".
                    dialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    dialog.setImgPath(mImgPath);
                    dialog.setTutorialId(mTutorialId);
                    dialog.setShareType("png");
                    dialog.show();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

            }
        });
        upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (mCallback != null) mCallback.startUpLoad();

            }
        });
        gifShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (mCallback != null) mCallback.startGifShare();
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    public void setTutorialId(int tutorialId) {
        mTutorialId = tutorialId;
    }

    public void show() {

        // A new dialog is built on every show(), so initData binds the listeners to fresh views
        // each time before the dialog can appear.
        mDialog = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_share_type, false).title(R.string.share_type_title).build();
        initData(mDialog.getCustomView());
        // mContext must be a BaseActivity; if that activity is finishing, the dialog is built but
        // not shown.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public interface Callback {
        public void startImgShare();

        public void startUpLoad();

        public void startGifShare();
    }
}
