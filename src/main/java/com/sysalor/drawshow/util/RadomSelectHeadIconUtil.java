/*
 * Picks one of six built-in head-icon drawables at random, using the resources of the given
 * Context.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sysalor.drawshow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadomSelectHeadIconUtil {
    public static Drawable selectIcon(Context context)
    {
        List<Drawable> icons = new ArrayList<Drawable>();// 头像背景
        icons.add(context.getResources().getDrawable(R.mipmap.headicon101));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon102));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon103));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon104));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon105));
        icons.add(context.getResources().getDrawable(R.mipmap.headicon106));
        // All six drawables are loaded on every call; shuffling and taking index 0 gives each icon
        // an equal chance, and the list is never empty.
        Collections.shuffle(icons);
        return icons.get(0);
    }

}
