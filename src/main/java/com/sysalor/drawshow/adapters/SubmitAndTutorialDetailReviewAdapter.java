/*
 * Binds a sectioned review list: header rows show a title in a color taken from the section, and
 * item rows show the review held in the section's t field. Each review row gets name, relative
 * time, emoticon content, like and reply counts, avatar with pendant, and a like icon matching the
 * liked state, with VIP authors colored green and badged. Clicks on avatar, like, answer, more
 * button and content, and long clicks on content, are registered for the adapter's child
 * listeners.
 */
package com.sysalor.drawshow.adapters;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.io.Serializable;
import java.util.List;

public class SubmitAndTutorialDetailReviewAdapter extends BaseSectionQuickAdapter<ReviewSection, BaseViewHolder> implements Serializable {
    public SubmitAndTutorialDetailReviewAdapter(int layoutResId, int sectionHeadResId, List<ReviewSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewSection item) {
        ReviewInfoBean.ListBean listBean = item.t;

        helper.setText(R.id.review_commnet_tv_name, listBean.getCustName());
        // Only the exact string "1" marks a VIP; null or any other value counts as non-VIP.
        boolean isVip = "1".equals(listBean.getIsVip()) ? true : false;
        helper.setTextColor(R.id.review_commnet_tv_name, ContextCompat.getColor(mContext, isVip ? R.color.common_green : 2131099888));

        // A null or empty creation time leaves the time text as it was instead of formatting it.
        if (!TextUtils.isEmpty(listBean.getCreateTime())) {
            helper.setText(R.id.time, DateUtils.formatRelativeDate(listBean.getCreateTime()));
        }
        helper.setText(R.id.content, EmoticonTextBuilder.buildEmoticonTextDefault(mContext, listBean.getContent()));
        helper.setTextColor(R.id.content, ContextCompat.getColor(mContext, isVip ? R.color.common_green01 : R.color.common_black6));
        helper.setText(R.id.review_comment_tv_like, NumberFormatUtil.formatCount(listBean.getLikeCnt()));
        DecorationHeadView decorationHeadView = helper.getView(R.id.item_in_review_rv_portrait);
        decorationHeadView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(listBean.getImage()), UrlHelper.buildWorkImageUrl(listBean.getPendant()));
        helper.setGone(R.id.review_commnet_iv_vip, isVip)
                .setText(R.id.review_comment_tv_answer, NumberFormatUtil.formatCount(listBean.getRepayCommentCount()))
                .setImageResource(R.id.iv_review_like, listBean.isLiked() ? R.mipmap.input_more_icon_praise : R.mipmap.input_more_icon_praise_ash)
                .addOnClickListener(R.id.item_in_review_rv_portrait)
                .addOnClickListener(R.id.review_commnet_rv_like_ll)
                .addOnClickListener(R.id.review_comment_ll_answer)
                .addOnClickListener(R.id.iv_review_like)
                .addOnClickListener(R.id.more_btn)
                .addOnClickListener(R.id.content)
                .addOnLongClickListener(R.id.content)
                .addOnClickListener(R.id.review_comment_ll_answer);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReviewSection item) {
        helper.setText(R.id.item_title_review_tv_total, item.header);
        // Color.parseColor needs a string such as "#RRGGBB" or a named color; an invalid value
        // throws IllegalArgumentException, so every header section must carry a valid one.
        helper.setTextColor(R.id.item_title_review_tv_total, Color.parseColor(item.getColor()));
    }
}
