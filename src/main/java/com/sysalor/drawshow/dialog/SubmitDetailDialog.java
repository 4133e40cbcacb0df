package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;

public class SubmitDetailDialog {

    private Context mContext;
    private BottomSheetHolder menuDialog;
    private String titleText;
    private String title;
    private String copyRight;
    private String url;
    private String time;

    public SubmitDetailDialog(Context mContext) {
        this.mContext = mContext;
    }

    private View customView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.submit_detail_dialog_custom_view, null);
        BaseViewHolder helper = new BaseViewHolder(view);
        if (!TextUtils.isEmpty(titleText)) {
            helper.setText(R.id.tv_copyright_txt, titleText);
        }
        helper.setText(R.id.tv_submit_name, title);
        if (!TextUtils.isEmpty(copyRight)) {
            helper.setText(R.id.tv_copyright, copyRight);
        }
        if (!TextUtils.isEmpty(url)) {
            helper.setText(R.id.tv_source, url);
        }
        helper.setText(R.id.tv_time, time);
        return view;
    }

    /**
     * Calling create again builds a new sheet with the current values and replaces the reference
     * to the old one.
     */
    public SubmitDetailDialog create() {
        menuDialog = new BottomSheetHolder.Builder(mContext)
                .setCustomView(customView(mContext))
                .build();
        return this;
    }

    public void dismiss() {
        menuDialog.dismiss();
    }

    public SubmitDetailDialog setCopyRight(String copyRight) {
        this.copyRight = copyRight;
        return this;
    }

    public SubmitDetailDialog setTime(String time) {
        this.time = time;
        return this;
    }

    public SubmitDetailDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SubmitDetailDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public SubmitDetailDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public void show() {
        menuDialog.show();
    }

}
