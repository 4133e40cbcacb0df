/*
 * Getters only over access_token and openid, both null until filled from the reply.
 */
package com.sysalor.drawshow.bean;

/**
 * WeChat OAuth access token reply.
 */
public class WeiXinToken {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
