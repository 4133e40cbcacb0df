/*
 * Binds one staggered-grid tile for each item, choosing what to show from the item's runtime type.
 * Community works get the author name, avatar, counts, a coloured card stroke and a like icon.
 * Tutorials get a title and counts, with the avatar hidden. Both branches size the picture to a
 * base width scaled by the item's own aspect ratio, then pass that size and a URL to ImageLoader.
 * Items of neither type get no binding.
 */
package com.sysalor.drawshow.adapters;

import com.sysalor.drawshow.util.BitmapUtils;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.bean.TutorialsBean;
import com.sysalor.drawshow.util.ColorUtil;
import com.sysalor.drawshow.util.ImageLoader;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.util.List;

/**
 * Binds staggered-grid tiles for two item types, WorkBean.ListBean and TutorialsBean.ListBean.
 * Items of any other type are left unbound.
 */
public class CptStaggedAdapter<E,T extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    /**
     * Every item uses this one layout resource, so both item types fill the same set of view ids.
     */
    public CptStaggedAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, E item) {
        // The instanceof chain is checked again on each bind, so one list can mix works and
        // tutorials.
        if (item instanceof WorkBean.ListBean) {
            // The x160 dimension is converted to pixels and truncated to an int; it is the widest
            // a tile image may be requested at.
            int baseWidth = (int) mContext.getResources().getDimension(R.dimen.x160);
            WorkBean.ListBean listBean = (WorkBean.ListBean) item;

            // Registering civUserIcon sends avatar taps to the adapter's item-child click listener
            // instead of the row click.
            helper
                    .setText(R.id.tvUserName, listBean.getUserName())
                    .setText(R.id.tv_commentCut, NumberUtil.transformNumberToK(listBean.getCommentCnt()))
                    .setText(R.id.tv_praise, NumberUtil.transformNumberToK(listBean.getLikeCnt()))
                    .addOnClickListener(R.id.civUserIcon);
            ImageView ivData = helper.getView(R.id.NIVSubmit);
            // The min file is preferred, and the mid file is used only when the min name is null
            // or empty.
            String nameOfData = TextUtils.isEmpty(listBean.getMinFileName()) ? listBean.getMidFileName() : listBean.getMinFileName();
            // A zero minWidth counts as baseWidth, and any larger width is capped at baseWidth, so
            // the requested width never exceeds baseWidth.
            float dataWidth = Math.min((float) (listBean.getMinWidth() == 0 ? baseWidth : listBean.getMinWidth()), baseWidth);
            // The tile height maps the source height-to-width ratio onto baseWidth.
            float dataHeight = (float) (listBean.getMinHeight() / listBean.getMinWidth() * baseWidth);
            // If the height truncates to 0, the tile falls back to a baseWidth square so it never
            // collapses.
            ivData.getLayoutParams().height = (int) ((int) dataHeight == 0 ? baseWidth : dataHeight);

            ImageLoader.loadImage(ivData, new int[]{(int) dataWidth, (int) dataHeight}, UrlUtil.getImageUrlSubmit(nameOfData));
            ImageLoader.loadUserHeadCircleImage(helper.getView(R.id.civUserIcon), BitmapUtils.randomResId(), BitmapUtils.randomResId(),
                    UrlUtil.getUserImage(listBean.getImage()), 0.4f);

            //设置圆环颜色
            GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.card_view).getBackground().mutate();
            // The background was mutated just above, so this 6 px stroke changes only this card
            // and not other views that share the drawable's state.
            drawable.setStroke(6, ColorUtil.parseColor(listBean.getBorderColor(), android.R.color.transparent));

            //设置名字颜色，区分vip
            helper.setTextColor(R.id.tvUserName,mContext.getResources().getColor(listBean.isVip() ? R.color.vip_name_color : R.color.text_color));

            //设置点赞图标
            helper.setImageResource(R.id.iv_praise,listBean.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);

        }else if(item instanceof TutorialsBean.ListBean) {
            TutorialsBean.ListBean listBean = (TutorialsBean.ListBean) item;

            // 隐藏头像
            helper.setVisible(R.id.civUserIcon, false)
                    .setText(R.id.tvUserName,listBean.getName())
                    .setText(R.id.tv_commentCut,NumberUtil.transformNumberToK(listBean.getCommentCnt()))
                    .setText(R.id.tv_praise,NumberUtil.transformNumberToK(listBean.getLikeCnt()));

            // Logs every tutorial name at error level on each bind.
            LogUtil.logError("name ", listBean.getName());
            // Text size and left padding are set on every tutorial bind because this layout is
            // shared with work tiles.
            TextView tvName = helper.getView(R.id.tvUserName);
            tvName.setTextSize(13f);
            tvName.setPadding(10, 0, 0, 0);

            ImageView ivData = helper.getView(R.id.NIVSubmit);
            float baseWidth = mContext.getResources().getDimension(R.dimen.x160);
            float dataWidth = Math.min((float) listBean.getWidth(), baseWidth);
            // Width and height are doubles, so the ratio keeps its fraction. For example, 320 by
            // 480 with a base of 160 gives 480/320 = 1.5, times 160 = 240 high, and the width is
            // min(320, 160) = 160.
            float dataHeight = (float) (listBean.getHeight() / listBean.getWidth()) * baseWidth;
            ivData.getLayoutParams().height = (int) ((int) dataHeight == 0 ? baseWidth : dataHeight);

            // The thumbnail URL is built only from fileName.
            ImageLoader.loadImage(helper.getView(R.id.NIVSubmit), new int[]{(int) dataWidth, (int) dataHeight}, UrlUtil.getImageUrlTutorialThubmail(listBean.getFileName()));
        }
    }
}
