/*
 * Adapts an RxJava Subscriber to callbacks with other names: onCompleted, onError and onNext
 * forward to onComplete, onFail and onValue. Nothing in this class calls onProgress, and
 * subclasses implement all four.
 */
package com.sysalor.drawshow.api;

import rx.Subscriber;

public abstract class ProgressCallback<T> extends Subscriber<T> {
    public abstract void onComplete();

    public abstract void onFail(Throwable throwable);

    public abstract void onProgress(long bytes, int progress);

    public abstract void onValue(T value);

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        onFail(throwable);
    }

    @Override
    public void onNext(T value) {
        onValue(value);
    }
}
