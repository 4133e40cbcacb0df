/*
 * A one-method callback that delivers a single result of type T.
 */
package com.sysalor.drawshow.thirdparty.imageselector.base;

public interface ResultCallback<T> {

    void onResult(T r);
}
