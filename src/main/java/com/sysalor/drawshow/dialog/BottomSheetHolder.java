/*
 * Builds and wraps a bottom sheet whose content is a vertical LinearLayout assembled by the nested
 * Builder. The Builder collects a custom layout or view, clickable button rows and a dismiss
 * listener. build() then creates the holder with the chosen theme and fills its dialog. The holder
 * itself only shows, dismisses or hands out that dialog.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.sysalor.drawshow.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.sysalor.drawshow.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetHolder {
    private BottomSheetDialog dialog;

    public BottomSheetHolder(Context context, int theme) {
        dialog = new BottomSheetDialog(context, theme);
    }


    /**
     * 隐藏布局view
     */
    public void dismiss() {
        //防止dialog为空的情况
        if (null != dialog) {
            dialog.dismiss();
        }

    }

    public BottomSheetDialog getDialog() {
        return dialog;
    }

    /**
     * 显示布局view
     */
    public void show() {
        //防止dialog为空的情况
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    public static class Builder {
        private boolean cancelable = true;
        private Context context;
        private int theme;
        private View customView;
        private String title;
        private int customLayoutRes;
        private DialogInterface.OnDismissListener dismissListener;
        private int itemLayoutRes;
        private List<View> buttonViews = new ArrayList<>();

        public Builder(Context context) {
            // Defaults to the app's BottomSheetDialog style.
            this(context, R.style.BottomSheetDialog);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            // A theme of 0 is ignored and leaves the field at 0; with a null context the
            // constructor returns before the theme is stored.
            if (context == null) return;
            if (theme != 0)
                this.theme = theme;
        }

        public Builder addButton(@StringRes int resId, View.OnClickListener onClickListener) {
            // Each call inflates one row from the default item layout, since itemLayoutRes stays 0
            // unless set, and that layout must hold a TextView with id txt_click. With a null
            // parent the row root's layout_ attributes are dropped. Rows are kept in call order.
            View inflate = LayoutInflater.from(context).inflate(itemLayoutRes == 0 ? R.layout.item_bottom_sheet : itemLayoutRes, null);
            ((TextView) inflate.findViewById(R.id.txt_click)).setText(resId);
            inflate.setOnClickListener(onClickListener);
            buttonViews.add(inflate);
            return this;
        }

        /**
         * Same as addButton but takes the label text directly instead of a string resource.
         */
        public Builder addButtonWithText(String resId, View.OnClickListener onClickListener) {
            View inflate = LayoutInflater.from(context).inflate(itemLayoutRes == 0 ? R.layout.item_bottom_sheet : itemLayoutRes, null);
            ((TextView) inflate.findViewById(R.id.txt_click)).setText(resId);
            inflate.setOnClickListener(onClickListener);
            buttonViews.add(inflate);
            return this;
        }

        public BottomSheetHolder build() {

            BottomSheetHolder pop = new BottomSheetHolder(context, theme);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Pads the column by 10dp at top and bottom, converted to pixels for the device
            // density.
            layout.setPadding(0, DensityUtils.dpToPx(context, 10.0F), 0, DensityUtils.dpToPx(context, 10.0F));
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // setCustomLayout and setCustomView clear each other, so at most one of these two
            // blocks adds content, and it sits above the buttons.
            if (customLayoutRes != 0) {
                View inflate = LayoutInflater.from(context).inflate(customLayoutRes, null);
                layout.addView(inflate);


            }
            if (customView != null) {
                layout.addView(customView);
            }

            if (null != buttonViews && buttonViews.size() > 0)
                for (View v : buttonViews) {
                    layout.addView(v);
                }
            // The title row is inserted at index 0 after everything else, so it always ends up on
            // top. For example, a custom view, two buttons and a title give the order title,
            // custom view, button, button.
            if (!TextUtils.isEmpty(title)) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_title, null);
                ((TextView) inflate.findViewById(R.id.title)).setText(title);
                layout.addView(inflate, 0);
            }
            // cancelable only controls touches outside the sheet; it does not change back-key
            // handling.
            pop.dialog.setCanceledOnTouchOutside(cancelable);
            pop.dialog.setContentView(layout);
            pop.dialog.setOnDismissListener(dismissListener);
            return pop;
        }

        public Builder setCustomLayout(@LayoutRes int customLayout) {

            customView = null;
            this.customLayoutRes = customLayout;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            customLayoutRes = 0;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Returns void, so it cannot be chained and must be called before build() to take effect.
         */
        public void setDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
        }
    }
}
