/*
 * Turns ProgressCallback's onProgress(total, current) into the abstract onLoading(total,
 * progress), with both values passed through in the same order.
 */
package com.sysalor.drawshow.manager.upload;

import com.sysalor.drawshow.progress.ProgressCallback;

/**
 * The older upload screen's progress callback: a ProgressCallback whose progress arrives as
 * onLoading(total, written).
 */
public abstract class RetrofitCallback<T> extends ProgressCallback<T> {
    public abstract void onLoading(long total, long progress);

    @Override
    public void onProgress(long total, long current) {
        onLoading(total, current);
    }
}
