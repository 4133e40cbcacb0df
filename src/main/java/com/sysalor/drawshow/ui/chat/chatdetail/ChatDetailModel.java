/*
 * Loads, caches and sends the messages of one conversation between the signed-in user and another
 * user, using either a server request or a local Realm database. loadMessages takes the remote
 * path when the network is available and the local path otherwise. The remote path tags each
 * message through resolveItemType, hands the list to the caller, then stores messages not yet in
 * Realm. The local path reads Realm once into an in-memory list and serves it in pages of 12. One
 * Realm instance, opened when the object is built, is shared by the database methods and is
 * released by close.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.ChatDetailMsgListBean;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.ui.mvpbase.LoadCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class ChatDetailModel {

    /**
     * Minimum free space, in the megabytes returned by FileUtils.getAvailableSpaceMb, that
     * loadRemoteMessages needs before it writes fetched messages to Realm; at 300 or less nothing
     * is cached.
     */
    private int storageThreshold = 300;

    /**
     * In-memory copy of the local query results. It is filled only while empty, so later pages in
     * loadLocalMessages reuse the first query instead of reading Realm again.
     */
    private List<ChatDetailMsgBean> localMessages = new ArrayList<ChatDetailMsgBean>();

    /**
     * A Realm instance can only be used on the thread that opened it, so the methods that touch it
     * must run on the thread that built this model.
     */
    private Realm realm = Realm.getDefaultInstance();

    // 0: sent by the current user, 1: received, 2: chat state 2
    static ChatDetailMsgBean resolveItemType(ChatDetailMsgBean bean) {
        // Comparing from the current user's id means any other sender, including a null
        // fromUserId, gives 1. Chat state 2 then overrides either value, so a message from the
        // current user with state 2 ends as 2.
        bean.setItemType(!App.getInstance().getsUser().getCustInfo().getId().equals(bean.getFromUserId()) ? 1 : 0);
        if (bean.getChatState() == 2) {
            bean.setItemType(2);
        }
        return bean;
    }

    /**
     * Releases the shared Realm instance and drops the message cache; call it once the owner of
     * this model is finished with it.
     */
    public void close() {
        if (realm != null) {
            LogUtil.logDebug("ChatDetailModel", "关闭数据库连接");
            realm.close();
        }
        localMessages = null;
    }


    public void saveMessage(final ChatDetailMsgBean messageBean, final LoadCallback<String> listener) {
        // Writes the message with the DELETE chat type, replacing any stored record with the same
        // primary key. loadLocalMessages excludes DELETE rows, while getLocalMessages returns only
        // them.
        realm.beginTransaction();
        messageBean.setChatType(ChatDetailMsgBean.DELETE);
        realm.copyToRealmOrUpdate(messageBean);
        realm.commitTransaction();

        RealmQuery<ChatDetailMsgBean> query = realm.where(ChatDetailMsgBean.class);
        query.equalTo("chatId", messageBean.getChatId());
        ChatDetailMsgBean storedMessage = query.findFirst();
        // The record is read back by chatId after the commit, and "success" is reported only when
        // the stored type is DELETE, so the listener hears only about a write that is visible.
        if (storedMessage.getChatType() == ChatDetailMsgBean.DELETE && listener != null) {
            listener.onSuccess("success");
        }
    }


    /**
     * Returns the 1-based page pageNum as a subList view of data. With 25 items and size 12,
     * residue is 1 and pageTotal is 3: page 2 gives indices 12 to 24, page 3 gives 24 to 25, and
     * page 4 fails 48 <= 25 and gives an empty list.
     */
    public <T> List<T> paginate(List<T> data, int pageNum, int pageSize) {
        int total = data.size();
        int residue = total % pageSize;
        int pageTotal = total / pageSize;
        if (residue > 0) {
            pageTotal += 1;
        }
        // When the size divides evenly, for example 24 items in pages of 12, page 2 ends exactly
        // at 24, and page 3 would end at 36, past the end, so it yields an empty list.
        if (residue == 0) {
            if (pageSize * pageNum <= total) {
                return data.subList((pageNum - 1) * pageSize, pageSize * pageNum);
            } else {
                return new ArrayList<>();
            }
        } else if (pageNum == pageTotal) {
            return data.subList((pageNum - 1) * pageSize, total);
        } else {
            System.out.println("pagetotal " + total + " " + (pageSize * pageNum));
            if (pageSize * pageNum <= total) {
                return data.subList((pageNum - 1) * pageSize, pageSize * pageNum);
            } else {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Serves a page from the cached list and fills the list from Realm first if it is empty. The
     * page argument goes unchanged to paginate as a 1-based page number.
     */
    public void loadLocalMessages(String fromUserId, int page, final LoadCallback<List<ChatDetailMsgBean>> loadCallback) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        if (ValidationUtil.isListEmpty(localMessages)) {
            //先从数据库查询
            RealmQuery<ChatDetailMsgBean> query = realm.where(ChatDetailMsgBean.class);
            // The two in-filters keep messages whose sender and recipient both belong to {other
            // user, current user}, which covers both directions of this conversation.
            query.in("fromUserId", new String[]{fromUserId, App.getInstance().getsUser().getCustInfo().getId()});
            query.and();
            query.in("toTypeId", new String[]{fromUserId, App.getInstance().getsUser().getCustInfo().getId()});
            query.and();
            query.notEqualTo("chatType", ChatDetailMsgBean.DELETE);
            // Sorted newest first by the time field of chatCreateTime, so page 1 holds the 12 most
            // recent messages.
            query.sort("chatCreateTime.time", Sort.DESCENDING);
            RealmResults<ChatDetailMsgBean> results = query.findAll();
            // The list holds the managed Realm objects themselves, so they can only be used while
            // the shared Realm stays open.
            localMessages.addAll(results);
        }
        if (localMessages != null && localMessages.size() > 0) {
            // Pages are fixed at 12. A page past the end goes to onSuccess as an empty list, not
            // to onError.
            loadCallback.onSuccess(paginate(localMessages, page, 12));
        } else {
            // Reached when the query found no stored messages for this conversation.
            loadCallback.onError("not found local data");
        }
    }


    /**
     * Fetches one page from the server. A response with a null list is dropped by the filter, so
     * toList emits an empty list, and onNext reports that as onError("error").
     */
    public void loadRemoteMessages(SubscriptionHost host, String fromUserId, final int page, final LoadCallback<List<ChatDetailMsgBean>> loadCallback) {
        RxUtil.subscribeManaged(host, ServerApi.getInstance().loadChatMessages(fromUserId, page)
                        .filter(chatListBean -> chatListBean.getList() != null)
                        .flatMap(chatListBean -> Observable.from(chatListBean.getList()))
                        .map(ChatDetailModel::resolveItemType)
                        .toList(),
                new ApiSubscriber<List<ChatDetailMsgBean>>() {
                    @Override
                    public void onNext(List<ChatDetailMsgBean> chatMsgBeans) {
                        if (ValidationUtil.isListEmpty(chatMsgBeans)) {
                            if (loadCallback != null) {
                                loadCallback.onError("error");
                            }
                            return;
                        }
                        // The callback gets the messages before any database write, so the caller
                        // sees them even when caching is skipped.
                        if (loadCallback != null) {
                            loadCallback.onSuccess(chatMsgBeans);
                        }
                        // For example, 250 MB free skips caching, while 500 MB writes the batch.
                        long availableSize = FileUtils.getAvailableSpaceMb();
                        if (!ValidationUtil.isListEmpty(chatMsgBeans)) {
                            if (availableSize > storageThreshold) {
                                LogUtil.logDebug("ChatDetailModel", "存储空间充足， " + "异步保存到数据库");
                                // executeTransaction runs the block on this thread and commits it,
                                // or cancels the whole batch if the block throws.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        LogUtil.logDebug("ChatDetailModel", "写入到数据库...");
                                        for (ChatDetailMsgBean bean : chatMsgBeans) {
                                            //insert chat
                                            RealmQuery<ChatDetailMsgBean> query = realm.where(ChatDetailMsgBean.class);
                                            query.equalTo("chatId", bean.getChatId());
                                            ChatDetailMsgBean storedMessage = query.findFirst();
                                            // Only chatIds not yet stored are inserted. A message
                                            // already in Realm, including one marked DELETE by
                                            // saveMessage, keeps its stored state.
                                            if (storedMessage == null) {
                                                realm.copyToRealmOrUpdate(bean);
                                                LogUtil.logDebug("ChatDetailModel", "插入 " + bean.getChatContent());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures pass only the exception message on to the
                        // callback.
                        if (loadCallback != null) {
                            loadCallback.onError(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Network availability is checked once per call; a failed remote request does not fall back to
     * the local data.
     */
    public void loadMessages(SubscriptionHost host, String fromUserId, int page, final LoadCallback<List<ChatDetailMsgBean>> loadCallback) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            loadRemoteMessages(host, fromUserId, page, loadCallback);
        } else {
            loadLocalMessages(fromUserId, page, loadCallback);
        }
    }

    /**
     * Uses the same conversation filter as loadLocalMessages but keeps only rows with the DELETE
     * type, as written by saveMessage, and returns the live RealmResults with no sort applied.
     */
    public List<ChatDetailMsgBean> getLocalMessages(String toTypeId) {
        RealmQuery<ChatDetailMsgBean> query = realm.where(ChatDetailMsgBean.class);
        query.in("fromUserId", new String[]{toTypeId, App.getInstance().getsUser().getCustInfo().getId()});
        query.and();
        query.in("toTypeId", new String[]{toTypeId, App.getInstance().getsUser().getCustInfo().getId()});
        query.and();
        query.equalTo("chatType", ChatDetailMsgBean.DELETE);
        return query.findAll();
    }

    /**
     * The server's answer is not reported back to the caller.
     */
    public void markRead(SubscriptionHost host, String chatId) {
        ServerApi.getInstance().markChatRead(host, chatId);
    }

    /**
     * Asks the server to delete the chat. On success it blanks the content of the matching
     * ChatDetailBean summary, so the record is kept but shows no last message.
     */
    public void clearChat(SubscriptionHost host, final String chatId, final LoadCallback<BaseBean> loadCallback) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("appType", App.appType);
        properties.put("chatId", chatId);
        properties.put("verCode", DeviceUtil.getVersionCode());
        // verCode and version both carry the same version code.
        properties.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeManaged(host, ApiClient.getService().putDeleteChat(properties), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // The callback runs before the local summary is changed.
                if (loadCallback != null)
                    loadCallback.onSuccess(baseBean);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<ChatDetailBean> query = realm.where(ChatDetailBean.class);
                        query.equalTo("chatId", chatId);
                        ChatDetailBean bean = query.findFirst();
                        if (bean != null) {
                            bean.setChatContent("");
                        }
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                if (loadCallback != null) {
                    loadCallback.onError(e.getMessage());
                }
            }
        });
    }


    /**
     * Creates or updates the ChatDetailBean summary for the conversation with fromUserId after a
     * message, resetting the count to 0 and marking it READ. The lookup runs before
     * beginTransaction, and the found managed object is changed inside the transaction, as Realm
     * requires.
     */
    public void updateChatSummary(String fromUserId, ChatDetailMsgBean messageBean) {
        //insert chatSession
        RealmQuery<ChatDetailBean> query = realm.where(ChatDetailBean.class);
        query.equalTo("fromUserId", fromUserId);
        ChatDetailBean chatDetailBean = query.findFirst();
        realm.beginTransaction();
        if (chatDetailBean == null) {
            ChatDetailBean model = new ChatDetailBean();
            String chatContent;
            // When the current user sent the message, sender and recipient fields are swapped so
            // that the summary's "from" side always describes the other user; a message from the
            // current user to B stores B as fromUserId.
            if (App.getInstance().getsUser().getCustInfo().getId().equals(messageBean.getFromUserId())) {
                model.setFromUserId(messageBean.getToTypeId());
                model.setToTypeId(messageBean.getFromUserId());
                model.setFromUserName(messageBean.getToUserName());
                model.setFromUserVip(messageBean.getToUserVip());
                model.setFromUserPendant(messageBean.getToUserPendant());
                model.setFromUserImage(messageBean.getToUserImage());
                model.setContentType(messageBean.getContentType());
                // Item type 2, set by resolveItemType for chat state 2, shows a notice string
                // instead of the message text.
                if (messageBean.getItemType() == 2) {
                    chatContent = App.getContext().getString(R.string.chat_self_notify);
                } else {
                    chatContent = messageBean.getChatContent();
                }
            } else {
                model.setFromUserId(messageBean.getFromUserId());
                model.setFromUserPendant(messageBean.getFromUserPendant());
                model.setFromUserVip(messageBean.getFromUserVip());
                model.setFromUserName(messageBean.getFromUserName());
                model.setFromUserImage(messageBean.getFromUserImage());
                model.setToTypeId(messageBean.getToTypeId());
                model.setContentType(messageBean.getContentType());
                if (messageBean.getItemType() == 2) {
                    // The other-side notice is formatted with the sender's name.
                    chatContent = App.getContext().getString(R.string.chat_other_notify, messageBean.getFromUserName());
                } else {
                    chatContent = messageBean.getChatContent();
                }
            }

            model.setChatContent(chatContent);
            model.setChatId(messageBean.getChatId());
            model.setChatState(messageBean.getChatState());
            model.setMsgCount(0);
            model.setChatCreateTime(messageBean.getChatCreateTime());
            model.setChatType(ChatDetailBean.READ);
            realm.copyToRealmOrUpdate(model);

        } else {
            // An existing summary keeps its participants, chatId and chatCreateTime. Only content,
            // count, chat type, chat state and content type change.
            if (messageBean.getItemType() == 2) {
                if (App.getInstance().getsUser().getCustInfo().getId().equals(messageBean.getFromUserId())) {
                    chatDetailBean.setChatContent(App.getContext().getString(R.string.chat_self_notify));
                } else {
                    chatDetailBean.setChatContent(App.getContext().getString(R.string.chat_other_notify, messageBean.getFromUserName()));
                }
            } else {
                chatDetailBean.setChatContent(messageBean.getChatContent());
            }
            chatDetailBean.setMsgCount(0);
            chatDetailBean.setChatType(ChatDetailBean.READ);
            chatDetailBean.setChatState(messageBean.getChatState());
            chatDetailBean.setContentType(messageBean.getContentType());
        }

        // Every change since beginTransaction, whether insert or update, is saved in this single
        // commit.
        realm.commitTransaction();
    }

    /**
     * 发送聊天消息
     */
    public void sendMessage(final SubscriptionHost host, String toCustId, String contentType, final String content, final String fileName, final String w, final String h, final LoadCallback<ChatDetailMsgBean> listener) {
        // All request fields go into one string map. The text path sends the map as is, and the
        // file path turns each entry into a multipart form field.
        Map<String, String> params = new HashMap<>();
        params.put("appType", String.valueOf(App.appType));
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("toCustId", toCustId);
        params.put("content", content);
        params.put("verCode", String.valueOf(DeviceUtil.getVersionCode()));
        params.put("version", String.valueOf(DeviceUtil.getVersionCode()));
        params.put("contentType", contentType);
        params.put("width", w);
        params.put("height", h);

        Observable<ChatDetailMsgListBean> observable = null;
        // Content type "1" posts the map and "2" builds a multipart upload. Any other value leaves
        // observable null, so nothing is sent and the listener is never called.
        if ("1".equals(contentType)) {
            // The request is created inside flatMap after a 100 ms timer, so nothing is sent until
            // the observable is subscribed.
            observable = Observable.timer(100L, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<ChatDetailMsgListBean>>() {
                @Override
                public Observable<ChatDetailMsgListBean> call(Long aLong) {
                    return ApiClient.getService().putChatMap(params);
                }
            });
        } else if ("2".equals(contentType)) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("--------------------------------------------------------------");
            bodyBuilder.setType(MultipartBody.FORM);
            // If the file does not exist, the body carries only the form fields and no file part.
            if (StorageUtils.fileExists(fileName)) {
                File file = new File(fileName);
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                bodyBuilder.addFormDataPart("file", file.getName(), fileBody);
            }
            if (params.size() > 0) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, params.get(key));
                }
            }
            // The built body is split back into parts so that the service receives the file and
            // each field as separate parts.
            final List<MultipartBody.Part> parts = bodyBuilder.build().parts();
            observable = Observable.timer(100L, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<ChatDetailMsgListBean>>() {
                @Override
                public Observable<ChatDetailMsgListBean> call(Long aLong) {
                    return ApiClient.getService().putChat(parts);
                }
            });
        }
        if (observable != null) {
            RxUtil.subscribeIfNetworkAvailable(observable, new ApiSubscriber<ChatDetailMsgListBean>() {
                @Override
                public void onNext(ChatDetailMsgListBean chatDetailMsgListBean) {
                    if (chatDetailMsgListBean != null) {
                        // The success field is compared as a string. "000" with a chat object
                        // delivers that message. "004", "005" and "006" map to
                        // chat_msg_low_integral, chat_msg_subscribe and chat_shield_msg_hint. Any
                        // other value, a missing chat object or a null body gives
                        // comm_msg_operate_failed.
                        if ("000".equals(chatDetailMsgListBean.getSuccess())) {
                            if (listener != null) {
                                if (chatDetailMsgListBean.getChat() != null) {
                                    listener.onSuccess(chatDetailMsgListBean.getChat());
                                } else {
                                    listener.onError(App.getContext().getString(R.string.comm_msg_operate_failed));
                                }
                            }
                        } else if ("004".equals(chatDetailMsgListBean.getSuccess())) {
                            if (listener != null) {
                                listener.onError(App.getContext().getString(R.string.chat_msg_low_integral));
                            }
                        } else if ("005".equals(chatDetailMsgListBean.getSuccess())) {
                            if (listener != null) {
                                listener.onError(App.getContext().getString(R.string.chat_msg_subscribe));
                            }
                        } else if ("006".equals(chatDetailMsgListBean.getSuccess())) {
                            if (listener != null) {
                                listener.onError(App.getContext().getString(R.string.chat_shield_msg_hint));
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(App.getContext().getString(R.string.comm_msg_operate_failed));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(App.getContext().getString(R.string.comm_msg_operate_failed));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures pass only the exception message to the listener.
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }
            });
        }
    }
}
