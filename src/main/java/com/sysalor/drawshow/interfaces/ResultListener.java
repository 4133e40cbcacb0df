/*
 * Callback told about soft keyboard visibility changes, along with the keyboard height.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Told when the soft keyboard shows or hides, with its height.
 */
public interface ResultListener {
    void onResult(boolean visible, int keyboardHeight);
}
