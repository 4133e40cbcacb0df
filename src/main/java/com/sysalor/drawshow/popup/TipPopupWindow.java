/*
 * A focusable tip popup that inflates a caller-given layout, writes the tip into its text view and
 * measures it up front. Because of that measure, getContentHeight can report a height before the
 * popup is shown, for example to work out a y offset. showAt defers showing to the anchor's queue
 * and skips a finishing activity or a tip that is already showing.
 */
package com.sysalor.drawshow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;

public class TipPopupWindow extends PopupWindow {

    private Context context;


    public TipPopupWindow(Context context, int resId, String tip) {
       super(context);
       this.context=context;

        // The layout passed in must contain a TextView with id text.
        View contentView= LayoutInflater.from(context).inflate(resId,null);
        TextView txt= (TextView) contentView.findViewById(R.id.text);
        txt.setText(tip);


        // Measuring before the popup is shown makes the measured height available to
        // getContentHeight.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background means only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    public int getContentHeight(){
       return getContentView().getMeasuredHeight();
    }

    public void showAt(View view, int x, int y) {
        try {
            if (((BaseAppCompatActivity) context).isFinishing())
                return;
            view.post(() -> {
                // Checked again when the task runs, which skips a finishing activity and avoids
                // showing a tip that is already up.
                if (((BaseAppCompatActivity) context).isFinishing() || isShowing())
                    return;
                showAsDropDown(view, x, y);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
