/*
 * Callback that receives a position together with an int value for it.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets a position and a value for it, such as a layer and its new alpha.
 */
public interface PositionCallback {
    void onPosition(int position, int value);
}
