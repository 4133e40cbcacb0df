/*
 * Callback that receives a single int value from an operation.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets one int, such as the index of an added layer.
 */
public interface IntCallback {
    void onInt(int value);
}
