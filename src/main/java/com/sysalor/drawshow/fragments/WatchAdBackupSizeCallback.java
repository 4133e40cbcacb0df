package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.FourStateListener;
import com.sysalor.drawshow.util.FileUtils;

import rx.Subscriber;

class WatchAdBackupSizeCallback implements FourStateListener {
    final Subscriber subscriber;

    @Override
    public void onStart() {

    }

    WatchAdBackupSizeCallback(BackupWatchAdListener listener, Subscriber subscriber, String zipPath, String thumbPath) {
        this.subscriber = subscriber;
        this.zipPath = zipPath;
        this.thumbPath = thumbPath;
    }

    @Override
    public void onPause() {
        subscriber.onNext(FileUtils.formatFileSize(FileUtils.getFileLength(zipPath) + FileUtils.getFileLength(thumbPath)));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    final String zipPath;
    final String thumbPath;
}
