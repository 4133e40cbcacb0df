/*
 * Groups string keys under an annotation type with no elements. Interface members are implicitly
 * public static final, so the keys are shared constants, while the annotation itself is dropped at
 * compile time.
 */
package com.sysalor.drawshow.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PreLoadAdFlag {
    String DSAD_TAG = "dsad_tag";
    String DSAD_INFORMATION_FLOW = "dsAd_information_flow";
    String DSAD_HOME_EXIT = "dsAd_home_exit";
    String DSAD_SUBMIT_ORIGINAL_EXIT = "dsad_submit_original_exit";
    String DSAD_DRAW_EXIT = "dsAd_draw_exit";
    String DSAD_WATERMARK = "dsad_watermark";
    String DSAD_DOWLOAD_TUTORIAL = "dsAd_dowload_tutorial";
    String DSAD_SHARE_CENTER = "dsAd_share_center";
    String DSAD_BACKUP_DRAWINGS = "dsad_backup_drawings";
    String DSAD_RECOMMEND_DRAWINGS = "dsad_recommend_drawings";
}
