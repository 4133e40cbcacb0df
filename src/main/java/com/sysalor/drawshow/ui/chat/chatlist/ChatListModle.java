/*
 * Loads the chat list from the server and reduces it to one entry per sender, each carrying that
 * sender's unread count. The response is flattened into single messages, grouped by sender to
 * count unread ones, rewritten for recalled messages, deduplicated by sender and collected into
 * one list. The result reaches the caller only through the CallBack, with the view handed to
 * RxUtil.subscribeManaged.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.bean.ChatListBean;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.ui.mvpbase.CallBack;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.RxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;
import rx.observables.GroupedObservable;

public class ChatListModle implements ChatListContract.Modle {

    @Override
    public void getChatList(IVIew view, String custId, String time, final CallBack<List<ChatDetailBean>> callBack) {
        Map params = new HashMap<>();
        // The customer id sent comes from the logged-in user held by App, so a logged-in user is
        // required when this runs.
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        // The chat creation time is sent only when the caller gives a non-empty one; otherwise the
        // key is left out of the request.
        if (!TextUtils.isEmpty(time))
            params.put("chatCreateTime", time);
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(view, RetrofitManager.getService().fetchChatList(params)
                .flatMap(new Func1<ChatListBean, Observable<ChatDetailBean>>() {
                    @Override
                    public Observable<ChatDetailBean> call(ChatListBean chatListBean) {
                        // Each response becomes a stream of its individual messages.
                        return Observable.from(chatListBean.getList());
                    }
                })
                .groupBy(new Func1<ChatDetailBean, String>() {
                    @Override
                    public String call(ChatDetailBean chatDetailBean) {
                        return chatDetailBean.getFromUserId();
                    }
                })
                .flatMap(new Func1<GroupedObservable<String, ChatDetailBean>, Observable<ChatDetailBean>>() {
                    @Override
                    public Observable<ChatDetailBean> call(GroupedObservable<String, ChatDetailBean> friendObservable) {
                        // toList waits until the whole response has been split, so the count
                        // covers every message from that sender; for example, three messages with
                        // two UNREAD give each of the three a count of two.
                        return friendObservable.toList().flatMap(new Func1<List<ChatDetailBean>, Observable<ChatDetailBean>>() {
                            @Override
                            public Observable<ChatDetailBean> call(List<ChatDetailBean> chatDetailBeen) {
                                int msgCount = 0;
                                //统计未读消息数
                                for (ChatDetailBean detailBean : chatDetailBeen) {
                                    if (detailBean.getChatType() == ChatDetailBean.UNREAD) {
                                        msgCount++;
                                    }
                                }
                                //赋值未读消息数
                                for (ChatDetailBean detailBean : chatDetailBeen) {
                                    // Every message of the sender gets the same total, so
                                    // whichever one survives the later distinct step still shows
                                    // it.
                                    detailBean.setMsgCount(msgCount);
                                }
                                return Observable.from(chatDetailBeen);
                            }
                        });
                    }
                })
                .map(new Func1<ChatDetailBean, ChatDetailBean>() {
                    @Override
                    public ChatDetailBean call(ChatDetailBean chatDetailBean) {
                        // A message with chat state 2 has its content replaced by the localized
                        // recalled-message text, formatted with the sender's name.
                        if (chatDetailBean.getChatState() == 2) {
                            chatDetailBean.setChatContent(App.getInstance().mContext.getString(R.string.he_recalled_message, chatDetailBean.getFromUserName()));
                        }
                        return chatDetailBean;
                    }
                }).distinct(new Func1<ChatDetailBean, String>() {
                    @Override
                    public String call(ChatDetailBean chatDetailBean) {
                        return chatDetailBean.getFromUserId();
                    }
                }).filter(new Func1<ChatDetailBean, Boolean>() {
                    @Override
                    public Boolean call(ChatDetailBean chatDetailBean) {
                        return chatDetailBean != null;
                    }
                }).toList(), new SubscriberCallBack<List<ChatDetailBean>>() {
            @Override
            public void onError(Throwable e) {
                // The failure text is the throwable's message, which can be null.
                if (callBack != null) callBack.onFailure(e.getMessage());
            }

            @Override
            public void onNext(List<ChatDetailBean> chatDetailBeen) {
                if (callBack != null) callBack.onSuccess(chatDetailBeen);
            }
        });
    }
}
