package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.FourStateListener;
import com.sysalor.drawshow.util.FileUtils;

import rx.i;

class StringConcatCallbackAlt implements FourStateListener {
    final i subscriber;

    @Override
    public void onStart() {

    }

    StringConcatCallbackAlt(BackupWatchAdListener listener, i subscriber, String upload, String download) {
        this.subscriber = subscriber;
        this.upload = upload;
        this.download = download;
    }

    @Override
    public void onPause() {
        subscriber.onNext(FileUtils.formatFileSize(FileUtils.getFileLength(upload) + FileUtils.getFileLength(download)));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    final String upload;
    final String download;
}
