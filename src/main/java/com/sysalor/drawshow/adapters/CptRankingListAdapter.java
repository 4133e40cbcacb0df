/*
 * Binds ranked works: name, position label, like and comment counts, author name, decorated
 * avatar, a large image sized to keep the thumbnail's proportions, and a tutorial marker. The
 * position label is the adapter position plus one, so the first row reads 1. Taps on the avatar,
 * the top area and the like icon go to the adapter's child click listener.
 */
package com.sysalor.drawshow.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean.ListBean;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class CptRankingListAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public CptRankingListAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // here set holder and data for show
        helper.setText(R.id.tv_content, item.getName())
                .setText(R.id.cnt_position, String.valueOf(helper.getAdapterPosition() + 1)) // 这是pos
                .setImageResource(R.id.like, item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_like)
                .setText(R.id.tv_collect, NumberFormatUtil.formatCount(item.getLikeCnt()))
                .setText(R.id.tv_comment, NumberFormatUtil.formatCount(item.getCommentCnt()))
                .setText(R.id.img_username, item.getUserName())
                .addOnClickListener(R.id.user_icon)
                .addOnClickListener(R.id.layout_top)
                .addOnClickListener(R.id.like);

        // 大标图
        String showUrl = TextUtils.isEmpty(item.getMidFileName()) ? item.getMinFileName() : item.getMidFileName();
        // The image URL prefers the mid-size file and uses the smaller file only when the mid-size
        // name is empty.
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        // The view height is the small thumbnail's height-to-width ratio times a fixed width
        // dimension. For example, a thumbnail 200 wide and 400 high gives a ratio of 2, so the
        // view is twice that dimension tall.
        double ratio = item.getMinHeight() / item.getMinWidth();
        double heightPx = ratio * mContext.getResources().getDimension(R.dimen.length_380);
        layoutParams.height = (int) heightPx;
        // The image request uses the mid-size dimensions, while the view height comes from the
        // small-size ratio.
        GlideUtils.loadImageSized(iv_bg, new int[]{(int) item.getMidWidth(), (int) item.getMidHeight()}, UrlHelper.buildWorkImageUrl(showUrl));
        DecorationHeadView userIcon = helper.getView(R.id.user_icon);
        userIcon.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(item.getImage()), UrlHelper.buildWorkImageUrl(item.getPendant()));
        helper.setVisible(R.id.iv_cpt_bg, item.hasTutorial());

    }
}
