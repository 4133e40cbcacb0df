/*
 * Holds app-wide mutable static state; the selection type starts at NEW.
 */
package com.sysalor.drawshow;

public class Globals {

    public static SelectType mSelectType = SelectType.NEW;

    public static boolean mBIntercepEvent = true;
}
