package com.sysalor.drawshow.fragments;

import android.os.Handler;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.FileDownloadSubscriber;
import com.sysalor.drawshow.bean.GalleryBean;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

/**
 * Download subscriber for a cloud work. After success it waits for the work's folder, then opens
 * the work in the fragment's editor; a folder that does not come counts as a failed open.
 */
class CloudWorkDownloadCallback extends FileDownloadSubscriber<File> {

    /** Polls for the work's folder at most this many times before the open counts as failed. */
    private static final int MAX_WAITS = 20;

    final TimeGalleryNetFragment fragment;
    final GalleryBean gallery;
    private int waits;

    CloudWorkDownloadCallback(TimeGalleryNetFragment fragment, GalleryBean gallery) {
        this.fragment = fragment;
        this.gallery = gallery;
    }

    @Override
    public void onSuccessComplete() {
    }

    @Override
    public void onFailure(Throwable e) {
        Timber.d("云端作品下载失败>>>%s", e.getMessage());
        fragment.dismissProgress();
        fragment.showResultDialog(fragment.getString(R.string.dialog_open_openfail));
    }

    @Override
    public void onProgress(long total, int progress) {
        // Progress updates are dropped while the dialog is missing or hidden.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setProgress(progress);

            Timber.d("云端作品下载进度>>>%s", progress);
        }
    }

    @Override
    public void onData(File file) {
        Timber.d("云端作品下载成功>>>%s", file.getName());

        // Sets the bar to full on success, whatever progress was last reported.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.setProgress(100);

        openEditWhenReady();
    }

    // 等待作品目录就绪后进入编辑，未就绪则每500毫秒重试，最多 MAX_WAITS 次
    private void openEditWhenReady() {
        Timber.d("云端作品进入编辑失败>>>");
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread.
        new Handler().postDelayed(() -> {
            // A fragment that is gone no longer waits. The folder stays unset when the unpacking
            // failed.
            if (!fragment.isAdded()) {
                return;
            }
            if (gallery.workingFolder != null && new File(gallery.workingFolder).exists()) {
                fragment.dismissProgress();
                fragment.openWork(gallery);
                Timber.d("云端作品进入编辑成功>>>");
            } else if (++waits < MAX_WAITS)
                openEditWhenReady();
            else
                onFailure(new IOException("no work folder: " + gallery.workingFolder));
        }, 500);
    }
}
