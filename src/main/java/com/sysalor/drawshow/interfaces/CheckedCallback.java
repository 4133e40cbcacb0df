/*
 * Callback told whether a toggled action ended in the checked state.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Told whether an action such as follow or favourite ended checked.
 */
public interface CheckedCallback {
    void onChecked(boolean checked);
}
