/*
 * Renders the gallery's sections. Headers get text derived from the section's header string, and
 * items get a thumbnail and selection styling. convert and convertHead cast each entry to
 * GallerySection and pass it on.
 */
package com.sysalor.drawshow.ui.gallery;

import com.sysalor.drawshow.glide.GlideHelper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.glide.GlideImageLoader;

import java.util.List;

public class TimeGalleryAdapter extends BaseSectionQuickAdapter {
    public TimeGalleryAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        setHeaderText(helper, (GallerySection) item);
    }

    @Override protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (GallerySection) item);
    }

    protected void convertItem(BaseViewHolder helper, GallerySection items) {
        final GalleryBean item = items.t;
        // Disk caching is off and the bean's signature is part of the cache key, so a changed
        // signature forces a fresh thumbnail load.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .signature(new ObjectKey(item.signature))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.empty_photo);
        GlideHelper.with(App.getContext())
                .load(item.thumbnailPath)
                .apply(options)
                .into((ImageView) helper.getView(R.id.gallery_item_icon));
        // Flagged items show the delete mark and shrink to 0.91 by 0.92. The else branch resets
        // the scale, because recycled views keep their previous one.
        helper.setGone(R.id.delete_markView, item.mIsDelete);
        if (item.mIsDelete) {
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleX(0.91f);
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleY(0.92f);
        } else {
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleX(1f);
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleY(1f);
        }
        helper.setGone(R.id.iv_new_user_icon, item.workingFolder.endsWith("new_user"));
    }

    /**
     * Type 1 headers drop their first five characters, so "abcdefg" shows "fg". Other headers are
     * split on "/" and show their first two parts swapped, so "x/y" becomes "y/x"; they must
     * contain at least one "/".
     */
    protected void setHeaderText(BaseViewHolder helper, GallerySection section) {
        String text;
        if (section.galleryType == 1) {
            text = section.header.substring(5, section.header.length());
        } else {
            String[] split = section.header.split("/");
            text = split[1] + "/" + split[0];
        }
        helper.setText(R.id.tv_time, text);
    }
}
