/*
 * Maps a level number from 1 to 6 to its level icon, either setting the icon on an ImageView or
 * returning its drawable resource id.
 */
package com.sysalor.drawshow.util;

import android.view.View;
import android.widget.ImageView;

import com.sysalor.drawshow.R;

public class ImgUtil {
    /**
     * Any level other than 2 to 6, such as 0, -1 or 7, shares the case 1 branch and shows
     * icon_lv1.
     */
    public static void setLevel(ImageView imgView, int level) {
        switch (level) {
            case 1:
            default:
                imgView.setImageResource(R.drawable.icon_lv1);
                break;
            case 2:
                imgView.setImageResource(R.drawable.icon_lv2);
                break;
            case 3:
                imgView.setImageResource(R.drawable.icon_lv3);
                break;
            case 4:
                imgView.setImageResource(R.drawable.icon_lv4);
                break;
            case 5:
                imgView.setImageResource(R.drawable.icon_lv5);
                break;
            case 6:
                imgView.setImageResource(R.drawable.icon_lv6);
                break;
        }
        // The view is made visible on every call, even if it was hidden before.
        imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same mapping as setLevel, so both switches must change together; for example, 4
     * gives icon_lv4 and 9 gives icon_lv1.
     */
    public static int getLevelImgResId(int level) {
        int resId;
        switch (level) {
            case 1:
            default:
                resId = R.drawable.icon_lv1;
                break;
            case 2:
                resId = R.drawable.icon_lv2;
                break;
            case 3:
                resId = R.drawable.icon_lv3;
                break;
            case 4:
                resId = R.drawable.icon_lv4;
                break;
            case 5:
                resId = R.drawable.icon_lv5;
                break;
            case 6:
                resId = R.drawable.icon_lv6;
                break;
        }
        return resId;
    }
}
