/*
 * Binds a gallery grid split into sections: headers show a label derived from the section header,
 * and items show a thumbnail through Glide, from a local path or a remote URL. Each item also
 * reflects delete mode, shrinking the thumbnail and showing a delete mark, and shows a tutorial
 * mark when flagged.
 */
package com.sysalor.drawshow.adapters;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.bean.GallerySection;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

public class TimeGalleryAdapter extends BaseSectionQuickAdapter<GallerySection, BaseViewHolder> {

    public TimeGalleryAdapter(int layoutResId, int sectionHeadResId, List<GallerySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GallerySection item) {
        GalleryBean galleryBean = item.t;
        // Items with no GalleryBean skip binding altogether.
        if (galleryBean == null) {
            return;
        }
        NoCrashImageView imageView = helper.getView(R.id.item_time_gallery_iv);
        RequestOptions requestOptions;
        if (galleryBean.isLocal) {
            // Local thumbnails bypass the disk cache; the signature is part of Glide's cache key,
            // so a new signature forces a reload of the same path.
            requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.home_icon_poster_default)
                    .error(R.mipmap.ic_pic_failed_icon)
                    .signature(new ObjectKey(galleryBean.signature))
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            GlideHelper.with(App.getContext())
                    .load(galleryBean.thumbnailPath)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.home_icon_poster_default)
                    .error(R.mipmap.ic_pic_failed_icon)
                    .signature(new ObjectKey(galleryBean.signature));
            GlideHelper.with(App.getContext())
                    .load(galleryBean.thumbnailUrl).apply(requestOptions).into(imageView);
        }

        // Both branches set the scale because a recycled holder would otherwise keep a previous
        // item's shrink.
        if (galleryBean.mIsDelete) {
            imageView.setScaleX(0.91f);
            imageView.setScaleY(0.92f);
        } else {
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
        }
        helper.setGone(R.id.item_time_gallery_iv_delete, galleryBean.mIsDelete)
                .setGone(R.id.item_time_gallery_iv_tutorial, galleryBean.isTutorial);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GallerySection item) {
        AppCompatTextView textView = helper.getView(R.id.item_time_gallery_tv);
        int galleryType = item.galleryType;
        String yearMonth;
        // Type 1 drops the first five characters of the header; a header shorter than five
        // characters makes substring throw.
        if (galleryType == 1) {
            yearMonth = item.header.substring(5);
        } else {
            // Other types need a "/" in the header: "X/Y" becomes "Y/X", and without a "/"
            // split[1] throws ArrayIndexOutOfBoundsException.
            String[] split = item.header.split("/");//交换以"/"分隔的两部分
            yearMonth = split[1] + "/" + split[0];
        }
        textView.setText(yearMonth);//显示
    }
}
