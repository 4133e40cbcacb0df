/*
 * Pairs one boolean flag with an int count, both public and mutable.
 */
package com.sysalor.drawshow.service;

public class FlagCountPair {
    public boolean flag;
    public int count;

    public FlagCountPair(boolean flag, int count) {
        this.flag = flag;
        this.count = count;

    }
}
