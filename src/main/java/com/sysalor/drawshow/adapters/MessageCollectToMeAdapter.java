/*
 * Binds messages whose JSON params carry a sender. It parses the params into MessageParamsBean
 * and, when customer info is present, loads the sender's avatar with its pendant and shows the
 * sender name colored by VIP status. The relative time is set on every row, and friend messages
 * get a fixed explanation string.
 */
package com.sysalor.drawshow.adapters;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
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

public class MessageCollectToMeAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public MessageCollectToMeAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean.ListBean item) {
        String flag = item.getFlag();

        DecorationHeadView headView = holder.getView(com.sysalor.drawshow.R.id.message_list_loadcount_header);
        // When parsing gives null or the bean has no customer info, the avatar and name views are
        // not set in this bind.
        MessageParamsBean messageParamsBean = JsonUtils.fromJson(item.getParams(), MessageParamsBean.class);
        if (messageParamsBean != null) {
            CustInfoBean custInfoBean = messageParamsBean.getCustInfo();
            if (custInfoBean != null) {

                // The avatar and pendant file names are turned into full URLs by separate
                // builders.
                headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(custInfoBean.getImage()),
                        UrlHelper.buildWorkImageUrl(custInfoBean.getPendant()));

                // VIP senders get the gold color, and all others get stroke_yellow.
                holder.setTextColor(com.sysalor.drawshow.R.id.message_list_loadcount_message, ContextCompat.getColor(
                        mContext, custInfoBean.isVip() ? com.sysalor.drawshow.R.color.gold :
                                com.sysalor.drawshow.R.color.stroke_yellow));
                // The display name comes from RankBadgeHelper.buildVipName with the sender info,
                // and a new helper is created for each bind.
                holder.setText(com.sysalor.drawshow.R.id.message_list_loadcount_message,
                        new RankBadgeHelper().buildVipName(mContext, custInfoBean));
            }
        }
        holder.setText(R.id.time, DateUtils.formatRelativeDate(item.getCreateTime()));

        // Only the message_cust_friend flag sets the show_msg text; calling equals on the literal
        // means a null flag is simply skipped.
        if ("message_cust_friend".equals(flag)) {
            holder.setText(com.sysalor.drawshow.R.id.message_list_show_msg, com.sysalor.drawshow.R.string.friend_message);
        }


    }

}
