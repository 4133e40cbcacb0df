/*
 * Names the eight tool choices that EditToolBean switches on.
 */
package com.sysalor.drawshow.bean;

public enum EditToolSelectType {
    Pencil,PencilA,Brush,BrushA,EraseA,EraseB,Filling,Floodfill
}
