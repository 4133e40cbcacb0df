/*
 * Gathers the app keys and the per-slot unit ids as string constants, with no logic of its own.
 * The constants are grouped by slot: banner, interstitial, native and rewarded. Each non-rewarded
 * slot is declared once under each of the FACEBOOK, BAT_MO_BI and AD_MOB prefixes, so one slot
 * maps to three ids.
 */
package com.sysalor.drawshow.ad;

public class AdIds {

    //admob
    public static final String AD_MOB_APPKEY = "YOUR_ADMOB_APP_ID";

    //batmobi
    public static final String BAT_MO_BI_APPKEY = "YOUR_BATMOBI_APP_KEY";
    //脸书
    public static final String ID_FACEBOOK_BANNER_SUBMIT_DETAIL = "YOUR_FACEBOOK_BANNER_SUBMIT_DETAIL_ID";
    /**
     * This is the same submit-detail banner slot as the line above, under the BAT_MO_BI prefix.
     * The AD_MOB entry that follows completes the triple for this slot.
     */
    public static final String ID_BAT_MO_BI_BANNER_SUBMIT_DETAIL = "YOUR_BATMOBI_BANNER_SUBMIT_DETAIL_ID";

    public static final String ID_AD_MOB_BANNER_SUBMIT_DETAIL = "YOUR_ADMOB_BANNER_SUBMIT_DETAIL_ID";

    //脸书
    public static final String ID_FACEBOOK_INTERSTITIAL_DRAW_EXIT = "YOUR_FACEBOOK_INTERSTITIAL_DRAW_EXIT_ID";
    /**
     * The draw-exit interstitial follows the same three-prefix grouping as the banner, in the same
     * prefix order.
     */
    public static final String ID_BAT_MO_BI_INTERSTITIAL_DRAW_EXIT = "YOUR_BATMOBI_INTERSTITIAL_DRAW_EXIT_ID";

    public static final String ID_AD_MOB_INTERSTITIAL_DRAW_EXIT = "YOUR_ADMOB_INTERSTITIAL_DRAW_EXIT_ID";

    public static final String ID_FACEBOOK_INTERSTITIAL_SUBMIT_ORIGINAL_EXIT = "YOUR_FACEBOOK_INTERSTITIAL_SUBMIT_ORIGINAL_EXIT_ID";
    public static final String ID_BAT_MO_BI_INTERSTITIAL_SUBMIT_ORIGINAL_EXIT = "";
    public static final String ID_AD_MOB_INTERSTITIAL_SUBMIT_ORIGINAL_EXIT = "YOUR_ADMOB_INTERSTITIAL_SUBMIT_ORIGINAL_EXIT_ID";


    /**
     * The native slots begin here, covering download tutorial, flow information, app exit and
     * share center. Each of these repeats the three-prefix pattern.
     */
    public static final String ID_FACEBOOK_NATIVE_DOWNLOAD_TUTORIAL = "YOUR_FACEBOOK_NATIVE_DOWNLOAD_TUTORIAL_ID";
    public static final String ID_BAT_MO_BI_NATIVE_DOWNLOAD_TUTORIAL = "YOUR_BATMOBI_NATIVE_DOWNLOAD_TUTORIAL_ID";
    public static final String ID_AD_MOB_NATIVE_DOWNLOAD_TUTORIAL = "YOUR_ADMOB_NATIVE_DOWNLOAD_TUTORIAL_ID";


    public static final String ID_FACEBOOK_NATIVE_FLOW_INFORMATION = "YOUR_FACEBOOK_NATIVE_FLOW_INFORMATION_ID";
    public static final String ID_BAT_MO_BI_NATIVE_FLOW_INFORMATION = "YOUR_BATMOBI_NATIVE_FLOW_INFORMATION_ID";
    public static final String ID_AD_MOB_NATIVE_FLOW_INFORMATION = "YOUR_ADMOB_NATIVE_FLOW_INFORMATION_ID";

    //应用退出
    public static final String ID_FACEBOOK_NATIVE_APP_EXIT = "YOUR_FACEBOOK_NATIVE_APP_EXIT_ID";
    public static final String ID_BAT_MO_BI_NATIVE_APP_EXIT = "YOUR_BATMOBI_NATIVE_APP_EXIT_ID";
    public static final String ID_AD_MOB_NATIVE_APP_EXIT = "YOUR_ADMOB_NATIVE_APP_EXIT_ID";


    /**
     * This is the last native triple, for the share center slot, and it keeps the same prefix
     * order.
     */
    public static final String ID_FACEBOOK_NATIVE_SHARE_CENTER = "YOUR_FACEBOOK_NATIVE_SHARE_CENTER_ID";
    public static final String ID_BAT_MO_BI_NATIVE_SHARE_CENTER = "YOUR_BATMOBI_NATIVE_SHARE_CENTER_ID";
    public static final String ID_AD_MOB_NATIVE_SHARE_CENTER = "YOUR_ADMOB_NATIVE_SHARE_CENTER_ID";

    //////////////////////////////////////////////////////////////////////////////////////////////
    //激励视频

    public static final String ID_AD_MOB_REWARDED_WATERMARK = "YOUR_ADMOB_REWARDED_WATERMARK_ID";


    /**
     * Rewarded slots exist only under the AD_MOB prefix. This section has no FACEBOOK or BAT_MO_BI
     * counterparts, so each of its four slots maps to exactly one id.
     */
    public static final String ID_AD_MOB_REWARDED_RECOMMENDED_DRAWINGS = "YOUR_ADMOB_REWARDED_RECOMMENDED_DRAWINGS_ID";

    public static final String ID_AD_MOB_REWARDED_BACKUP_DRAWINGS = "YOUR_ADMOB_REWARDED_BACKUP_DRAWINGS_ID";


    /**
     * This final rewarded constant closes the class. Like the other three rewarded ids, it stands
     * alone rather than as part of a triple.
     */
    public static final String ID_AD_MOB_REWARDED_TAG = "YOUR_ADMOB_REWARDED_TAG_ID";

}
