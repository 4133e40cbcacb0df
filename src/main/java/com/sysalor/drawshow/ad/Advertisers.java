/*
 * String constants naming ad networks, as short numeric codes and as lowercase names;
 * AdmobAdManager passes the admob name to adCount as the advertiser.
 */
package com.sysalor.drawshow.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Advertisers {

    /**
     * Marker annotation with no elements, kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADVERTISERS{}

    public static final String ADVERTISERS_AD_MOB="1";
    public static final String ADVERTISERS_FACEBOOK ="2";
    public static final String ADVERTISERS_BAT_MO_BI="3";


    public static final String ADVERTISERS_DETAIL_AD_MOB="admob";
    public static final String ADVERTISERS_DETAIL_FACEBOOK ="facebook";
    public static final String ADVERTISERS_DETAIL_BAT_MO_BI="batmobi";

}
