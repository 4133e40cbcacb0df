/*
 * Callback contract: succecc receives a result of type T, and failure receives any Object.
 */
package com.sysalor.drawshow.api;

public interface CallBack<T> {
    void succecc(T message);

    void failure(Object object);
}
