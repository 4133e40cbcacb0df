/*
 * refreshChatList reads the store and asks the repository for chats, passing the creation time of
 * the first stored entry. On success it merges each fetched chat into the store and shows the
 * stored list; on failure it shows the list read before the request. markRead and markBlocked
 * rewrite one entry in place. mergeChat keeps type-3 entries from being overwritten. detachView
 * closes the store along with the base cleanup.
 */
package com.sysalor.drawshow.ui.chat.chatlist;

import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.realm.ChatRepository;
import com.sysalor.drawshow.ui.mvpbase.BaseMvpPresenter;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import java.util.List;

/**
 * Merges server chats into the local store and gives the view the stored entries, one per partner.
 */
public class ChatListPresenter extends BaseMvpPresenter<ChatListView> {
    private ChatListRepository repository = new ChatListRepositoryImpl();
    private ChatRepository store = new ChatRepository();

    @Override
    public void detachView() {
        super.detachView();
        store.close();
    }

    public void refreshChatList() {
        getView().showLoading();
        final List<ChatDetailBean> cached = store.findChatDetails(ChatDetailBean.class);
        // Null when the store is empty, and the repository then leaves chatCreateTime out of the
        // request; otherwise the first stored chat's creation time in milliseconds, as text.
        String lastTime = null;
        if (!cached.isEmpty()) {
            ChatDetailBean chat = cached.get(0);
            lastTime = String.valueOf(chat.getChatCreateTime().getTime());
        }
        repository.loadChatList(this, App.getInstance().getsUser().getCustInfo().getId(), lastTime, new LoadCallback<List<ChatDetailBean>>() {
            @Override
            public void onSuccess(List<ChatDetailBean> details) {
                for (ChatDetailBean chat : details) {
                    mergeChat(chat);
                }
                // The store now holds one chat per partner, the fetched ones merged in.
                getView().showChatList(getChatList());
                getView().hideLoading();
            }

            @Override
            public void onError(String message) {
                // Falls back to the list read before the request started.
                getView().showChatList(cached);
                getView().hideLoading();
            }
        });
    }

    public List<ChatDetailBean> getChatList() {
        return store.findChatDetails(ChatDetailBean.class);
    }

    public void markRead(ChatDetailBean bean) {
        bean.setChatType(ChatDetailBean.READ);
        bean.setMsgCount(0);
        store.saveChatDetail(bean);
    }

    public void blockUser(String custId) {
        ServerApi.getInstance().markChatRead(this, custId);
    }

    public void mergeChat(ChatDetailBean chat) {
        ChatDetailBean oldChat = store.findChatByUserId(chat.getFromUserId());
        if (oldChat != null) {
            // Same partner, different chatId: the counts add up, so stored 2 plus fetched 3 gives
            // 5.
            if (!oldChat.getChatId().equals(chat.getChatId())) {
                chat.setMsgCount(oldChat.getMsgCount() + chat.getMsgCount());//叠加消息
            }
            // A stored type-3 entry, as markBlocked leaves it, is kept unless the fetched chat has
            // type 1; returning here skips the save.
            if (oldChat.getChatType() == 3 && chat.getChatType() != 1) {
                return;
            }
        }
        store.saveChatDetail(chat);
    }

    public void markBlocked(ChatDetailBean bean) {
        bean.setChatType(3);
        bean.setMsgCount(0);
        store.saveChatDetail(bean);
    }
}
