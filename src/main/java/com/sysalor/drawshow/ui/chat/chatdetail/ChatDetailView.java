/*
 * Declares what a chat detail screen must offer: replacing or appending the message list, reading
 * it back, showing a CustInfoBean, adding, updating or removing one message by list position,
 * hiding loading, and showing an error text.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.CustInfoBean;

import java.util.List;

public interface ChatDetailView {

    void setMessages(List<ChatDetailMsgBean> msgList);

    void addMessages(List<ChatDetailMsgBean> msgList);

    List<ChatDetailMsgBean> getMessages();

    void showCustInfo(CustInfoBean custInfoBean);

    void addMessage(ChatDetailMsgBean chatDetailMsgBean);

    void updateItem(int position,ChatDetailMsgBean chatDetailMsgBean);

    void removeItem(int position);

    void hideLoading();

    void showError(String error);
}
