/*
 * Maps a side-menu entry type to the drawable shown for it.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.SideMenuItem;

public class ImageManager {
    public static int getImageResId(SideMenuItem.Type item) {
        int resId;
        switch (item) {
            case CATEGORY:
                resId = R.drawable.ic_category;
                break;
            case GALLERY:
                resId = R.drawable.menu_gallery;
                break;
            case DOWNLOADLIST:
                resId = R.drawable.ic_download;
                break;
            // Any other type falls back to the launcher icon; a null type throws
            // NullPointerException at the switch.
            default:
                resId = R.mipmap.ic_launcher;
                break;
        }
        return resId;
    }

}
