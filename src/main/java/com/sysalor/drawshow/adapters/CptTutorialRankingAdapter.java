/*
 * Binds each work in a ranking list: its name, a one-based rank, a like heart wired to the
 * child-click listener, and a lesson thumbnail. The thumbnail height comes from
 * BitmapUtils.resolveSize on the work's own width and height. That height is used for both the
 * view's layout params and the Glide request size.
 */
package com.sysalor.drawshow.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;

import java.util.List;

public class CptTutorialRankingAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public CptTutorialRankingAdapter(@LayoutRes int layoutResId, @Nullable List<WorkBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        // The rank is the holder's adapter position plus one, so position 0 shows 1.
        helper.setText(R.id.tutorial_name, item.getName())
                .setText(R.id.sequence_number, String.valueOf(helper.getAdapterPosition() + 1))
                .setImageResource(R.id.item_cpt_tutorial_ranking_like, item.isLiked() ? R.mipmap.red_heart : R.mipmap.gray_empty_heart)
                .addOnClickListener(R.id.item_cpt_tutorial_ranking_like)
        ;


        ImageView image = helper.getView(R.id.item_cpt_tianzige_submit_image);

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Only the height is changed; the view keeps the width from its layout.
        layoutParams.height = (int) BitmapUtils.resolveSize(item.getWidth(), item.getHeight())[1];


        // The requested width is the work_box_width dimension, and the height is index 1 of
        // resolveSize, computed again the same way as for the layout params.
        GlideUtils.loadImageSized(image, new int[]{(int) CptTutorialRankingAdapter.this.mContext.getResources().getDimension(R.dimen.work_box_width),
                        (int) BitmapUtils.resolveSize(item.getWidth(), item.getHeight())[1]},
                UrlHelper.buildLessonThumbnailUrl(item.getFileName()));

    }
}
