package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.FourStateListener;
import com.sysalor.drawshow.util.FileUtils;

import rx.Subscriber;

class StringConcatCallbackAlt implements FourStateListener {
    final Subscriber subscriber;

    @Override
    public void onStart() {

    }

    StringConcatCallbackAlt(BackupWatchAdListener listener, Subscriber subscriber, String upload, String download) {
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
