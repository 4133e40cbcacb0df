/*
 * Callback that receives a single boolean result from an operation.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets one boolean result.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
