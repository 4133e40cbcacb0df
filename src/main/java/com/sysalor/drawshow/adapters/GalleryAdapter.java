/*
 * Shows gallery thumbnails in a grid and marks the ones selected for deletion. Each bind loads the
 * thumbnail path through Glide, using the item's signature as part of the cache key. It then shows
 * the delete mark and shrinks the picture when mIsDelete is set.
 */
package com.sysalor.drawshow.adapters;

import android.widget.ImageView;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.GalleryBean;
import com.sysalor.drawshow.util.LogUtil;

import java.util.List;

public class GalleryAdapter extends BaseQuickAdapter<GalleryBean, BaseViewHolder> {


    public GalleryAdapter(int layoutResId, List<GalleryBean> data) {
        super(layoutResId,data);
    }

    /**
     * Disk caching is off and the signature joins the cache key, so a changed signature forces a
     * fresh load even when the path is the same. The error and placeholder images cover failed and
     * pending loads. Both scale branches are needed because holders are recycled: without the
     * reset to 1.0, an unselected item could keep the shrunken scale of a selected one.
     */
    @Override
    protected void convert(BaseViewHolder helper, GalleryBean item) {

        // Logs each thumbnail path at debug level while it is bound.
        LogUtil.logDebug("gallery",item.thumbnailPath);

        //加载图片，signature 变化时缓存失效
        Glide.with(App.getInstance().mContext)
                .load(item.thumbnailPath)
                .error(R.mipmap.error_image)
                .signature(new ObjectKey(item.signature))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.empty_photo)
                .into((ImageView) helper.getView(R.id.gallery_item_icon));

        //显示是否被选中
        helper.setVisible(R.id.delete_markView,item.mIsDelete);

        //设置缩小，产生边框效果
        if (item.mIsDelete) {
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleX(0.91F);
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleY(0.92F);
        } else {
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleX(1.0F);
            ((ImageView) helper.getView(R.id.gallery_item_icon)).setScaleY(1.0F);
        }
    }
}
