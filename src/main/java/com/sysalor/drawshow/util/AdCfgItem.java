/*
 * Pairs a name with a double value in two public, mutable fields.
 */
package com.sysalor.drawshow.util;

public class AdCfgItem {
    public String name;
    public double value;

    public AdCfgItem(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
