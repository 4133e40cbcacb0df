// Part of the stand-in for the app's backend (see Server): what the handler groups share: reply
// envelopes, paging, look-ups and counts over the store, and the JSON shapes of the app's beans
// (CustInfoBean, UserBean, SubmitBean.ListBean, ReviewInfoBean/ReplyBean.ListBean), built from
// what is stored. Field names are the beans' Gson names.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract class Area {
    static final long DAY = 24L * 60 * 60 * 1000;

    final Server server;
    final Store store;

    Area(Server server) {
        this.server = server;
        this.store = server.store;
    }

    Store.State st() {
        return store.state;
    }

    // ---- envelopes

    static Map<String, Object> ok() {
        return reply("000", "ok");
    }

    static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", code);
        map.put("msg", msg);
        return map;
    }

    static <T> List<T> page(List<T> items, Req r, int defaultSize) {
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = r.num("pageSize", defaultSize);
        if (pageSize <= 0) {
            pageSize = defaultSize;
        }
        int from = (pageNo - 1) * pageSize;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    // ---- look-ups

    Store.Account account(String id) {
        for (Store.Account a : st().accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Store.Work work(String id) {
        for (Store.Work w : st().works) {
            if (w.id.equals(id)) {
                return w;
            }
        }
        return null;
    }

    Store.Comment comment(String id) {
        for (Store.Comment c : st().comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Store.Link link(String kind, String from, String to) {
        for (Store.Link l : st().links) {
            if (l.kind.equals(kind) && l.from.equals(from) && l.to.equals(to)) {
                return l;
            }
        }
        return null;
    }

    List<String> linked(String kind, String from) {
        List<String> ids = new ArrayList<>();
        for (Store.Link l : st().links) {
            if (l.kind.equals(kind) && l.from.equals(from)) {
                ids.add(l.to);
            }
        }
        return ids;
    }

    List<String> linking(String kind, String to) {
        List<String> ids = new ArrayList<>();
        for (Store.Link l : st().links) {
            if (l.kind.equals(kind) && l.to.equals(to)) {
                ids.add(l.from);
            }
        }
        return ids;
    }

    List<Store.Work> worksOf(String custId) {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : st().works) {
            if (w.custId.equals(custId)) {
                list.add(w);
            }
        }
        return list;
    }

    int likesReceived(String custId) {
        int count = 0;
        for (Store.Work w : worksOf(custId)) {
            count += w.likes.size();
        }
        return count;
    }

    int commentCount(String itemId) {
        int count = 0;
        for (Store.Comment c : st().comments) {
            if (c.itemId.equals(itemId)) {
                count++;
            }
        }
        return count;
    }

    static boolean isVip(Store.Account a) {
        return a != null && a.vipUntil > System.currentTimeMillis();
    }

    static int vipDays(Store.Account a) {
        return isVip(a) ? (int) ((a.vipUntil - System.currentTimeMillis() + DAY - 1) / DAY) : 0;
    }

    static boolean registered(Store.Account a) {
        return a != null && ("1".equals(a.userType) || "2".equals(a.userType));
    }

    Store.Rank rank(String custId, String type) {
        for (Store.Rank r : st().ranks) {
            if (r.custId.equals(custId) && r.type.equals(type)) {
                return r;
            }
        }
        return null;
    }

    /** A message to an account from another one; none to oneself. */
    void notify(String toId, String fromId, String flag, Map<String, Object> params) {
        if (toId == null || toId.equals(fromId)) {
            return;
        }
        Store.Account from = account(fromId);
        Store.Message m = new Store.Message();
        m.id = store.newId();
        m.toCustId = toId;
        m.fromCustId = fromId;
        m.flag = flag;
        m.title = flag;
        m.body = "";
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("custInfo", from == null ? null : custInfo(from, toId));
        all.putAll(params);
        m.params = Store.GSON.toJson(all);
        m.createTime = Store.now();
        st().messages.add(m);
    }

    // ---- bean shapes

    Map<String, Object> custInfo(Store.Account a, String viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("userName", a.userName);
        m.put("userNo", a.id);
        m.put("userType", a.userType);
        m.put("image", a.image);
        m.put("pendant", a.pendant);
        m.put("signature", a.signature);
        m.put("signture", a.signature);
        if (a.id.equals(viewerId)) {
            // Only the account itself sees how it signs in.
            m.put("email", a.email);
            m.put("thirdPartyNo", a.thirdPartyNo);
            m.put("thirdPartyType", a.thirdPartyType);
            m.put("androidId", a.androidId);
            m.put("deviceName", a.deviceName);
        }
        m.put("languageCode", a.languageCode);
        m.put("countryCode", a.countryCode);
        m.put("createTime", a.createTime);
        m.put("updateTime", a.lastLoginTime);
        m.put("lastLoginTime", a.lastLoginTime);
        m.put("loginCount", String.valueOf(a.loginCount));
        m.put("firstLogin", a.loginCount <= 1 ? "1" : "0");
        m.put("isVip", isVip(a) ? "1" : "0");
        m.put("uploadCnt", worksOf(a.id).size());
        m.put("likeCnt", likesReceived(a.id));
        m.put("followCnt", linking("follow", a.id).size());
        m.put("concernMe", linking("follow", a.id).size());
        m.put("myConcern", linked("follow", a.id).size());
        m.put("pointCnt", checkinCount(a.id));
        m.put("isFollow", viewerId != null && link("follow", viewerId, a.id) != null);
        Store.Rank upload = rank(a.id, "1");
        Store.Rank follow = rank(a.id, "2");
        Store.Rank like = rank(a.id, "3");
        m.put("uploadRank", upload == null ? null : upload.rank);
        m.put("followRank", follow == null ? null : follow.rank);
        m.put("likeRank", like == null ? null : like.rank);
        return m;
    }

    int checkinCount(String custId) {
        int count = 0;
        for (String c : st().checkins) {
            if (c.startsWith(custId + "|")) {
                count++;
            }
        }
        return count;
    }

    Map<String, Object> vipInfo(Store.Account a) {
        if (!isVip(a)) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("days", String.valueOf(vipDays(a)));
        m.put("noAd", "1");
        return m;
    }

    Map<String, Object> rankJson(Store.Rank r) {
        if (r == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rank", r.rank);
        m.put("orderId", String.valueOf(r.orderId));
        m.put("createTime", r.createTime);
        return m;
    }

    /** UserBean: the account with its VIP state, ranks and upload count. */
    Map<String, Object> userBean(Store.Account a, String viewerId) {
        Map<String, Object> m = ok();
        m.put("custInfo", custInfo(a, viewerId));
        m.put("vipInfo", vipInfo(a));
        m.put("allUploadCnt", worksOf(a.id).size());
        m.put("uploadRank", rankJson(rank(a.id, "1")));
        m.put("followRank", rankJson(rank(a.id, "2")));
        m.put("likeRank", rankJson(rank(a.id, "3")));
        m.put("list", new ArrayList<>());
        return m;
    }

    Map<String, Object> userList(List<Store.Account> accounts, String viewerId) {
        List<Object> list = new ArrayList<>();
        for (Store.Account a : accounts) {
            list.add(custInfo(a, viewerId));
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        m.put("size", list.size());
        return m;
    }

    /**
     * SubmitBean.ListBean of a work. As a tutorial (a work that carries a recorded lesson), its
     * fileName is the lesson name, which the app turns into teacher/lessons/name/...; as a work
     * it is the image path under teacher/.
     */
    Map<String, Object> workJson(Store.Work w, String viewerId, boolean asTutorial) {
        Store.Account author = account(w.custId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("name", w.name);
        m.put("worksBrief", w.brief);
        m.put("labels", String.join(",", w.labels));
        m.put("fileName", asTutorial ? w.lesson : w.fileName);
        m.put("midFileName", w.fileName);
        m.put("minFileName", w.fileName);
        m.put("width", w.width);
        m.put("height", w.height);
        m.put("midWidth", w.width);
        m.put("midHeight", w.height);
        m.put("minWidth", w.width);
        m.put("minHeight", w.height);
        m.put("custId", w.custId);
        m.put("createCustId", w.custId);
        m.put("userName", author == null ? "" : author.userName);
        m.put("image", author == null ? "" : author.image);
        m.put("pendant", author == null ? "" : author.pendant);
        m.put("isVip", isVip(author) ? "1" : "0");
        m.put("uploadRank", author == null || rank(author.id, "1") == null ? null : rank(author.id, "1").rank);
        m.put("followRank", author == null || rank(author.id, "2") == null ? null : rank(author.id, "2").rank);
        m.put("likeRank", author == null || rank(author.id, "3") == null ? null : rank(author.id, "3").rank);
        m.put("createTime", w.createTime);
        m.put("updateTime", w.createTime);
        m.put("appType", "0");
        m.put("status", "1");
        m.put("likeCnt", w.likes.size());
        m.put("isLiked", viewerId != null && w.likes.contains(viewerId));
        String favKind = asTutorial ? "fav0" : "fav1";
        m.put("collectCnt", linking(favKind, w.id).size());
        m.put("favoritedCnt", linking(favKind, w.id).size());
        m.put("isFavorited", viewerId != null && link(favKind, viewerId, w.id) != null);
        m.put("commentCnt", commentCount(w.id));
        m.put("clickCnt", w.clickCnt);
        m.put("shareCnt", w.shareCnt);
        m.put("downloadCnt", w.downloadCnt);
        m.put("topCnt", linking("top", w.id).size());
        m.put("isTopped", viewerId != null && link("top", viewerId, w.id) != null);
        m.put("isFollow", viewerId != null && link("follow", viewerId, w.custId) != null);
        m.put("hasTutorial", w.lesson != null);
        m.put("zipFileName", w.lesson == null ? null : "/lessons/" + w.lesson + ".zip");
        m.put("tutorialType", w.lesson == null ? "0" : "1");
        m.put("copyUploadId", w.copyUploadId);
        m.put("copyMaterialId", w.copyMaterialId);
        m.put("copyBackgroundId", w.copyBackgroundId);
        m.put("referWorksName", w.referWorksName);
        m.put("isNew", System.currentTimeMillis() - w.created < 7 * DAY ? "1" : "0");
        m.put("bigPic", false);
        return m;
    }

    /** WorkBean: one page of works (or tutorials) with the total. */
    Map<String, Object> workPage(List<Store.Work> works, Req r, String viewerId, boolean asTutorials) {
        List<Object> list = new ArrayList<>();
        for (Store.Work w : page(works, r, 12)) {
            list.add(workJson(w, viewerId, asTutorials));
        }
        Map<String, Object> m = ok();
        m.put("total", works.size());
        m.put("size", list.size());
        m.put("list", list);
        return m;
    }

    /** ReviewInfoBean.ListBean and ReplyBean.ListBean in one: a comment or a reply. */
    Map<String, Object> commentJson(Store.Comment c, String viewerId) {
        Store.Account author = account(c.custId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(c.id));
        m.put("content", c.content);
        m.put("createTime", c.createTime);
        m.put("custId", c.custId);
        m.put("custName", author == null ? "" : author.userName);
        m.put("image", author == null ? "" : author.image);
        m.put("pendant", author == null ? "" : author.pendant);
        m.put("isVip", isVip(author) ? "1" : "0");
        m.put("appType", "0");
        m.put("uploadShareImageId", c.itemId);
        m.put("tutorialId", c.itemId);
        m.put("likeCnt", c.likes.size());
        m.put("praiseCnt", c.likes.size());
        m.put("isLiked", viewerId != null && c.likes.contains(viewerId));
        m.put("repayCommentId", Integer.parseInt(c.repayCommentId));
        m.put("repayRootCommentId", Integer.parseInt(c.rootId));
        Store.Comment replied = "0".equals(c.repayCommentId) ? null : comment(c.repayCommentId);
        Store.Account repliedAuthor = replied == null ? null : account(replied.custId);
        m.put("repayCustName", repliedAuthor == null ? "" : repliedAuthor.userName);
        int replies = 0;
        if (c.id.equals(c.rootId)) {
            for (Store.Comment other : st().comments) {
                if (other.rootId.equals(c.id) && !other.id.equals(c.id)) {
                    replies++;
                }
            }
        }
        m.put("repayCommentCount", replies);
        return m;
    }
}
