/*
 * Declares five constants, Pen through Filling; reordering changes their ordinals.
 */
package com.sysalor.drawshow.bean;

public enum SelectTypeB {
    Pen, Brush, Erase, EraseBlend, Filling
}
