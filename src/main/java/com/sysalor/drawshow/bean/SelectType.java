/*
 * Lists the selectable drawing tools: pen, brush, two erase modes and fill.
 */
package com.sysalor.drawshow.bean;

public enum SelectType {

    Pen,
    Brush,
    Erase,
    EraseBlend,
    Filling

}
