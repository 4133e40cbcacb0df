/*
 * Supplies one conversation's chat messages: from the server when the network is up, and from a
 * local Realm database otherwise. It also sends, recalls and marks messages read through the HTTP
 * service. The database methods share one Realm instance, opened in the constructor and kept until
 * close(). Server results are written into that Realm after the caller has them, so later offline
 * reads can serve them. Offline reads query the conversation once into localChatList and then
 * slice pages from that cache; results reach callers through CallBack onSuccess or onFailure.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import androidx.annotation.NonNull;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.bean.ChatDetailMsgListBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.ui.mvpbase.CallBack;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.LogUtil;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ChatDetailModle implements ChatDetailContract.Modle {
    /**
     * Opened in the constructor and shared by the database methods; close() releases it, and
     * getChatDetailFromDb reopens it only when the field is null.
     */
    private Realm realm;
    /**
     * Offline cache of the conversation, newest first; it is filled whenever a database read finds
     * it empty, later pages are cut from it, and close() sets it to null.
     */
    private List<ChatDetailMsgBean> localChatList = new ArrayList<>();
    private String TAG = getClass().getSimpleName();

    public ChatDetailModle() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Releases the Realm instance and drops the cached list; managed objects already returned from
     * the database cannot be read once the Realm is closed.
     */
    public void close() {
        if (realm != null) {
            LogUtil.logError(TAG, "关闭数据库连接");
            realm.close();
        }
        localChatList = null;

    }

    /**
     * 将记录修改为删除状态
     *
     * @param bean
     */
    public void delete(ChatDetailMsgBean bean, CallBack<String> callBack) {
        // The setter runs inside the transaction because Realm allows changes to a managed object
        // only there; an unmanaged bean is simply copied in with the new type.
        realm.beginTransaction();
        bean.setChatType(ChatDetailMsgBean.DELETE);
        realm.copyToRealmOrUpdate(bean);
        realm.commitTransaction();
        // Reads the row back by chatId and reports success only when the stored type is DELETE;
        // otherwise the callback is not called at all.
        ChatDetailMsgBean msgBean = realm.where(ChatDetailMsgBean.class).equalTo("chatId", bean.getChatId()).findFirst();
        if (msgBean.getChatType() == ChatDetailMsgBean.DELETE) {
            if (callBack != null) {
                callBack.onSuccess("success");
            }

        }
    }

    /**
     * @param pageNo    页码
     * @param pageSize  每页大小
     * @param sourceDate 数据源
     */
    public <T> List<T> fenye(List<T> sourceDate,int pageNo, int pageSize) {
        // Returns a 1-based page as a subList view of sourceDate; pageSize must be above zero and
        // pageNo at least 1. With 30 items and pageSize 12, 30 % 12 = 6, so pageCount is 3: page 2
        // gives indices 12 to 24, page 3 takes the short tail 24 to 30, and page 4 returns an
        // empty list.
        int pageCount = 0;                    // 总页数
        int totalCount = sourceDate.size(); // 取出数据总量

        /*
            * totalCount % pageSize 有余数
            * totalCount % pageSize ==0 没有余数
            * */


        if (totalCount % pageSize > 0) {
            pageCount = totalCount / pageSize + 1;
        } else {
            pageCount = totalCount / pageSize;
        }

        // When the total divides evenly there is no short last page, so a page fits only if
        // pageSize * pageNo <= totalCount: 24 items give page 2 as 12 to 24 and page 3 as empty.
        // An empty source also lands here and returns an empty list.
        if (totalCount % pageSize == 0) {
            if (pageSize * pageNo <= totalCount) {
                return sourceDate.subList((pageNo - 1) * pageSize, (pageSize * pageNo));
            } else {
                return new ArrayList<>();
            }
        } else {
            // The last, partial page ends at totalCount instead of pageSize * pageNo.
            if (pageNo == pageCount) {
                return sourceDate.subList((pageNo - 1) * pageSize, totalCount);
            } else {
                System.out.println("pagetotal " +totalCount + " " + pageSize * pageNo);
                if (pageSize * pageNo <= totalCount) {
                    return sourceDate.subList((pageNo - 1) * pageSize, (pageSize * pageNo));
                } else {
                    return new ArrayList<>();
                }
            }

        }

    }

    /**
     * Serves a page of the conversation from the local database; callBack must not be null, since
     * both outcomes call it directly.
     */
    public void getChatDetailFromDb(String toCustId, int pageNo,@NonNull CallBack<List<ChatDetailMsgBean>> callBack) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // The query runs only while the cache is empty, so later pages come from the same snapshot
        // and rows written afterwards are not seen until the cache empties. It keeps messages sent
        // in either direction between the other user and the current user, skips those marked
        // DELETE, and sorts newest first.
        if (CheckNullUtil.isListNullOrEmpty(localChatList)) {
            RealmResults<ChatDetailMsgBean> chatDetailBeans = realm.where(ChatDetailMsgBean.class).in("fromUserId", new String[]{toCustId, App.getInstance().getsUser().getCustInfo().getId()})
                    .and()
                    .in("toTypeId", new String[]{toCustId, App.getInstance().getsUser().getCustInfo().getId()})
                    .and()
                    .notEqualTo("chatType", ChatDetailMsgBean.DELETE)
                    .sort("chatCreateTime.time", Sort.DESCENDING).findAll();
            // The list holds the managed objects from the query, which stay readable only while
            // realm is open.
            localChatList.addAll(chatDetailBeans);

        }

        if (localChatList != null && localChatList.size() > 0) {
            // pageNo is the page number with a page size of 12. A page past the end arrives
            // as an empty list through onSuccess, not onFailure.
            callBack.onSuccess(fenye(localChatList, pageNo, 12));
        }else{
            callBack.onFailure("not found local data");
        }

    }

    public void getChatDetailFromService(IVIew iView, String toCustId, int pageNo, CallBack<List<ChatDetailMsgBean>> callBack) {
        // The response's list is split into single messages and gathered again with toList. If
        // that list is null, filter drops the response and toList emits an empty list, which
        // onNext reports as a failure.
        RxUtil.subscribeManaged(iView, DsApi.getInstance().getUserChatDetail(toCustId, pageNo)
                    .filter(listBean ->  listBean.getList() != null)
                    .flatMap(listBean -> Observable.from(listBean.getList()))
                    .map(chatDetailMsgBean -> {
                        // itemType 0 marks a message sent by the current user and 1 one received;
                        // chatState 2 overrides both with itemType 2, which saveSendMessageToDb
                        // treats as a recalled message.
                        chatDetailMsgBean.setItemType(App.getInstance().getsUser().getCustInfo().getId().equals(chatDetailMsgBean.getFromUserId()) ? 0 : 1);
                        if(chatDetailMsgBean.getChatState() == 2){chatDetailMsgBean.setItemType(2);}
                        return chatDetailMsgBean;
                    })
                    .toList(),new SubscriberCallBack<List<ChatDetailMsgBean>>(){
                        @Override
                        public void onError(Throwable e) {
                            if (callBack != null) {
                                callBack.onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(List<ChatDetailMsgBean> chatDetailMsgBeans) {
                            if (CheckNullUtil.isListNullOrEmpty(chatDetailMsgBeans)) {
                                if (callBack != null) {
                                    callBack.onFailure("error");
                                }
                                return;
                            }
                            // The caller gets the data before anything is written locally, so the
                            // database save does not hold up the display.
                            if (callBack != null) {
                                callBack.onSuccess(chatDetailMsgBeans);
                            }
                            // 在写入本地之前 判断 sd卡剩余容量是否充足
                            if (!CheckNullUtil.isListNullOrEmpty(chatDetailMsgBeans)) {
                                // Saving is skipped unless getAvailableSpaceMb reports more than
                                // 300; the data is then shown but not cached.
                                if (FileUtils.getAvailableSpaceMb() > 300) {
                                    LogUtil.logError(TAG, "存储空间充足， 异步保存到数据库");
                                    realm.executeTransaction(realm -> {
                                        LogUtil.logError(TAG, "写入到数据库...");
                                        for (ChatDetailMsgBean msgBean : chatDetailMsgBeans) {
                                            // Only messages whose chatId is not stored yet are
                                            // inserted, so an existing local row, including one
                                            // marked DELETE, keeps its local state.
                                            ChatDetailMsgBean bean = realm.where(ChatDetailMsgBean.class).equalTo("chatId", msgBean.getChatId()).findFirst();
                                            if (bean == null) {
                                                realm.copyToRealmOrUpdate(msgBean);
                                                LogUtil.logError(TAG, "插入 " +msgBean.getChatContent());
                                            }
                                        }
                                    });
                                }
                            }
                        }
        });


    }


    /**
     * 加载用户聊天记录
     *
     * @param pageNo
     * @param callBack
     */
    @Override
    public void getChatDetailList(IVIew iView, String toCustId, int pageNo, CallBack<List<ChatDetailMsgBean>> callBack) {
        //有网正常执行， 无网络取本地。
        if (NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            // The server path leaves localChatList untouched; only the offline path slices pages
            // from it, using the same pageNo.
            getChatDetailFromService(iView, toCustId, pageNo, callBack);
        } else {
            getChatDetailFromDb(toCustId,pageNo,callBack);
        }

    }

    /**
     * Returns the conversation's messages marked DELETE, using the same two-party filter as
     * getChatDetailFromDb but unsorted; the result is a live RealmResults bound to realm.
     */
    public List<ChatDetailMsgBean> getLocalDeleteData(String toCustid) {
        return realm.where(ChatDetailMsgBean.class).in("fromUserId", new String[]{toCustid, App.getInstance().getsUser().getCustInfo().getId()})
                .and()
                .in("toTypeId", new String[]{toCustid, App.getInstance().getsUser().getCustInfo().getId()})
                .and()
                .equalTo("chatType", ChatDetailMsgBean.DELETE).findAll();
    }


    // 将消息标为已读
    @Override
    public void putMarkReadedChat(IVIew iView, String toCustId) {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", App.appType);
        map.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        map.put("toCustId", toCustId);
        // verCode and version both carry the same version code.
        map.put("verCode", DeviceUtil.getVersionCode());
        map.put("version", DeviceUtil.getVersionCode());
        // No callback is taken, so the caller learns nothing about the outcome.
        RxUtil.subscribeManaged(iView, RetrofitManager.getService().putMarkReadedChat(map), new SubscriberCallBack());

    }


    //撤回聊天室消息
    @Override
    public void retracrChat(IVIew iView, String chatId, CallBack<BaseBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", App.appType);

        map.put("chatId", chatId);

        map.put("verCode", DeviceUtil.getVersionCode());
        map.put("version", DeviceUtil.getVersionCode());


        RxUtil.subscribeManaged(iView,RetrofitManager.getService().putDeleteChat(map) , new SubscriberCallBack<BaseBean>(){
            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Any response that reaches onNext counts as success; the body is passed on
                // without checking its result code.
                if (callBack != null) {
                    callBack.onSuccess(baseBean);
                }

                // The stored conversation summary is cleared only when its chatId equals the
                // recalled message; a summary that points at another message is left as it is.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ChatDetailBean realmDetail = realm.where(ChatDetailBean.class).equalTo("chatId", chatId).findFirst();
                        if (realmDetail != null) {
                            realmDetail.setChatContent("");
                        }
                    }
                });
            }
        });

    }

    /**
     * Writes or updates the ChatDetailBean summary for the conversation with toCustId so that it
     * shows bean as the latest message, with msgCount 0 and READ type.
     */
    public void saveSendMessageToDb(String toCustId,ChatDetailMsgBean bean) {

        // A conversation's summary row is the one whose fromUserId is the other party. The lookup
        // runs before realm.beginTransaction().
        ChatDetailBean realmDetail = realm.where(ChatDetailBean.class).equalTo("fromUserId", toCustId).findFirst();
        realm.beginTransaction();
        if (realmDetail == null) {
            realmDetail = new ChatDetailBean();
            String content = "";
            //自己发的消息
            if (App.getInstance().getsUser().getCustInfo().getId().equals(bean.getFromUserId())) {
                // For the user's own message the sides are swapped, so the row's fromUser fields
                // describe the recipient, which is what the fromUserId lookup above expects.
                realmDetail.setFromUserId(bean.getToTypeId());
                realmDetail.setToTypeId(bean.getFromUserId());
                realmDetail.setFromUserName(bean.getToUserName());
                realmDetail.setFromUserVip(bean.getToUserVip());
                realmDetail.setFromUserPendant(bean.getToUserPendant());
                realmDetail.setFromUserImage(bean.getToUserImage());
                //如果是撤回的消息
                if (bean.getItemType() == 2) {
                    content = App.getInstance().mContext.getString(R.string.you_recalled_message);
                }else{
                    content = bean.getChatContent();
                }
            } else {
                realmDetail.setFromUserId(bean.getFromUserId());
                realmDetail.setFromUserPendant(bean.getFromUserPendant());
                realmDetail.setFromUserVip(bean.getFromUserVip());
                realmDetail.setFromUserName(bean.getFromUserName());
                realmDetail.setFromUserImage(bean.getFromUserImage());
                realmDetail.setToTypeId(bean.getToTypeId());
                if (bean.getItemType() == 2) {
                    // The recall notice for a received message includes the sender's name, taken
                    // from the message.
                    content = App.getInstance().mContext.getString(R.string.he_recalled_message, bean.getFromUserName());
                }else{
                    content = bean.getChatContent();
                }

            }


            realmDetail.setChatContent(content);
            realmDetail.setChatId(bean.getChatId());
            realmDetail.setChatState(bean.getChatState());
            realmDetail.setMsgCount(0);
            realmDetail.setChatCreateTime(bean.getChatCreateTime());
            realmDetail.setChatType(ChatDetailBean.READ);
            // A new row is built unmanaged and copied in; the row found by the lookup is already
            // managed, so the else branch edits it in place inside the same transaction.
            realm.copyToRealmOrUpdate(realmDetail);
        } else {
            // Only content, msgCount, chatType and chatState change here; chatId and
            // chatCreateTime keep their stored values. The recall text is chosen by who sent the
            // message, as in the new-row case.
            String content = bean.getChatContent();
            if (bean.getItemType() == 2) {
                content = App.getInstance().getsUser().getCustInfo().getId().equals(bean.getFromUserId()) ? App.getInstance().mContext.getString(R.string.you_recalled_message) : App.getInstance().mContext.getString(R.string.he_recalled_message, bean.getFromUserName());
            }
            realmDetail.setChatContent(content);
            realmDetail.setMsgCount(0);
            realmDetail.setChatType(ChatDetailBean.READ);
            realmDetail.setChatState(bean.getChatState());


        }
        realm.commitTransaction();

    }

    @Override
    public void sendMsg(IVIew iView, String toCustId, @NonNull String content, CallBack<ChatDetailMsgBean> callBack) {
        // Posts a text message to toCustId and passes the server's stored copy of the message to
        // callBack.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", App.appType);
        map.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        map.put("toCustId", toCustId);
        map.put("content", "" + content);
        map.put("verCode", DeviceUtil.getVersionCode());
        map.put("version", DeviceUtil.getVersionCode());
        // The request starts 100 ms after subscription; flatMap then turns each map value into its
        // String form because putChatMap takes String fields, so an integer version code becomes
        // its decimal text.
        RxUtil.subscribeManaged(iView, Observable.timer(100, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> {
                    Map<String, String> fields = new HashMap<>();
                    map.forEach((key, value) -> fields.put(key, String.valueOf(value)));
                    return RetrofitManager.getService().putChatMap(fields);
                }),new SubscriberCallBack<ChatDetailMsgListBean>(){
                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ChatDetailMsgListBean chatDetailMsgBean) {
                        // Result codes: 000 is success and delivers getChat(), and 004 reports the
                        // block_chat text. Any other code reports network_error, including a null
                        // one, because the constant is the receiver of equals and so no exception
                        // is thrown.
                        if (!"000".equals(chatDetailMsgBean.getSuccess())) {
                            if ("004".equals(chatDetailMsgBean.getSuccess())) {
                                if (callBack != null) {
                                    callBack.onFailure(App.getInstance().mContext.getString(R.string.block_chat));
                                }
                                return;
                            }
                            if (callBack != null) {
                                callBack.onFailure(App.getInstance().mContext.getString(R.string.network_error));
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(chatDetailMsgBean.getChat());
                        }
                    }
        });

    }

}
