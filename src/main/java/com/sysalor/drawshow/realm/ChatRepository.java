/*
 * Reads and writes chat records through one default Realm instance, opened in the constructor and
 * kept until close(). Listing and resetting unread chats select the same rows: those addressed to
 * the current user's id or with chatType 3, newest first.
 */
package com.sysalor.drawshow.realm;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ChatDetailBean;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class ChatRepository {
    private Realm realm;

    /**
     * Realm instances are tied to the thread that opened them, so this repository must be used and
     * closed on the thread that built it.
     */
    public ChatRepository() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Returns at once when the Realm is already closed, so repeated calls do nothing.
     */
    public void close() {
        if (realm == null || realm.isClosed()) {
            return;
        }
        realm.close();
    }

    public List<ChatDetailBean> findChatDetails(Class<ChatDetailBean> clazz) {
        // 获取本地存储的聊天数据
        RealmQuery<ChatDetailBean> query = realm.where(clazz);
        query.equalTo("toTypeId", App.getInstance().getsUser().getCustInfo().getId());
        query.or();
        query.equalTo("chatType", 3);
        query.sort("chatCreateTime.time", Sort.DESCENDING);
        RealmResults<ChatDetailBean> chatDetailBeans = query.findAll();
        // Returns detached copies, so the list stays usable after close(), but edits to it are not
        // stored.
        return realm.copyFromRealm(chatDetailBeans);
    }

    public ChatDetailBean findChatByUserId(String fromUserId) {
        // 获取本地存储的聊天数据
        RealmQuery query = realm.where(ChatDetailBean.class);
        query.equalTo("fromUserId", fromUserId);
        // Returns a live Realm object, or null when none matches; it is valid only while this
        // repository's Realm is open.
        return (ChatDetailBean) query.findFirst();
    }

    public void saveChatDetail(ChatDetailBean chatDetail) {
        // 保存聊天数据
        realm.beginTransaction();
        // Inserts the bean, or overwrites the stored row that has the same primary key.
        realm.copyToRealmOrUpdate(chatDetail);
        realm.commitTransaction();
    }

    public void resetUnreadChats() {
        // Sets msgCount to 0 and chatType to 2 on every matching row in one transaction, which
        // Realm commits as a whole or cancels on an exception. A row matched only through chatType
        // 3 becomes type 2, so it no longer matches that clause on later calls.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<ChatDetailBean> query = realm.where(ChatDetailBean.class);
                query.equalTo("toTypeId", App.getInstance().getsUser().getCustInfo().getId());
                query.or();
                query.equalTo("chatType", 3);
                query.sort("chatCreateTime.time", Sort.DESCENDING);
                RealmResults<ChatDetailBean> chatDetailBeans = query.findAll();
                for (ChatDetailBean bean : chatDetailBeans) {
                    bean.setMsgCount(0);
                    bean.setChatType(2);
                }
            }
        });
    }
}
