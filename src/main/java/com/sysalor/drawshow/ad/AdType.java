/*
 * Holds string names for the four ad formats that AdManager.getConfigs assigns per placement, plus
 * an empty source-retained annotation.
 */
package com.sysalor.drawshow.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdType {
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video";

    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_TYPE {
    }
}
