/*
 * Pairs an int count with a title string. Both are public and are set by the constructor.
 */
package com.sysalor.drawshow.service;

/**
 * 标题和数量
 */

public class TitledCount {
    /**
     * 数量
     */
    public int count;
    /**
     * 标题
     */
    public String text;

    public TitledCount(int count, int image, String text) {
        this.count = count;
        this.text = text;
    }
}
