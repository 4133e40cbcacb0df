package com.sysalor.drawshow.ui.chat.chatlist;

import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import java.util.List;

public interface ChatListRepository {
    /**
     * details2 receives either the loaded chats or an error message.
     */
    void loadChatList(SubscriptionHost subscriptionHost, String details, String info, LoadCallback<List<ChatDetailBean>> details2);
}
