/*
 * Binds one review row of the submission detail list, view type 200. It shows the reviewer's name,
 * time, emoticon-rendered content, like and reply counts, avatar with pendant, and VIP styling. It
 * also registers click ids so the owning adapter can react to taps on parts of the row.
 */
package com.sysalor.drawshow.adapters.submitdetail;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.SubmitDetailMultipleEntity;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

public class SubmitDetailReviewProvider extends BaseItemProvider<SubmitDetailMultipleEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.item_review;
    }

    @Override
    public void convert(BaseViewHolder helper, SubmitDetailMultipleEntity data, int position) {
        ReviewInfoBean.ListBean reviewBean = data.getReviewBean();

        helper.setText(R.id.author, reviewBean.getCustName());
        // VIP is the string "1"; any other value, null included, gets the normal name color.
        helper.setTextColor(R.id.author, ContextCompat.getColor(mContext, "1".equals(reviewBean.getIsVip()) ? R.color.vip_name_color : R.color.icon_user_name));
        if (!TextUtils.isEmpty(reviewBean.getCreateTime())) {
            // Only a non-empty creation time is formatted as a relative date; otherwise the time
            // view is not touched.
            helper.setText(R.id.time, DateUtils.formatRelativeDate(reviewBean.getCreateTime()));
        }
        // Content is run through the emoticon builder so emoticon codes in the text appear as
        // images.
        helper.setText(R.id.content, EmoticonTextBuilder.buildEmoticonTextDefault(mContext, reviewBean.getContent()));
        helper.setTextColor(R.id.content, ContextCompat.getColor(mContext, "1".equals(reviewBean.getIsVip()) ? R.color.vip_text_color : R.color.explore_text));
        helper.setText(R.id.tv_review_like_count, NumberFormatUtil.formatCount(reviewBean.getLikeCnt()));

        boolean isVIP = "1".equals(reviewBean.getIsVip());

        DecorationHeadView headView = helper.getView(R.id.iv_user_head);
        // Avatar and pendant file names become full URLs through separate builders, and the head
        // view draws both layers.
        headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(reviewBean.getImage()), UrlHelper.buildWorkImageUrl(reviewBean.getPendant()));

        // Shows the VIP badge only when isVIP is true; otherwise the badge is gone and takes no
        // space.
        helper.setGone(R.id.ic_icon_vip, isVIP);
        // Reply count, shortened by the same count formatter as likes.
        helper.setText(2131362483, NumberFormatUtil.formatCount(reviewBean.getRepayCommentCount()));

        // Filled or empty like icon, chosen from the review's liked flag.
        helper.setImageResource(R.id.iv_review_like, reviewBean.isLiked() ? R.mipmap.ic_review_already_like : R.mipmap.ic_review_like);
        // These ids are sent to the owning adapter's child click callback, where the row position
        // and view id pick the action. Content also takes a long click.
        helper.addOnClickListener(R.id.iv_user_head)
                .addOnClickListener(R.id.review_more)
                .addOnClickListener(R.id.review_reply)
                .addOnClickListener(R.id.iv_review_like)
                .addOnClickListener(R.id.review_reply)
                .addOnClickListener(R.id.content)
                .addOnLongClickListener(R.id.content);

    }
}
