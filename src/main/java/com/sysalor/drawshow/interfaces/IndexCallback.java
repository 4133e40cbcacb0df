/*
 * Callback that receives the index of an affected item.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets the index of an item, such as a removed layer.
 */
public interface IndexCallback {
    void onIndex(int index);
}
