// Stand-in for Google Play services Tasks' Task (com.google.android.gms.tasks), not served here.
// The stand-ins hand out tasks that have already ended with their result; listeners are called on
// the main thread after the call that added them has returned, as with the real Task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    /** A task that ended with result (factory for the other stand-ins). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    /**
     * Always true; a real Task is false while pending or after failure.
     */
    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
