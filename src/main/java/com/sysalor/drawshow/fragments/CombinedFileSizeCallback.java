/*
 * Turns a FourStateListener's pause into one value for an rx Subscriber. onPause reads both paths'
 * lengths and emits their formatted sum through onNext, and the other three states are empty.
 * Nothing here ever sends onCompleted or onError.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.FourStateListener;
import com.sysalor.drawshow.util.FileUtils;

import rx.Subscriber;

/**
 * When onPause fires, sends the combined size of the thumb and clip files, formatted, to the
 * subscriber. The other states do nothing.
 */
class CombinedFileSizeCallback implements FourStateListener {
    final Subscriber subscriber;

    @Override
    public void onStart() {

    }

    /**
     * The fragment argument is not stored.
     */
    CombinedFileSizeCallback(TimeGalleryLocalFragment fragment, Subscriber subscriber, String thumb, String clip) {
        this.subscriber = subscriber;
        this.thumb = thumb;
        this.clip = clip;
    }

    @Override
    public void onPause() {
        // The two lengths are summed before formatting, so one total is sent.
        subscriber.onNext(FileUtils.formatFileSize(FileUtils.getFileLength(thumb) + FileUtils.getFileLength(clip)));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    final String thumb;
    final String clip;
}
