/*
 * Fetches the user's chats from the server and reduces them to one entry per sender before handing
 * the list to the callback. The response list is grouped by sender, and every entry in a group
 * gets that group's unread count. Entries with chat state 2 get a formatted content string, and
 * only the first entry seen per sender is kept. The whole result arrives as one list in onSuccess,
 * or the error's message arrives in onError.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import android.text.TextUtils;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ChatListRepositoryImpl implements ChatListRepository {
    @Override
    public void loadChatList(SubscriptionHost suber, String custId, String chatCreateTime, LoadCallback<List<ChatDetailBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        // Sent only when the caller has a last-seen time, so a request made with an empty store
        // goes without it.
        if (!TextUtils.isEmpty(chatCreateTime)) {
            params.put("chatCreateTime", chatCreateTime);
        }
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(suber,
                ApiClient.getService()
                        .fetchChatList(params)
                        .flatMap(bean -> Observable.from(bean.getList()))
                        .groupBy(ChatDetailBean::getFromUserId)
                        // Each user's group gets the count of its type-1 messages
                        .flatMap(senderChats -> senderChats.toList().flatMap(list -> {
                            int count = 0;
                            for (ChatDetailBean bean : list) {
                                if (bean.getChatType() == ChatDetailBean.UNREAD) count++;
                            }
                            // Example: a sender with three entries, two of them UNREAD, gets
                            // msgCount 2 on all three.
                            for (ChatDetailBean bean : list) {
                                bean.setMsgCount(count);
                            }
                            return Observable.from(list);
                        }))
                        .map(chatBean -> {
                            if (chatBean.getChatState() == 2) {
                                // The content becomes a format resource filled with the sender's
                                // name.
                                chatBean.setChatContent(App.getContext().getString(2131820849, chatBean.getFromUserName()));
                            }
                            return chatBean;
                        })
                        .distinct(ChatDetailBean::getFromUserId)
                        .filter(chatBean -> chatBean != null)
                        .toList(), new ApiSubscriber<List<ChatDetailBean>>() {
                    @Override
                    public void onNext(List<ChatDetailBean> list) {
                        // With a null callback the result is dropped silently.
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError(e.getMessage());
                    }
                });
    }
}
