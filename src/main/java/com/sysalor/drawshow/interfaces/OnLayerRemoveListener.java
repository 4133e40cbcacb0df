/*
 * Callback that receives the selected position when a layer is removed.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerRemoveListener {
    void onLayerRemove(int selectedPos);
}
