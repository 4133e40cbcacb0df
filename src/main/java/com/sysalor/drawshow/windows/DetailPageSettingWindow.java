/*
 * Popup window that shows the detail-settings layout, sized to its content and focusable, with a
 * color background and a scale animation; callers get the inflated view through getRootView to
 * find and wire its controls.
 */
package com.sysalor.drawshow.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sysalor.drawshow.R;

public class DetailPageSettingWindow extends PopupWindow {

    private View mRootView;

    public DetailPageSettingWindow(Context context) {
        super(context);
        // Inflated with no parent, so the size comes from the WRAP_CONTENT values set on the
        // window below.
        mRootView = LayoutInflater.from(context).inflate(R.layout.window_detail_settings, null);
        setContentView(mRootView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.pop_scale_anime);
    }

    public View getRootView() {
        return mRootView;
    }
}
