/*
 * Shows a MaterialDialog with a name, a URL and a time in a fixed custom layout. The dialog is
 * built once in the constructor, and the chained setters only store values. show copies those
 * values into the views before displaying, so the setters must be called before show.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseActivity;

public class DetailDialog {

    private MaterialDialog mDialog;
    private Context mContext;
    private String referName;
    private String referUrl;
    private String time;

    public DetailDialog(Context mContext) {
        this.mContext = mContext;
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.layout_detail_dialog, false)
                .build();
    }

    /**
     * Runs on every show, so the latest setter values win. Name and URL keep the layout's own text
     * when they are empty or null. Time is always written, so a null time clears the view.
     */
    private void initData() {
        View view = mDialog.getCustomView();
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvUrl = view.findViewById(R.id.tv_url);
        TextView tvDetailClose = view.findViewById(R.id.tv_close);
        TextView tv_submit_time_day = view.findViewById(R.id.tv_time);
        if (!TextUtils.isEmpty(referName)) {
            tvName.setText(referName);
        }
        if (!TextUtils.isEmpty(referUrl)) {
            tvUrl.setText(referUrl);
        }
        tv_submit_time_day.setText(time);
        tvDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public DetailDialog setReferName(String referName) {
        this.referName = referName;
        return this;
    }

    public DetailDialog setReferUrl(String referUrl) {
        this.referUrl = referUrl;
        return this;
    }

    public DetailDialog setTime(String time) {
        this.time = time;
        return this;
    }

    public DetailDialog show() {
        initData();
        // The cast requires the context to be a BaseActivity. Nothing is shown while that activity
        // is finishing, or when the dialog is already showing.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
        return this;
    }

}
