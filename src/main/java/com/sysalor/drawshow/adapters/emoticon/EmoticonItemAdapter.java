/*
 * Binds one emoticon per cell by loading its picture into the cell's image view.
 */
package com.sysalor.drawshow.adapters.emoticon;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.EmoticonBean;
import com.sysalor.drawshow.util.GlideUtils;

import java.util.List;

/**
 * description：具体表情适配器
 */

public class EmoticonItemAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {
    public EmoticonItemAdapter(int layoutResId, List<EmoticonBean> emoticonList) {
        super(layoutResId, emoticonList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonBean item) {
        // The layout passed in must contain iv_emoticon.
        ImageView imageView = helper.getView(R.id.iv_emoticon);
        GlideUtils.loadImage(imageView, item.getEmoticonPicture());
    }
}
