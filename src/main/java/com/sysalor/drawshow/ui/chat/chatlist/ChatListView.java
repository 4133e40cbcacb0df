/*
 * Calls the chat list presenter makes on its screen: show chats, toggle loading.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import com.sysalor.drawshow.bean.ChatDetailBean;

import java.util.List;

public interface ChatListView {
    void showChatList(List<ChatDetailBean> chatList);
    void hideLoading();
    void showLoading();
}
