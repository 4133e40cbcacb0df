/*
 * Getters only: id is a long that reads 0 until set, and name is text.
 */
package com.sysalor.drawshow.bean;

/**
 * Weibo user info reply.
 */
public class WeiboBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
