/*
 * Pairs a view that shows chat entries, an error or an empty state with a model that loads entries
 * asynchronously and answers through a callback.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.ui.mvpbase.CallBack;

import java.util.List;

public interface ChatListContract {
    interface View {
        void setNewData(List<ChatDetailBean> list);

        void onError();

        void emptyData();
    }

    interface Modle {
        void getChatList(IVIew rxManager, String custId, String time, CallBack<List<ChatDetailBean>> callBack);
    }
}
