/*
 * Callback that receives a single int value from a selection.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets one int value, such as the index of the selected layer.
 */
public interface ValueCallback {
    void onValue(int value);
}
