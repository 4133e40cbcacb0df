/*
 * Getters only over nickname and unionid, both null until the reply is filled in.
 */
package com.sysalor.drawshow.bean;

/**
 * WeChat user info reply.
 */
public class WeiXinInfo {

    private String nickname;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
