package com.sysalor.drawshow.ui.chat.chatlist;

import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import java.util.List;

public interface ChatListRepository {
    /**
     * callback receives either the loaded chats or an error message.
     */
    void loadChatList(SubscriptionHost subscriptionHost, String custId, String chatCreateTime, LoadCallback<List<ChatDetailBean>> callback);
}
