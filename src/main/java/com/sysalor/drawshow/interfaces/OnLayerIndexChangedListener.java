/*
 * Callback that receives the selected index after a layer's index changes.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerIndexChangedListener {
    void onIndexChanged(int selectedIndex);
}
