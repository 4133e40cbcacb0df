/*
 * Binds each submitted work to a grid cell. It loads a thumbnail no larger than a
 * dimension-resource size, shows a heart for the liked state, and shows a reward mark when the
 * work has a tutorial. Heart taps go to the adapter's child-click listener.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

public class CptTianZiGeSubmitAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {

    public CptTianZiGeSubmitAdapter(@LayoutRes int layoutResId, @Nullable List<WorkBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        int maxSize = (int) mContext.getResources().getDimension(R.dimen.submitted_artwork_box_max_size);

        ImageView heart = helper.getView(R.id.item_cpt_tianzige_submit_heart);
        // Uses the smaller file name, and falls back to the full file name when the smaller one is
        // null or empty.
        String fileName = TextUtils.isEmpty(item.getMinFileName()) ? item.getFileName() : item.getMinFileName();
        NoCrashImageView image = helper.getView(R.id.item_cpt_tianzige_submit_image);

        // Each side is capped on its own: a 800 by 300 work with a 500 max size requests 500 by
        // 300.
        GlideUtils.loadImageSized(image, new int[]{(int) Math.min(item.getMinWidth(), maxSize), (int) Math.min(item.getMinHeight(), maxSize)},
                UrlHelper.buildWorkImageUrl(fileName));
        // setGone with true makes the heart visible, so it is shown for every item.
        helper.setGone(R.id.item_cpt_tianzige_submit_heart, true);
        heart.setImageResource(item.isLiked() ? R.mipmap.red_heart : R.mipmap.gray_empty_heart);
        helper.addOnClickListener(R.id.item_cpt_tianzige_submit_heart);
        helper.setVisible(R.id.item_cpt_tianzige_like_reward, item.hasTutorial());

    }

}
