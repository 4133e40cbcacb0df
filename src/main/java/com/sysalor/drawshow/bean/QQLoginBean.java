/*
 * Read-only reply model; nickname is its only field.
 */
package com.sysalor.drawshow.bean;

/**
 * QQ user info reply.
 */
public class QQLoginBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
