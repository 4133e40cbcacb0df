/*
 * Maps side-menu types and category tab types to the string resources used as their titles.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.CategoryItem;
import com.sysalor.drawshow.bean.SideMenuItem;

public class StringManager {
    public static int getStringResId(SideMenuItem.Type item) {
        int resId;
        switch (item) {
            case CATEGORY:
                resId = R.string.category_title;
                break;
            case GALLERY:
                resId = R.string.gallery_title;
                break;
            case DOWNLOADLIST:
                resId = R.string.download_list_title;
                break;
            // Any other menu type falls back to the app name string.
            default:
                resId = R.string.app_name;
                break;
        }
        return resId;
    }

    public static int getStringResId(CategoryItem.Type tab) {
        // Starts at 0 and has no default, so a tab type not listed below returns 0, which Android
        // treats as no resource.
        int resId = 0;
        // A null tab throws NullPointerException here, as switching on a null enum does.
        switch (tab) {
            case ALL:
                resId = R.string.all_title;
                break;
            case LEVEL:
                resId = R.string.level_title;
                break;
            case KIDS:
                resId = R.string.kids_title;
                break;
            case DAILYUPDATE:
                resId = R.string.daily_update;
                break;
        }
        return resId;
    }
}
