/*
 * Both values are text with getters only, so a test such as "1".equals(getNoAd()) compares
 * strings, and "01" would not match.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;

/**
 * VIP state of an account: days left ("0" when none) and noAd ("1" when ads are off). Kept
 * Serializable because UserBean holding it is written with ObjectOutputStream.
 */
public class VipInfoBean implements Serializable {

    private String days;
    private String noAd;

    public String getDays() {
        return days;
    }

    public String getNoAd() {
        return noAd;
    }
}
