/*
 * Callback given the selected index after a layer has been added.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerAddedListner {
    void onLayerAdded(int selectedIndex);
}
