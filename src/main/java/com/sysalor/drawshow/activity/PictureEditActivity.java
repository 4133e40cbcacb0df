/*
 * onCreate opens the crop screen straight away, so this activity shows nothing of its own. All the
 * work happens in onActivityResult, which rewrites the bean's image path when a crop came back,
 * then either returns the bean or forwards it to UploadActivity, and finishes in every case.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Edits the picture of a work before it is published: the submitted image is cropped (uCrop) into
 * a new PNG in the temp folder, whose path becomes the submitted image path. Opened by start3 it
 * hands the bean back as its result; opened by a plain intent (the gallery's action window) it goes
 * on to UploadActivity. A cancelled or failed crop leaves the bean as it was.
 */
public class PictureEditActivity extends BaseAppCompatActivity {

    private ShareImageBean shareImageBean;

    public static void start3(BaseAppCompatActivity activity, ShareImageBean shareImageBean, int requestCode) {
        Intent intent = new Intent(activity, PictureEditActivity.class);
        intent.putExtra("shareImageBean", shareImageBean);
        intent.putExtra("prePageName", activity.currentPageName);
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDrawer = false;
        shareImageBean = getIntent().getParcelableExtra("shareImageBean");
        // After recreation the crop screen is already running, and starting it again would open a
        // second one; its result still reaches onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        File source = new File(shareImageBean.getSubmitParamsBean().getImagePath());
        // Named by the current millisecond time, so repeated edits write new files instead of
        // overwriting each other.
        File destination = new File(StorageUtils.getTempDir(), System.currentTimeMillis() + "_edit.png");
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // Free-style cropping lets the user change the crop frame's aspect ratio.
        options.setFreeStyleCropEnabled(true);
        UCrop.of(Uri.fromFile(source), Uri.fromFile(destination)).withOptions(options).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UCrop.REQUEST_CROP) {
            return;
        }
        Uri output = resultCode == RESULT_OK ? UCrop.getOutput(data) : null;
        if (output != null) {
            shareImageBean.getSubmitParamsBean().setImagePath(output.getPath());
        }
        // If the activity was started for a result but the crop gave nothing, setResult never
        // runs, so the caller gets the platform's default RESULT_CANCELED.
        if (getIntent().getBooleanExtra("forResult", false)) {
            if (output != null) {
                setResult(RESULT_OK, new Intent().putExtra("shareImageBean", shareImageBean));
            }
        } else {
            // Without forResult the bean goes on to upload even after a cancelled crop, still with
            // its original path.
            UploadActivity.start(this, shareImageBean);
        }
        finish();
    }
}
