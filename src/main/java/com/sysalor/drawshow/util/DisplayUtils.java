/*
 * Reads screen metrics in pixels: the width comes from the default display, and the status bar
 * height comes from a platform dimension found by reflection.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {

	// 获取屏幕的宽度，单位：px
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics scm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(scm);
		return scm.widthPixels;
	}

	/**
	 * Resolves the resource id held in the internal status_bar_height field and converts it to
	 * pixels; any failure in these steps returns -1.
	 */
	public static int getStatusBarHeight(Context context){
		Class<?> c;
		Object obj;
		Field field;
		int x, statusBarHeight = -1;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
