package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

/**
 * Each item is an image path. UrlHelper.buildWorkImageUrl turns it into the URL that is loaded into the
 * row's image view.
 */
public class SinglePictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SinglePictureAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.coment_item_rv_portrait);
        GlideHelper.with(imageView.getContext()).load(UrlHelper.buildWorkImageUrl(item)).into(imageView);
    }
}
