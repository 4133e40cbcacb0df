/*
 * Callback giving a layer position and whether that layer is now visible.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerHideListener {
    void onLayerHide(int pos, boolean isVisible);
}
