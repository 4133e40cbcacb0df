/*
 * Binds each WorkBean.ListBean in a list to a row of a BaseQuickAdapter list. convert fills the
 * avatar, name, time, brief text, like/favorite icons and shortened counts, and registers child
 * click ids. It then sizes and loads the work's preview image.
 */
package com.sysalor.drawshow.adapters;

import com.sysalor.drawshow.util.BitmapUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ImageLoader;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.view.HeadView;

import java.util.List;

public class CptMomentsAdapter extends BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> {
    public CptMomentsAdapter(int layoutResId, List<WorkBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBean.ListBean item) {
        HeadView headView = helper.getView(R.id.headView);
        headView.setHeadAndPendant1(item.getImage(), item.getPendant(), 0.5f);

        // VIP items get vip_name_color and a visible iv_vip; tv_introduction is hidden when the
        // brief is null or empty.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_time, item.getIntervalTime())
                .setImageResource(R.id.iv_praise, item.isLiked()?R.mipmap.icon_praise:R.mipmap.bg_moments_praise)
                .setImageResource(R.id.iv_favorited, item.isFavorited()?R.mipmap.bg_moments_favorited:R.mipmap.bg_moments_favorit)
                .setTextColor(R.id.tv_name, mContext.getResources().getColor(item.isVip() ? R.color.vip_name_color : R.color.moments_username_color))
                .setVisible(R.id.iv_vip, item.isVip())
                .setVisible(R.id.tv_introduction, !TextUtils.isEmpty(item.getWorksBrief()))
                .setText(R.id.tv_introduction, item.getWorksBrief())
                .setText(R.id.tv_shareCount, NumberUtil.transformNumberToK(item.getShareCnt()))
                .setText(R.id.tv_praiseCount, NumberUtil.transformNumberToK(item.getLikeCnt()))
                .setText(R.id.tv_favoritCount, NumberUtil.transformNumberToK(item.getCollectCnt()))
                .addOnClickListener(R.id.ll_share)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.ll_favorited)
                .addOnClickListener(R.id.headView)
                .addOnClickListener(R.id.iv_menu)
                ;

        ImageView imageView = helper.getView(R.id.ImageView);
        // Prefers the min file name and falls back to the mid one when the min name is null or
        // empty.
        String fileName = TextUtils.isEmpty(item.getMinFileName()) ? item.getMidFileName() : item.getMinFileName();
        // Element [1] of resolveSize is used as the height; it sets the row's layout height before
        // the image loads and is computed again as the load's target height, with the width taken
        // from dimen x250.
        imageView.getLayoutParams().height = (int) BitmapUtils.resolveSize(item.getMinWidth(), item.getMinHeight())[1];
        ImageLoader.loadImage(imageView, new int[] {(int) mContext.getResources().getDimension(R.dimen.x250),
                (int) BitmapUtils.resolveSize(item.getMinWidth(), item.getMinHeight())[1]},
                UrlUtil.getImageUrlSubmit(fileName));
    }
}
