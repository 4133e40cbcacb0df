/*
 * Mutable holder; whoever sets mShapeType chooses the shape.
 */
package com.sysalor.drawshow.bean;

/**
 * Current editing tool state; mShapeType is the shape command name ("line", "rect", ...).
 */
public class EditToolData {
    public String mShapeType;
}
