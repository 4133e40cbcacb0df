/*
 * Holds integer ids for the eleven ad placements, 1 to 11, which AdManager.getConfigs sets on each
 * bean. Its string placement keys "1" to "11" use the same numbers. The source-retained annotation
 * declares no members.
 */
package com.sysalor.drawshow.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdPlacement {
    public static final int PLACEMENT_SUBMISSION_DETAIL = 1;
    public static final int PLACEMENT_DOWNLOAD_TUTORIAL = 2;
    public static final int PLACEMENT_INFORMATION_FLOW = 3;
    public static final int PLACEMENT_SHARE_CENTER = 4;
    public static final int PLACEMENT_APP_EXIT = 5;
    public static final int PLACEMENT_DRAW_EXIT = 6;
    public static final int PLACEMENT_SUBMIT_ORIGINAL_EXIT = 7;
    public static final int PLACEMENT_WATERMARK = 8;
    public static final int PLACEMENT_TAG = 9;
    public static final int PLACEMENT_RECOMMEND_DRAWINGS = 10;
    public static final int PLACEMENT_BACKUP_DRAWINGS = 11;


    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_PLACEMENT {
    }
}
