/*
 * Mutable width and height pair. The constructor stores both values as given, with no range
 * checks.
 */
package com.sysalor.drawshow.service;

/**
 * 两个参数的基本类型int包装类，WIDTH and HEIGHT
 */
public class IntSize {
    /**
     * wide
     */
    public int width;
    /**
     * tall
     */
    public int height;

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
