/*
 * Callback that receives a single string value.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets one string, such as a label that was added.
 */
public interface StringCallback {
    void onString(String string);
}
