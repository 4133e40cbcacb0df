/*
 * Generic asynchronous result callback: onSuccess receives the typed result and onFailure receives
 * a message string.
 */
package com.sysalor.drawshow.ui.mvpbase;

public interface CallBack<T> {

    void onSuccess(T t);

    void onFailure(String s);

}
