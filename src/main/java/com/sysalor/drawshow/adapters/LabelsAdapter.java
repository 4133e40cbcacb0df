/*
 * Shows label names, each drawn in a color string taken from ColorPalette.getRandomColor and
 * parsed by Color.parseColor.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.Color;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.LabelBean;
import com.sysalor.drawshow.util.ColorPalette;

import java.util.List;

public class LabelsAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {
    public LabelsAdapter(@LayoutRes int layoutResId, @Nullable List<LabelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        helper.setText(R.id.text, item.getName());
        // A new color is picked on every bind, so a label's color can change when its row is
        // rebound while scrolling.
        helper.setTextColor(R.id.text, Color.parseColor(ColorPalette.getRandomColor()));

    }
}
