/*
 * Binds each conversation in the chat list with the sender's name, the time, a content preview, an
 * unread badge, and the avatar with its pendant. Avatar, swipe action and content are registered
 * as child clicks for the owning screen.
 */
package com.sysalor.drawshow.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.thirdparty.messagetipreddots.RoundNumber;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<ChatDetailBean, BaseViewHolder> {

    public ChatListAdapter(int layoutResId, @Nullable List<ChatDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatDetailBean item) {
        TextView textView = helper.getView(R.id.chat_item_content_txt);
        // Emoticons are sized at 1.3 times the preview text size. For example, a 40 px text gives
        // 52 px emoticons after integer truncation.
        int txtSize = (int) (textView.getTextSize() * 13 / 10);
        helper.setText(R.id.chat_item_name_txt, item.getFromUserName())
                .setText(R.id.chat_item_time_txt, DateUtils.formatChatTime(item.getChatCreateTime().getTime()))
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.right)
                .addOnClickListener(R.id.content);
        // Chat state 2 shows the raw content text with no emoticon parsing and no content-type
        // check.
        if (item.getChatState() == 2) {
            String content = item.getChatContent();
            helper.setText(R.id.chat_item_content_txt, content);
        } else {
            if (item.getContentType() == null) {
                // A missing content type is written back into the bean as text, matching the chat
                // detail screen.
                item.setContentType("1");
            }
            switch (item.getContentType()) {
                case "1": {
                    CharSequence content = EmoticonTextBuilder.buildEmoticonText(mContext,
                            txtSize,
                            item.getChatContent());
                    helper.setText(R.id.chat_item_content_txt, content);
                    break;
                }
                case "2": {
                    // Image messages show a fixed text tip instead of any content.
                    helper.setText(R.id.chat_item_content_txt, R.string.notif_image_tips);
                    break;
                }
            }
        }

        if (item.getChatType() == ChatDetailBean.UNREAD) {
            helper.setGone(R.id.chat_item_new_message, true);
            RoundNumber truncatedCountRnb = helper.getView(R.id.chat_item_new_message);
            // Counts above 99 are capped in the badge. For example, 150 shows "99+" and 99 shows
            // "99".
            truncatedCountRnb.setMessage(item.getMsgCount() > 99 ? "99+" : String.valueOf(item.getMsgCount()));
        } else {
            helper.setGone(R.id.chat_item_new_message, false);
        }
        DecorationHeadView headImg = helper.getView(R.id.iv_head);
        headImg.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(item.getFromUserImage()), UrlHelper.buildWorkImageUrl(item.getFromUserPendant()));
    }
}
