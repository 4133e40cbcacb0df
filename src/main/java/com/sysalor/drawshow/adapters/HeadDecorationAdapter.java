/*
 * Binds avatar decorations into a list, each row showing the decoration's name and its image
 * loaded from a work-image URL built from its file name.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.HeadDecorationBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class HeadDecorationAdapter extends BaseQuickAdapter<HeadDecorationBean.ListBean, BaseViewHolder> {

    public HeadDecorationAdapter(int layoutResId, List<HeadDecorationBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadDecorationBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.img);
        // Goes through the default loading helper, which takes no size or cache flag.
        GlideUtils.loadDefaultImage(imageView, UrlHelper.buildWorkImageUrl(item.getFileName()));

        helper.setText(R.id.name, item.getName());
    }

}
