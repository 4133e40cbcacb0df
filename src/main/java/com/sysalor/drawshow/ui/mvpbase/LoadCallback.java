/*
 * Result callback: onSuccess with the data, or onError with a message.
 */
package com.sysalor.drawshow.ui.mvpbase;

public interface LoadCallback<T> {
    void onSuccess(T data);
    void onError(String msg);
}
