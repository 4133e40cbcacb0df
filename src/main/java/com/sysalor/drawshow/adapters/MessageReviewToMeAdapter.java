/*
 * Fills one notification row for comments and replies aimed at the viewer. convert parses the
 * entry's JSON params once into a MessageParamsBean to draw the sender's avatar, pendant and
 * nickname, and sets the relative time. It then switches on the entry's flag to choose which JSON
 * paths supply the new message text and the quoted text under it. Flags outside the three handled
 * cases set none of tvCommentPraise, tvMessageContent or tvContent.
 */
package com.sysalor.drawshow.adapters;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MessageParamsBean;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class MessageReviewToMeAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    /**
     * layoutId is the row layout; convert looks up ivHead, tvNickName, time, tvContent,
     * tvCommentPraise and tvMessageContent in it.
     */
    public MessageReviewToMeAdapter(int layoutId, List<MessageBean.ListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        String type = item.getFlag();
        DecorationHeadView headView = helper.getView(R.id.ivHead);
        // If the parse gives null or the params carry no custInfo, this bind leaves the avatar and
        // nickname views untouched.
        MessageParamsBean messageParamsBean = JsonUtils.fromJson(item.getParams(), MessageParamsBean.class);
        if (messageParamsBean != null) {
            CustInfoBean custInfoBean = messageParamsBean.getCustInfo();
            if (custInfoBean != null) {
                headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(custInfoBean.getImage()), UrlHelper.buildWorkImageUrl(custInfoBean.getPendant()));
                // VIP senders get the recommend_text colour and everyone else gets text_common.
                helper.setTextColor(R.id.tvNickName, ContextCompat.getColor(mContext, custInfoBean.isVip() ? R.color.recommend_text : R.color.text_common));
                // The nickname text is built by RankBadgeHelper from the whole CustInfoBean, not
                // taken straight from a name field.
                helper.setText(R.id.tvNickName, new RankBadgeHelper().buildVipName(mContext, custInfoBean));
            }

        }
        // Avatar taps go to the adapter's child-click listener, which the caller sets.
        helper.addOnClickListener(R.id.ivHead);
        TextView time = helper.getView(R.id.time);
        time.setText(DateUtils.formatRelativeDate(item.getCreateTime()));

        TextView tvContent = helper.getView(R.id.tvContent);
        // The quoted line's emoticons are drawn at 1.3 times tvContent's text size, truncated to
        // int; for example, a 30px text size gives 39.
        int msgfontSize = (int) ((tvContent.getTextSize() * 13.0f / 10.0f));

        String mCommentStr = null;
        String mShareStr = null;
        // Each case fills the same three views: a label prefix in tvCommentPraise, the new message
        // in tvMessageContent and a labelled quote in tvContent.
        switch (type) {
            // The repayUploadImageComment content becomes the message and the uploadImageComment
            // content is quoted under the comment_title label.
            case "repay_comment_uploadShareImage":
                helper.setText(R.id.tvCommentPraise, this.mContext.getString(R.string.share_title) + ":");
                mCommentStr = JsonUtils.getJsonString(item.getParams(), "repayUploadImageComment", "content");
                // The message uses the default emoticon size, while the quote below uses
                // msgfontSize.
                helper.setText(R.id.tvMessageContent, EmoticonTextBuilder.buildEmoticonTextDefault(this.mContext, mCommentStr));
                mShareStr = JsonUtils.getJsonString(item.getParams(), "uploadImageComment", "content");
                tvContent.setText(EmoticonTextBuilder.buildEmoticonText(this.mContext, msgfontSize, mContext.getString(R.string.comment_title) + ":" + mShareStr));
                break;
            // This case has the same layout as above but reads the repayComment and comment
            // objects from the params.
            case "repay_comment":
                helper.setText(R.id.tvCommentPraise, this.mContext.getString(R.string.share_title) + ":");
                mCommentStr = JsonUtils.getJsonString(item.getParams(), "repayComment", "content");
                helper.setText(R.id.tvMessageContent, EmoticonTextBuilder.buildEmoticonTextDefault(this.mContext, mCommentStr));
                mShareStr = JsonUtils.getJsonString(item.getParams(), "comment", "content");
                tvContent.setText(EmoticonTextBuilder.buildEmoticonText(this.mContext, msgfontSize, this.mContext.getString(R.string.comment_title) + ":" + mShareStr));
                break;
            // Here the prefix is comment_title, and the quote is the work name from
            // uploadShareImage.name, labelled comment_share_work.
            case "comment_uploadShareImage":
                helper.setText(R.id.tvCommentPraise, this.mContext.getString(R.string.comment_title) + ":");
                mCommentStr = JsonUtils.getJsonString(item.getParams(), "uploadImageComment", "content");
                helper.setText(R.id.tvMessageContent, EmoticonTextBuilder.buildEmoticonTextDefault(this.mContext, mCommentStr));
                mShareStr = JsonUtils.getJsonString(item.getParams(), "uploadShareImage", "name");
                tvContent.setText(EmoticonTextBuilder.buildEmoticonText(this.mContext, msgfontSize, this.mContext.getString(R.string.comment_share_work) + ":" + mShareStr));
                break;
        }

    }
}
