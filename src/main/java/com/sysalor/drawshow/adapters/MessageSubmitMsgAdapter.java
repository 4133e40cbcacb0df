/*
 * Fills one notification row about a user acting on one of the viewer's works. convert parses the
 * params JSON for the sender's avatar and nickname, sets the relative time and writes the work's
 * name from uploadShareImage.name into tvContent for every flag. The flag then picks the text for
 * tvMessageContent, and only three flags set it.
 */
package com.sysalor.drawshow.adapters;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MessageParamsBean;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;
import java.util.regex.Pattern;

public class MessageSubmitMsgAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {
    //置顶活动文案中的括号——正则规则
    Pattern bracketPattern = Pattern.compile("[()（）]");

    public MessageSubmitMsgAdapter(int layoutId, List<MessageBean.ListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        String type = item.getFlag();
        DecorationHeadView headView = helper.getView(R.id.ivHead);
        // A null parse result or missing custInfo skips the avatar and nickname for this bind.
        MessageParamsBean messageParamsBean = JsonUtils.fromJson(item.getParams(), MessageParamsBean.class);
        if (messageParamsBean != null) {
            CustInfoBean custInfoBean = messageParamsBean.getCustInfo();
            if (custInfoBean != null) {
                headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(custInfoBean.getImage()), UrlHelper.buildWorkImageUrl(custInfoBean.getPendant()));
                helper.setTextColor(R.id.tvNickName, ContextCompat.getColor(mContext, custInfoBean.isVip() ? R.color.recommend_text : R.color.text_common));
                helper.setText(R.id.tvNickName, new RankBadgeHelper().buildVipName(mContext, custInfoBean));
            }

        }
        // Avatar taps go to the adapter's child-click listener set by the caller.
        helper.addOnClickListener(R.id.ivHead);
        helper.setText(R.id.time, DateUtils.formatRelativeDate(item.getCreateTime()));

        // The work name is read before the switch, so the work line is filled whatever the flag
        // is.
        String mShareStr = JsonUtils.getJsonString(item.getParams(), "uploadShareImage", "name");
        helper.setText(R.id.tvContent, mContext.getString(R.string.comment_share_work)+": "+ mShareStr);

        String mMessageStr = null;

        switch (type) {
            // The work name is read again here and passed as the format argument of
            // submit_message_label.
            case "message_cust_collect":
                mMessageStr = mContext.getResources().getString(R.string.submit_message_label, JsonUtils.getJsonString(item.getParams(), "uploadShareImage", "name"));
                helper.setText(R.id.tvMessageContent, mMessageStr);
                break;
            case "message_add_label":
                //某用户 为某作品 添加了标签
                mMessageStr = mContext.getString(R.string.submit_message_add_label);
                // The add-label text is a fixed string with no argument from the params.
                helper.setText(R.id.tvMessageContent, mMessageStr);
                break;
            case "message_cust_top":
                //某用户 置顶活动
                mMessageStr = mContext.getString(R.string.submit_message_active_top,"");
                //去掉()符号
                mMessageStr = bracketPattern.matcher(mMessageStr).replaceAll("").trim();
                // The format argument is empty and the pattern strips both ASCII and full-width
                // parentheses; trim then drops whitespace left at either end.
                helper.setText(R.id.tvMessageContent, mMessageStr);
                break;
        }

    }
}
