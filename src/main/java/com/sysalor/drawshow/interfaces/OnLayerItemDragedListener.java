/*
 * Callback giving a dragged layer item's start and end positions.
 */
package com.sysalor.drawshow.interfaces;

public interface OnLayerItemDragedListener {
    void onItemDraged(int from, int to);
}
