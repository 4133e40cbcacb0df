/*
 * Drives the chat detail screen: it loads pages of messages from ChatDetailModel, filters them
 * against locally stored deletions and the rows already in the view, and pushes the results to
 * ChatDetailView. Sending adds a SENDING row to the view at once, keyed only by its creation time
 * in milliseconds; resendMessage, MessageSendCallback and RefreshCallback later find that row by
 * the same time and replace it or mark it failed. The page field is shared by loadMore,
 * loadHistoryPage and onLatestMessages, while a 5-second poll keeps re-reading page 1. Most
 * callbacks return early when no view is attached.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import com.sysalor.drawshow.config.StorageUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.ChatTimeBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.realm.ChatRepository;
import com.sysalor.drawshow.ui.mvpbase.BaseMvpPresenter;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.ValidationUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class ChatDetailPresenter extends BaseMvpPresenter<ChatDetailView> {
    /**
     * Package-private so that MessageSendCallback can reload page 1 through this same model after
     * a send succeeds.
     */
    ChatDetailModel repository;
    /**
     * Last history page requested. Page 1 is the newest; loadMore and the empty-merge path in
     * onLatestMessages pre-increment it, so the first history request asks for page 2, the next
     * for page 3. It is never reset; a failed history request for the current page steps it back.
     */
    private int page = 1;
    private ChatRepository chatStore;

    /**
     * Each presenter creates its own ChatRepository and ChatDetailModel, and detachView releases
     * both.
     */
    public ChatDetailPresenter() {
        this.chatStore = new ChatRepository();
        this.repository = new ChatDetailModel();
    }

    @Override
    public void detachView() {
        // Base detach runs first; only then is chatStore closed and the model released.
        super.detachView();
        if (this.chatStore != null) {
            this.chatStore.close();
        }
        this.repository.close();
    }

    /**
     * Merges a freshly fetched page into the view. The caller's list is reversed in place, entries
     * deleted locally or already on screen are dropped, and the rest go to setMessages. For
     * example, if the view holds ids A and B and the server returns [C, B, A], reversal gives [A,
     * B, C] and only C survives. When scrollToBottom is set and nothing survives, the next history
     * page is requested, so page 1 becomes a request for page 2.
     */
    public void onLatestMessages(List<ChatDetailMsgBean> list, String targetId, boolean scrollToBottom) {
        Collections.reverse(list);
        // Read once before the stream starts; the first filter scans this snapshot for each
        // incoming bean.
        List<ChatDetailMsgBean> messages = this.repository.getLocalMessages(targetId);

        addSubscription(Observable.from(list)
                // skip messages that are stored locally with chat type 3
                .filter(bean -> {
                    for (ChatDetailMsgBean local : messages) {
                        if (bean.getChatId().equals(local.getChatId()) && local.getChatType() == ChatDetailMsgBean.DELETE) {
                            return false;
                        }
                    }
                    return true;
                })
                // skip messages already shown
                .filter(bean -> {
                    for (ChatDetailMsgBean current : getView().getMessages()) {
                        // Rows with an empty chat id are local placeholders that are sending or
                        // failed, and they never count as duplicates.
                        if (!TextUtils.isEmpty(current.getChatId()) && bean.getChatId().equals(current.getChatId())) {
                            return false;
                        }
                    }
                    return true;
                })
                .toList()
                .subscribe(messages1 -> {
                    for (ChatDetailMsgBean bean : messages1) {
                        // A chat state of 2 is shown as item type 2, the same pairing that
                        // revokeMessage sets after a successful revoke.
                        if (bean.getChatState() == 2) {
                            bean.setItemType(2);
                        }
                    }
                    getView().setMessages(messages1);
                    // An empty merge with scrollToBottom pulls older history instead; the
                    // pre-increment keeps page in step with that request, so a later loadMore
                    // continues after it.
                    if (scrollToBottom && messages1.size() <= 0) {
                        loadHistoryPage(targetId, ++page);
                    }
                }));
    }

    public void loadMessages(String targetId, int page, boolean scrollToBottom) {
        // Errors are ignored here; success goes straight to onLatestMessages with the caller's
        // scrollToBottom.
        this.repository.loadRemoteMessages(this, targetId, page, new LoadCallback<List<ChatDetailMsgBean>>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(List<ChatDetailMsgBean> list) {
                ChatDetailPresenter.this.onLatestMessages(list, targetId, scrollToBottom);
            }
        });
    }

    /**
     * Each call starts another independent poller whose first tick comes 5 seconds after
     * subscribing; it uses model.loadMessages rather than loadRemoteMessages.
     */
    public void scheduleRefresh(String targetId) {
        // The network is checked only once, when polling is scheduled; later ticks fire whether or
        // not the device is online.
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            return;
        }
        LogUtil.logDebug(ChatDetailPresenter.class.getSimpleName(), "有网络定时请求：第" + this.page + "页");
        // Each poll asks for page 1 only; PollCallback updates changed entries and merges new
        // ones.
        addSubscription(Observable.interval(5L, TimeUnit.SECONDS).subscribe(aLong ->
                this.repository.loadMessages(this, targetId, 1, new PollCallback(this, targetId))
        ));
    }

    /**
     * Fetches the user profile and copies the separate upload, follow and like rank objects into
     * CustInfoBean before showing it; a missing rank object leaves that field untouched.
     */
    public void loadUserInfo(Context ctx, String custId) {
        ServerApi.getInstance().loadUserInfoSafely(this, custId, new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean user) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                if (user.getUploadRank() != null) {
                    user.getCustInfo().setUploadRank(user.getUploadRank().getRank());
                }
                if (user.getFollowRank() != null) {
                    user.getCustInfo().setFollowRank(user.getFollowRank().getRank());
                }
                if (user.getLikeRank() != null) {
                    user.getCustInfo().setLikeRank(user.getLikeRank().getRank());
                }
                ChatDetailPresenter.this.getView().showCustInfo(user.getCustInfo());
            }
        });
    }

    public void markAsRead(String targetId) {
        this.repository.markRead(this, targetId);
    }

    /**
     * Resends a failed message using its stored target, type, content, file name and size. The row
     * is found again by its creation time in milliseconds, because an unsent row has no chat id.
     */
    public void resendMessage(ChatDetailMsgBean message) {
        this.repository.sendMessage(this, message.getToTypeId(), message.getContentType(), message.getChatContent(), message.getMidFileName(), message.getWidth(), message.getHeight(), new LoadCallback<ChatDetailMsgBean>() {
            @Override
            public void onError(String msg) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                message.setChatType(ChatDetailMsgBean.ERROR);
                for (int index = 0; index < ChatDetailPresenter.this.getView().getMessages().size(); index++) {
                    ChatDetailMsgBean messageX = ChatDetailPresenter.this.getView().getMessages().get(index);
                    // Only placeholder rows with no chat id and the same creation time are marked
                    // failed.
                    if (TextUtils.isEmpty(messageX.getChatId()) && message.getChatCreateTime().getTime() == messageX.getChatCreateTime().getTime()) {
                        ChatDetailPresenter.this.getView().updateItem(index, message);
                    }
                }
                ChatDetailPresenter.this.getView().showError(msg);
            }

            @Override
            public void onSuccess(ChatDetailMsgBean response) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                for (int index = 0; index < ChatDetailPresenter.this.getView().getMessages().size(); index++) {
                    ChatDetailMsgBean current = ChatDetailPresenter.this.getView().getMessages().get(index);
                    // On success the match is by creation time alone. The existing row object is
                    // overwritten field by field with the server copy and becomes a normal sent
                    // item, with chat type 2, item type 0 and the VIP reminder cleared.
                    if (message.getChatCreateTime().getTime() == current.getChatCreateTime().getTime()) {
                        current.setChatState(response.getChatState());
                        current.setChatCreateTime(response.getChatCreateTime());
                        current.setChatContent(response.getChatContent());
                        current.setChatId(response.getChatId());
                        current.setChatType(2);
                        current.setContentType(response.getContentType());
                        current.setFileName(response.getFileName());
                        current.setHeight(response.getHeight());
                        current.setItemType(0);
                        current.setMidFileName(response.getMidFileName());
                        current.setMidHeight(response.getMidHeight());
                        current.setMidWidth(response.getMidWidth());
                        current.setMsgCount(response.getMsgCount());
                        current.setToType(response.getToType());
                        current.setToTypeId(response.getToTypeId());
                        current.setToUserImage(response.getToUserImage());
                        current.setToUserName(response.getToUserName());
                        current.setToUserPendant(response.getToUserPendant());
                        current.setToUserVip(response.getToUserVip());
                        current.setWidth(response.getWidth());
                        current.setShowVipReminder(false);
                        ChatDetailPresenter.this.getView().updateItem(index, current);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to revoke the message. The row changes only when the response code is "000";
     * any other code shows the failure string, and errors reported to onError are ignored.
     */
    public void revokeMessage(final ChatDetailMsgBean dataItem, final int position) {
        this.repository.clearChat(this, dataItem.getChatId(), new LoadCallback<BaseBean>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(BaseBean baseResponse) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                if ("000".equals(baseResponse.getSuccess())) {
                    dataItem.setChatState(2);
                    dataItem.setItemType(2);
                    ChatDetailPresenter.this.getView().updateItem(position, dataItem);
                    ChatDetailPresenter.this.getView().showError(App.getContext().getString(R.string.timeline_list_menu_delete_msg_success));
                    return;
                }
                ChatDetailPresenter.this.getView().showError(App.getContext().getString(R.string.timeline_list_menu_delete_msg_fail));
            }
        });
    }

    /**
     * Writes the newest row in the view as the chat's summary through the model. Nothing is
     * written when the list is empty or the last row failed to send, so a failed message is never
     * recorded as the summary.
     */
    public void syncLastMessage(String targetId) {
        if (getView() == null) {
            return;
        }
        List<ChatDetailMsgBean> messages = getView().getMessages();
        if (ValidationUtil.isListEmpty(messages)) {
            return;
        }
        ChatDetailMsgBean lastMessage = messages.get(messages.size() - 1);
        if (lastMessage.getChatType() == ChatDetailMsgBean.ERROR) {
            return;
        }
        this.repository.updateChatSummary(targetId, lastMessage);
    }

    /**
     * Checks the input by type: type "1" needs non-empty content, type "2" needs a non-empty path,
     * and other types pass through. The new row is added to the view as SENDING before the request
     * is made, with its creation time set to now; that timestamp is the only key the callbacks use
     * to find the row later.
     */
    public void sendMessage(String targetId, String type, String content, String path) {
        if (getView() == null) {
            return;
        }
        if ("1".equals(type) && TextUtils.isEmpty(content)) {
            return;
        }
        // Continues unless this is type "2" with no path.
        if (!"2".equals(type) || !TextUtils.isEmpty(path)) {
            CustInfoBean entity = App.getInstance().getsUser().getCustInfo();
            final ChatDetailMsgBean dataItem = new ChatDetailMsgBean();
            dataItem.setFromUserImage(entity.getImage());
            dataItem.setFromUserName(entity.getUserName());
            dataItem.setChatContent(content);
            dataItem.setFromUserPendant(entity.getPendant());
            dataItem.setToTypeId(targetId);
            dataItem.setFromUserId(entity.getId());
            ChatTimeBean createTime = new ChatTimeBean();
            createTime.setTime(System.currentTimeMillis());
            dataItem.setChatCreateTime(createTime);
            dataItem.setContentType(type);
            dataItem.setMidFileName(path);
            // Width and height are set only when the file decodes to a bitmap of positive size, so
            // a 640 by 480 image gives "640" and "480"; these strings are what the model receives.
            if (StorageUtils.fileExists(path)) {
                Bitmap photo = BitmapFactory.decodeFile(path);
                if (!(photo == null || photo.isRecycled() || photo.getWidth() <= 0 || photo.getHeight() <= 0)) {
                    int midWidth = photo.getWidth();
                    int midHeight = photo.getHeight();
                    dataItem.setWidth(String.valueOf(midWidth));
                    dataItem.setHeight(String.valueOf(midHeight));
                }
            }
            dataItem.setItemType(0);
            dataItem.setChatType(ChatDetailMsgBean.SENDING);

            getView().addMessage(dataItem);
            this.repository.sendMessage(this, targetId, type, content, path, dataItem.getWidth(), dataItem.getHeight(), new MessageSendCallback(this, path, targetId, dataItem));
        }
    }

    /**
     * Pre-increments page, so starting from page 1 the first call requests page 2.
     */
    public void loadMore(String targetId) {
        loadHistoryPage(targetId, ++this.page);
    }

    /**
     * Loads an older page and appends it through addMessages after reversal and the local-deletion
     * filter; unlike onLatestMessages, it does not drop rows that are already shown.
     */
    public void loadHistoryPage(String targetId, int target) {
        LogUtil.logDebug("upFetch", "下拉历史数据" + target);
        this.repository.loadRemoteMessages(this, targetId, target, new LoadCallback<List<ChatDetailMsgBean>>() {
            @Override
            public void onError(String msg) {
                // The end of the history (an empty page) arrives here too, so no error is shown.
                if (ChatDetailPresenter.this.page == target) {
                    // Page steps back only if no later request has moved it on. For example, a
                    // failed page 3 returns page to 2, so the next loadMore asks for page 3 again.
                    ChatDetailPresenter.this.page--;
                }
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                ChatDetailPresenter.this.getView().hideLoading();
            }

            @Override
            public void onSuccess(List<ChatDetailMsgBean> response) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                if (ValidationUtil.isListEmpty(response)) {
                    ChatDetailPresenter.this.getView().hideLoading();
                    return;
                }

                Collections.reverse(response);

                List<ChatDetailMsgBean> messages = ChatDetailPresenter.this.repository.getLocalMessages(targetId);
                // Observable.from over a list emits synchronously, so the view is updated during
                // subscribe and the subscription is registered afterwards.
                Subscription subs = Observable.from(response)
                        // skip messages that are stored locally with chat type 3
                        .filter(bean -> {
                            for (ChatDetailMsgBean local : messages) {
                                if (bean.getChatId().equals(local.getChatId()) && local.getChatType() == ChatDetailMsgBean.DELETE) {
                                    return false;
                                }
                            }
                            return true;
                        })
                        .toList()
                        .subscribe(messages1 -> ChatDetailPresenter.this.getView().addMessages(messages1));

                ChatDetailPresenter.this.addSubscription(subs);
            }
        });
    }

    /**
     * Hands the item to the model's saveMessage and, on success, removes the row at the position
     * captured when the call was made; errors are ignored.
     */
    public void deleteMessage(ChatDetailMsgBean dataItem, final int position) {
        this.repository.saveMessage(dataItem, new LoadCallback<String>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String response) {
                if (ChatDetailPresenter.this.getView() == null) {
                    return;
                }
                ChatDetailPresenter.this.getView().removeItem(position);
            }
        });
    }
}
