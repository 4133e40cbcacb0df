package com.sysalor.quicklogin.interfaces;

/**
 * Answer of a one-tap login request.
 */
public interface Result<T> {
    void onResult(T result);
}
