/*
 * Callback that receives a layer's new alpha as a plain int.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerAlphaChangedListener {
    void onAlphaChanged(int alpha);
}
