/*
 * Each code is kept as a String, so comparisons must use equals on the whole text; codeTen is the
 * two-character "10", not a number.
 */
package com.sysalor.drawshow.util;

/**
 * Menu style type and folder codes as the menu config sends them (see LayoutStyleUtil): "3" is a
 * folder menu, "7" the list style, and so on.
 */
public class TypeCodes {
    public static final String codeThree = "3";
    public static final String codeFour = "4";
    public static final String codeFive = "5";
    public static final String codeSix = "6";
    public static final String codeSeven = "7";
    public static final String codeEight = "8";
    public static final String codeNine = "9";
    public static final String codeTen = "10";
}
