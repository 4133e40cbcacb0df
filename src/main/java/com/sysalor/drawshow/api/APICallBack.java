/*
 * Receives a request's outcome: failure with an error, or succecc with the result.
 */
package com.sysalor.drawshow.api;

public interface APICallBack<T> {

    void failure(Object e);

    void succecc(T t);
}
