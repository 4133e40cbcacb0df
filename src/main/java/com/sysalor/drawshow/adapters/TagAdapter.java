/*
 * Binds each LabelBean to a tag chip: its name as text, its rgb string as text colour, and a
 * background resource picked by its checked state.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.LabelBean;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<LabelBean,BaseViewHolder> {


    public TagAdapter( int layoutResId, List<LabelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {

        helper.setText(R.id.text,item.getName());
        // Color.parseColor throws IllegalArgumentException on an rgb string it cannot parse, which
        // fails the bind.
        helper.setTextColor(R.id.text, Color.parseColor(item.getRgb()));
        helper.setBackgroundRes(R.id.text,item.isChecked()?item.getSelectRes():item.getUnselectRes());
    }
}
