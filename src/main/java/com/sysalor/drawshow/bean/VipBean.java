/*
 * Getters only; vipInfo may be null, so callers check it before reading days or noAd.
 */
package com.sysalor.drawshow.bean;

/**
 * Reply of the VIP info request.
 */
public class VipBean {

    private String success;
    private VipInfoBean vipInfo;

    public String getSuccess() {
        return success;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }
}
