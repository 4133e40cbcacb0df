/*
 * Builds a popup menu of text rows: each addItem call inflates one row, sets its title and click
 * listener and queues it, then create appends the queued rows to the window's LinearLayout and
 * measures again. Callers chain addItem calls, call create once, then show the QuickPopupWindow
 * returned by getWindow.
 */
package com.sysalor.drawshow.windows;

import android.content.Context;
import androidx.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;

import java.util.ArrayList;
import java.util.List;

public class MenuWindow {

    private Context mContext;
    private List<View> viewList = new ArrayList<>();
    private QuickPopupWindow window;

    public MenuWindow(Context context) {
        this.mContext = context;
        window = new QuickPopupWindow.Builder(mContext)
                .setView(R.layout.window_menu)
                .setBackGroundLevel(1.0f)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.pop_scale_anime)
                .create();
    }

    /**
     * Looks up the string resource in the stored context and passes it on to the String overload.
     */
    public MenuWindow addItem(@StringRes int resid, View.OnClickListener onClickListener) {
        String title = mContext.getString(resid);
        return addItem(title, onClickListener);
    }

    /**
     * The item layout's root view must be a TextView, or the cast fails; returns this so calls can
     * be chained.
     */
    public MenuWindow addItem(String title, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_menu_item, null);
        TextView textview = (TextView) view;
        textview.setText(title);
        textview.setOnClickListener(onClickListener);
        viewList.add(view);
        return this;
    }

    /**
     * Only rows queued before this call are attached; rows added afterwards stay in the list and
     * are not shown.
     */
    public void create() {
        LinearLayout linearLayout = (LinearLayout) window.getContentView().findViewById(R.id.LinearLayout);
        for (View v : viewList) {
            linearLayout.addView(v);
        }
        // Measured again with the items in, so getWidth/getHeight give the filled size.
        window.measureWidthAndHeight(window.getContentView());
    }

    public void dismiss() {
        if (window != null){
            window.dismiss();
        }
    }

    public QuickPopupWindow getWindow() {
        return window;
    }
}
