/*
 * Callback that receives a position together with a boolean flag for it.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets a position and a flag for it, such as a layer and whether it shows.
 */
public interface BooleanPositionCallback {
    void onToggle(int position, boolean value);
}
