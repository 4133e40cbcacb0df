/*
 * Binds like notifications. It reads the sender from the message's JSON params in the same way as
 * the collect adapter, makes the avatar clickable, and sets the relative time. The flag then
 * decides what was liked, a work or one of two comment kinds: it sets a headline string and builds
 * an explain text from a field pulled out of the params JSON. Comment texts go through
 * EmoticonTextBuilder with a size of 1.3 times the explain view's text size.
 */
package com.sysalor.drawshow.adapters;

import android.widget.TextView;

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
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.RankBadgeHelper;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class MessagePraiseToMeAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public MessagePraiseToMeAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean.ListBean> data) {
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

                headView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(custInfoBean.getImage()),
                        UrlHelper.buildWorkImageUrl(custInfoBean.getPendant()));

                holder.setTextColor(com.sysalor.drawshow.R.id.message_list_loadcount_message, ContextCompat.getColor(
                        mContext, custInfoBean.isVip() ? com.sysalor.drawshow.R.color.gold :
                                com.sysalor.drawshow.R.color.stroke_yellow));
                holder.setText(com.sysalor.drawshow.R.id.message_list_loadcount_message,
                        new RankBadgeHelper().buildVipName(mContext, custInfoBean));

            }
        }
        // Header taps reach the child-click listener even when no sender info was loaded.
        holder.addOnClickListener(com.sysalor.drawshow.R.id.message_list_loadcount_header);
        holder.setText(R.id.time, DateUtils.formatRelativeDate(item.getCreateTime()));


        // getTextSize is in pixels: 40 px gives 40 * 13 / 10 = 52, cast to an int.
        int textSizeInt = (int) (((TextView) holder.getView(com.sysalor.drawshow.R.id.message_list_explain_text)).getTextSize() * 13f / 10f);

        // Starts empty, so the variable holds a value before any case assigns it.
        CharSequence charSequence = "";

        // A switch on a String calls hashCode on it, so flag must be non-null or this throws
        // NullPointerException.
        switch (flag) {
            case "like_uploadShareImage": {
                holder.setText(com.sysalor.drawshow.R.id.message_list_show_msg, com.sysalor.drawshow.R.string.praised_in_opus);
                // The work name is read from the name field of the uploadShareImage object in
                // params.
                String name = JsonUtils.getJsonString(item.getParams(), "uploadShareImage", "name");

                String workName = mContext.getString(com.sysalor.drawshow.R.string.name);
                // Work likes skip emoticon parsing and show plain text: the name label, a colon, a
                // space and the work name.
                charSequence = workName + ": " + name;

                break;
            }
            case "like_uploadShareImage_comment": { // 喜欢评论

                holder.setText(com.sysalor.drawshow.R.id.message_list_show_msg, com.sysalor.drawshow.R.string.praised_in_comment);
                // Likes on a comment under an uploaded image read the content from the
                // uploadImageComment object.
                String content = JsonUtils.getJsonString(item.getParams(), "uploadImageComment", "content");
                String commentContentWithPrefix = mContext.getString(com.sysalor.drawshow.R.string.comment_content) + ": " + content;
                charSequence = EmoticonTextBuilder.buildEmoticonText(mContext, textSizeInt, commentContentWithPrefix);
                break;
            }
            case "like_comment":
                holder.setText(com.sysalor.drawshow.R.id.message_list_show_msg, com.sysalor.drawshow.R.string.praised_in_comment);
                String content = JsonUtils.getJsonString(item.getParams(), "comment", "content");
                // This prefix ends at the colon with no space, so the content follows it directly.
                String prefix = mContext.getString(com.sysalor.drawshow.R.string.comment_content) + ":";
                charSequence = EmoticonTextBuilder.buildEmoticonText(mContext, textSizeInt, prefix + content);

                break;
            default:
                // Any other flag returns without setting the explain text.
                return;

        }
        holder.setText(com.sysalor.drawshow.R.id.message_list_explain_text, charSequence);

    }

}
