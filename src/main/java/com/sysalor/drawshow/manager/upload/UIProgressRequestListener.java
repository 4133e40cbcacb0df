/*
 * Its Handler is bound to the main looper when the listener is created, so it can be built on any
 * thread. Every progress call is posted, which means the UI receives them later but in the order
 * they were made.
 */
package com.sysalor.drawshow.manager.upload;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload progress listener for views: the progress that the body reports while it writes is
 * handed on to onUIRequestProgress on the main thread.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRequestProgress(long bytesWrite, long contentLength, boolean done) {
        // Posting rather than calling directly means a slow UI method never holds up the upload
        // thread.
        handler.post(() -> onUIRequestProgress(bytesWrite, contentLength, done));
    }

    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
