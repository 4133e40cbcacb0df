// Part of the stand-in for the app's backend (see Server): the message centre (messages that
// other users' actions leave for you, official notices from the seed, unread counts, marking
// read) and private chat.
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages extends Area {
    static final List<String> REPLY_FLAGS = Arrays.asList("comment_uploadShareImage", "repay_comment_uploadShareImage", "repay_comment");
    static final List<String> LIKE_FLAGS = Arrays.asList("like_uploadShareImage", "like_uploadShareImage_comment", "like_comment");
    static final List<String> COLLECT_FLAGS = Arrays.asList("message_cust_collect", "message_add_label", "message_cust_top");
    static final List<String> FRIEND_FLAGS = Collections.singletonList("message_cust_friend");

    Messages(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/message/getMessageList", this::list);
        r.put("DrawShow/message/getNoReadMessageCnt", this::unreadCount);
        r.put("DrawShow/message/uploadReadedMessage", this::markRead);
        r.put("DrawShow/message/putMarkReadedMessage", this::markKindRead);
        r.put("DrawShow/message/getNoticeMessage", this::notice);
        r.put("DrawShow/mobile/custInfo/getChatList", this::chatList);
        r.put("DrawShow/mobile/custInfo/getUserChatList", this::chatPage);
        r.put("DrawShow/mobile/custInfo/putChat", this::sendChat);
        r.put("DrawShow/mobile/custInfo/putMarkReadedChat", this::markChatRead);
        r.put("DrawShow/mobile/custInfo/putDeleteChat", this::retractChat);
    }

    private static boolean official(Store.Message m) {
        return m.toCustId.isEmpty();
    }

    private static boolean readBy(Store.Message m, String custId) {
        return official(m) ? m.readers.contains(custId) : m.readed;
    }

    private int unread(String custId, List<String> flags) {
        int count = 0;
        for (Store.Message m : st().messages) {
            if (m.toCustId.equals(custId) && flags.contains(m.flag) && !m.readed) {
                count++;
            }
        }
        return count;
    }

    private int unreadChats(String custId) {
        int count = 0;
        for (Store.Chat c : st().chats) {
            if (c.toId.equals(custId) && !c.readed) {
                count++;
            }
        }
        return count;
    }

    /** MessageBean: flag "" lists the official messages, else the user's messages of those flags. */
    private Object list(Req r) {
        String custId = r.custId();
        List<String> flags = Arrays.asList(r.get("flag").split(","));
        List<Store.Message> found = new ArrayList<>();
        for (Store.Message m : st().messages) {
            boolean wanted = r.get("flag").isEmpty() ? official(m) : m.toCustId.equals(custId) && flags.contains(m.flag);
            if (wanted) {
                found.add(0, m);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Message m : page(found, r, 12)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", m.id);
            item.put("title", m.title);
            item.put("body", m.body);
            item.put("flag", m.flag);
            item.put("params", m.params);
            item.put("createTime", m.createTime);
            item.put("isReaded", readBy(m, custId) ? "1" : "0");
            list.add(item);
        }
        Map<String, Object> m = ok();
        m.put("likeMe", unread(custId, LIKE_FLAGS));
        m.put("repayMe", unread(custId, REPLY_FLAGS));
        m.put("friendMe", unread(custId, FRIEND_FLAGS));
        m.put("collectMe", unread(custId, Collections.singletonList("message_cust_collect")));
        m.put("labelMe", unread(custId, Collections.singletonList("message_add_label")));
        m.put("topMe", unread(custId, Collections.singletonList("message_cust_top")));
        m.put("chatMe", unreadChats(custId));
        m.put("list", list);
        return m;
    }

    private Object unreadCount(Req r) {
        String custId = r.custId();
        if (account(custId) == null) {
            return reply("001", "unknown user");
        }
        int count = unreadChats(custId);
        for (Store.Message m : st().messages) {
            if ((official(m) || m.toCustId.equals(custId)) && !readBy(m, custId)) {
                count++;
            }
        }
        Map<String, Object> m = ok();
        m.put("noReadCnt", String.valueOf(count));
        m.put("isReaded", count > 0 ? "true" : "false");
        return m;
    }

    private Object markRead(Req r) {
        String custId = r.custId();
        List<String> ids = Arrays.asList(r.get("messageIds").split(","));
        for (Store.Message m : st().messages) {
            if (!ids.contains(m.id)) {
                continue;
            }
            if (official(m)) {
                m.readers.add(custId);
            } else if (m.toCustId.equals(custId)) {
                m.readed = true;
            }
        }
        return ok();
    }

    /** Marks one kind read, by the badge type: 0 replies, 1 likes, 2 favourites/labels/tops, 3 followers. */
    private Object markKindRead(Req r) {
        List<List<String>> kinds = Arrays.asList(REPLY_FLAGS, LIKE_FLAGS, COLLECT_FLAGS, FRIEND_FLAGS);
        int type = r.num("type", -1);
        if (type < 0 || type >= kinds.size()) {
            return reply("001", "unknown type");
        }
        for (Store.Message m : st().messages) {
            if (m.toCustId.equals(r.custId()) && kinds.get(type).contains(m.flag)) {
                m.readed = true;
            }
        }
        return ok();
    }

    /** NoticeBean: the newest official message the user has not read, if any. */
    private Object notice(Req r) {
        Map<String, Object> m = ok();
        for (int i = st().messages.size() - 1; i >= 0; i--) {
            Store.Message n = st().messages.get(i);
            if (official(n) && !n.readers.contains(r.custId())) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", n.id);
                info.put("custId", r.custId());
                info.put("title", n.title);
                info.put("body", n.body);
                info.put("flag", n.flag);
                info.put("params", n.params);
                info.put("isReaded", "0");
                info.put("createTime", n.createTime);
                info.put("updateTime", n.createTime);
                m.put("messageInfo", info);
                break;
            }
        }
        return m;
    }

    // ---- chat

    /** ChatTimeBean: the fields of a java.util.Date as JSON. */
    private static Map<String, Object> chatTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", time);
        m.put("year", c.get(Calendar.YEAR) - 1900);
        m.put("month", c.get(Calendar.MONTH));
        m.put("date", c.get(Calendar.DAY_OF_MONTH));
        m.put("day", c.get(Calendar.DAY_OF_WEEK) - 1);
        m.put("hours", c.get(Calendar.HOUR_OF_DAY));
        m.put("minutes", c.get(Calendar.MINUTE));
        m.put("seconds", c.get(Calendar.SECOND));
        m.put("timezoneOffset", -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000);
        return m;
    }

    private void putUser(Map<String, Object> m, String prefix, Store.Account a) {
        m.put(prefix + "Name", a == null ? "" : a.userName);
        m.put(prefix + "Image", a == null ? "" : a.image);
        m.put(prefix + "Pendant", a == null ? "" : a.pendant);
        m.put(prefix + "Vip", isVip(a) ? "1" : "0");
    }

    /**
     * ChatDetailMsgBean of a message as the viewer sees it: chatType 1 is unread and addressed to
     * the viewer, chatState 2 is retracted. With asSummary the from-fields name the other party.
     */
    private Map<String, Object> chatJson(Store.Chat c, String viewerId, boolean asSummary) {
        boolean swap = asSummary && c.fromId.equals(viewerId);
        String fromId = swap ? c.toId : c.fromId;
        String toId = swap ? c.fromId : c.toId;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chatId", c.id);
        m.put("chatContent", c.content);
        m.put("chatCreateTime", chatTime(c.time));
        m.put("chatState", c.state);
        m.put("chatType", c.toId.equals(viewerId) && !c.readed ? 1 : 0);
        m.put("contentType", c.contentType);
        m.put("fileName", c.fileName);
        m.put("midFileName", c.fileName);
        m.put("width", c.width);
        m.put("height", c.height);
        m.put("midWidth", c.width);
        m.put("midHeight", c.height);
        m.put("fromUserId", fromId);
        putUser(m, "fromUser", account(fromId));
        m.put("toTypeId", toId);
        m.put("toType", 1);
        putUser(m, "toUser", account(toId));
        return m;
    }

    private List<Store.Chat> between(String a, String b) {
        List<Store.Chat> list = new ArrayList<>();
        for (Store.Chat c : st().chats) {
            if ((c.fromId.equals(a) && c.toId.equals(b)) || (c.fromId.equals(b) && c.toId.equals(a))) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * ChatListBean: per partner with messages newer than chatCreateTime, newest first, the newest
     * message and every unread one newer than that time.
     */
    private Object chatList(Req r) {
        String custId = r.custId();
        String sinceDigits = r.get("chatCreateTime").replaceAll("[^0-9]", "");
        long since = sinceDigits.isEmpty() ? 0 : Long.parseLong(sinceDigits);
        List<String> partners = new ArrayList<>();
        for (int i = st().chats.size() - 1; i >= 0; i--) {
            Store.Chat c = st().chats.get(i);
            String partner = c.fromId.equals(custId) ? c.toId : c.toId.equals(custId) ? c.fromId : null;
            if (partner != null && !partners.contains(partner) && c.time > since) {
                partners.add(partner);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String partner : partners) {
            List<Store.Chat> chats = between(custId, partner);
            for (int i = chats.size() - 1; i >= 0; i--) {
                Store.Chat c = chats.get(i);
                if (c.time > since && (i == chats.size() - 1 || (c.toId.equals(custId) && !c.readed))) {
                    list.add(chatJson(c, custId, true));
                }
            }
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    /** ChatDetailMsgListBean: page 1 is the newest pageSize messages, each page newest first. */
    private Object chatPage(Req r) {
        List<Store.Chat> chats = between(r.custId(), r.get("toCustId"));
        Collections.reverse(chats);
        List<Object> list = new ArrayList<>();
        for (Store.Chat c : page(chats, r, 12)) {
            list.add(chatJson(c, r.custId(), false));
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    private Object sendChat(Req r) throws Exception {
        Store.Account from = account(r.custId());
        Store.Account to = account(r.get("toCustId"));
        if (from == null || to == null || from == to) {
            return reply("001", "unknown user");
        }
        if (link("shield", to.id, from.id) != null) {
            return reply("006", "blocked by the receiver");
        }
        if (!isVip(from)) {
            int sentToday = 0;
            for (Store.Chat c : st().chats) {
                if (c.fromId.equals(from.id) && Store.format(c.time).startsWith(Store.today())) {
                    sentToday++;
                }
            }
            if (sentToday >= store.seed.getAsJsonObject("limits").get("chatPerDayFree").getAsInt()) {
                return reply("005", "daily message limit without VIP");
            }
        }
        Store.Chat c = new Store.Chat();
        c.id = store.newId();
        c.fromId = from.id;
        c.toId = to.id;
        c.content = r.get("content");
        c.contentType = r.get("contentType").isEmpty() ? "1" : r.get("contentType");
        c.width = r.get("width");
        c.height = r.get("height");
        c.time = System.currentTimeMillis();
        Req.Upload upload = r.files.get("file");
        if ("2".equals(c.contentType) && upload == null) {
            return reply("001", "no image");
        }
        if (upload != null) {
            c.fileName = "chat/" + from.id + "/" + c.id + "_" + upload.fileName.replaceAll("[^A-Za-z0-9_.-]", "_");
            File target = store.file("teacher/" + c.fileName);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), upload.bytes);
        }
        st().chats.add(c);
        Map<String, Object> m = ok();
        m.put("chat", chatJson(c, from.id, false));
        m.put("list", new ArrayList<>());
        return m;
    }

    private Object markChatRead(Req r) {
        String partner = r.get("toCustId");
        for (Store.Chat c : st().chats) {
            if (c.toId.equals(r.custId()) && (partner.isEmpty() || c.fromId.equals(partner))) {
                c.readed = true;
            }
        }
        return ok();
    }

    private Object retractChat(Req r) {
        for (Store.Chat c : st().chats) {
            if (c.id.equals(r.get("chatId"))) {
                c.state = 2;
                c.content = "";
                return ok();
            }
        }
        return reply("001", "unknown message");
    }
}
