/*
 * Immutable value object: url and parentDir are fixed at construction and only read afterwards,
 * and either is null if the caller passed null.
 */
package com.sysalor.drawshow.bean;

/**
 * One visited page of a detail screen: its request url and the folder it was opened from.
 */
public class PageData {

    private String url;
    private String parentDir;

    public PageData(String url, String parentDir) {
        this.url = url;
        this.parentDir = parentDir;
    }

    public String getUrl() {
        return url;
    }

    public String getParentDir() {
        return parentDir;
    }
}
