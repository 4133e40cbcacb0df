/*
 * Four integer codes, 1 to 4, name the places a rewarded ad can be shown; the nested annotation
 * has source retention, so it is dropped at compile time.
 */
package com.sysalor.drawshow.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RewardedAdPos {
    public static final int REWARDED_AD_POS_TAG = 1;
    public static final int REWARDED_AD_POS_RECOMMEND_DRAWINGS = 2;
    public static final int REWARDED_AD_POS_WATERMARK = 3;
    public static final int REWARDED_AD_POS_BACKUP_DRAWINGS = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface REWARDED_AD_POS {
    }
}
