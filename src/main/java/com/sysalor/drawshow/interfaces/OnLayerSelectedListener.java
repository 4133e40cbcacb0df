/*
 * Callback that receives the index of the layer just selected.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerSelectedListener {
    void onLayerSelected(int selectedIndex);
}
