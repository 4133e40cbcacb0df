/*
 * Paints each palette swatch by setting a color parsed from its string onto the swatch view's
 * gradient background.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.ColorPalette;

import java.util.List;

public class ColorListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ColorListAdapter(int resId, List<String> pallet) {
        super(resId, pallet);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // mutate() gives this view its own drawable state, so setting one swatch's color does not
        // recolor other views sharing the same background.
        try {
            ((GradientDrawable) helper.getView(R.id.item_color_view).getBackground().mutate()).setColor(ColorPalette.parseColorOrDefault(item,android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
