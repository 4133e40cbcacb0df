/*
 * Mutable holder of four public int ad-configuration fields, with no logic.
 */
package com.sysalor.drawshow.bean;

public class AdvConfig {
    public int verCode;
    public int newCnt;
    public int advDayLimit;
    public int advInterval;
}
