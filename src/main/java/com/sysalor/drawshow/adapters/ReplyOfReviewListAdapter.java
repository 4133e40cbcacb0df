/*
 * Binds the replies under one review comment. Each row shows the replier's avatar with pendant, a
 * name line, relative time, emoticon-rendered content and VIP styling, and registers click targets
 * for the avatar, like and answer areas plus a long click on the content. The comment id given to
 * the constructor decides whether a reply is shown as answering the comment itself or another
 * reply's author.
 */
package com.sysalor.drawshow.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class ReplyOfReviewListAdapter extends BaseQuickAdapter<ReplyBean.ListBean, BaseViewHolder> {
    private int commentId;

    public ReplyOfReviewListAdapter(int layoutResId, List<ReplyBean.ListBean> data, int commentId) {
        super(layoutResId, data);
        this.commentId = commentId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean.ListBean item) {
        DecorationHeadView cmRootHeadCircleImageView = helper.getView(R.id.item_in_review_rv_portrait);
        cmRootHeadCircleImageView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(item.getImage()), UrlHelper.buildWorkImageUrl(item.getPendant()));
        // A reply whose target comment id equals commentId answers the review itself, so only the
        // replier's name is shown.
        if (commentId == item.getRepayCommentId()) {
            helper.<TextView>getView(R.id.review_commnet_tv_name).setText(item.getCustName());
        } else {
            // Otherwise the line reads "name :@target"; e.g. for "A :@B" indexOf gives 3 and the
            // length is 5, so the span covers "@B" in the main color.
            String string = item.getCustName() + " :" + "@" + item.getRepayCustName();
            SpannableStringBuilder ss = new SpannableStringBuilder(string);//拿到前面传过来的文字
            int startColor = string.indexOf("@");//因为匹配所以必须是文字的索引
            int endColor = string.length();//这样刚好是后面，然后我们做下截取，到末尾
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.res_main_color)), startColor, endColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.review_commnet_tv_name, ss);
        }

        helper.setText(R.id.time, DateUtils.formatRelativeDate(item.getCreateTime()))
                .setText(R.id.content, EmoticonTextBuilder.buildEmoticonTextDefault(mContext, item.getContent()))
                .setTextColor(R.id.content, ContextCompat.getColor(mContext, item.isVip() ? R.color.common_green01 : R.color.common_black6))
                .setGone(R.id.review_commnet_iv_vip, item.isVip())
                .setTextColor(R.id.review_commnet_tv_name, ContextCompat.getColor(mContext, item.isVip() ? R.color.common_green : R.color.common_black3));
        helper.addOnClickListener(R.id.item_in_review_rv_portrait)
                .addOnClickListener(R.id.review_commnet_rv_like_ll)
                .addOnClickListener(R.id.review_comment_ll_answer)
                .addOnLongClickListener(R.id.content);
    }
}
