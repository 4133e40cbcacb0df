/*
 * Binds WorksInfoBean items to a layout chosen by the caller. Each item shows its name, an image
 * whose URL UrlHelper builds from the file name, and its like count. The new badge and ad flag are
 * hidden, and the download count is always "0".
 */
package com.sysalor.drawshow.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.WorksInfoBean;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class PraviteWorksListAdapter extends BaseQuickAdapter<WorksInfoBean,BaseViewHolder> {

    public PraviteWorksListAdapter(int layoutResId, List<WorksInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorksInfoBean worksInfoBean) {
        // A holder marked not recyclable is not put back in the pool for reuse by other positions.
        baseViewHolder.setIsRecyclable(false);
        baseViewHolder.setText(R.id.textview_item_name,worksInfoBean.getName());
        String fileName = worksInfoBean.getFileName();
        String url = UrlHelper.buildWorkImageUrl(fileName);
        Glide.with(App.getInstance().mContext)
                .load(url)
                .error(R.drawable.error_image)
                .fitCenter()
                .placeholder(R.drawable.empty_photo)
                .dontAnimate()
                .into((ImageView) baseViewHolder.getView(R.id.square_item_icon));

        baseViewHolder.setVisible(R.id.imgview_new,false);
        // Both calls set the same view, so the icon shown is the last one set, ic_favorite_off.
        baseViewHolder.setImageResource(R.id.imageview_like,R.drawable.ic_favorite_on);
        baseViewHolder.setImageResource(R.id.imageview_like,R.drawable.ic_favorite_off);
        baseViewHolder.setVisible(R.id.linearlayout_download,true);
        baseViewHolder.setText(R.id.textview_download_cnt,"0");
        // Appending "" turns the count into a String, so the String setText overload is used
        // instead of the one that treats an int as a string resource id.
        baseViewHolder.setText(R.id.textview_like_cnt,worksInfoBean.getLikeCnt()+"");

        baseViewHolder.getView(R.id.img_ad_flag).setVisibility(View.GONE);

    }
}
