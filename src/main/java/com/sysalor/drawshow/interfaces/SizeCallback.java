/*
 * Callback that receives two ints, such as a start and an end position.
 */
package com.sysalor.drawshow.interfaces;

/**
 * Gets two ints, such as the from and to positions of a dragged layer.
 */
public interface SizeCallback {
    void onSize(int from, int to);
}
