// Part of the stand-in for the app's backend (see Server): comments on works and tutorials (one
// thread per work; a tutorial's comments are its work's), replies, comment likes. A root
// comment's repayRootCommentId is its own id, a reply's is its root's, as the app reads them.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Comments extends Area {
    Comments(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/mobile/uploadImageComment/putShareImageComment", req -> post(req, false));
        r.put("DrawShow/mobile/uploadCommentInfo", req -> post(req, true));
        r.put("DrawShow/mobile/uploadImageComment/getShareImageComment", this::list);
        r.put("DrawShow/mobile/getCommentInfo", this::list);
        r.put("DrawShow/mobile/uploadImageComment/getShareImageHotComment", this::hot);
        r.put("DrawShow/mobile/getMostLikeCommentOfOnePage", this::hot);
        r.put("DrawShow/mobile/uploadImageComment/putShareImageLike", req -> like(req, false));
        r.put("DrawShow/mobile/comment/commentLike", req -> like(req, true));
        r.put("DrawShow/mobile/uploadImageComment/getShareImageCommentIsLike", this::isLiked);
        r.put("DrawShow/mobile/getCommentIsLike", this::isLiked);
    }

    private static String itemId(Req r) {
        return r.get("uploadShareImageId").isEmpty() ? r.get("tutorialId") : r.get("uploadShareImageId");
    }

    private Object post(Req r, boolean tutorial) {
        Store.Work w = work(itemId(r));
        String content = r.get("content").trim();
        if (w == null || account(r.custId()) == null) {
            return reply("001", "unknown work or user");
        }
        if (content.isEmpty() || "null".equals(content)) {
            return reply("001", "empty comment");
        }
        String repayId = r.get("repayCommentId");
        Store.Comment replied = repayId.isEmpty() ? null : comment(repayId);
        Store.Comment c = new Store.Comment();
        c.id = store.newId();
        c.itemId = w.id;
        c.custId = r.custId();
        c.content = content;
        c.created = System.currentTimeMillis();
        c.createTime = Store.format(c.created);
        c.repayCommentId = replied == null ? "0" : replied.id;
        c.rootId = replied == null ? c.id : replied.rootId;
        st().comments.add(c);

        Map<String, Object> params = new LinkedHashMap<>();
        if (replied != null && tutorial) {
            params.put("comment", commentJson(replied, null));
            params.put("repayComment", commentJson(c, null));
            params.put("tutorial", workJson(w, null, true));
            notify(replied.custId, c.custId, "repay_comment", params);
        } else if (replied != null) {
            params.put("uploadImageComment", commentJson(replied, null));
            params.put("repayUploadImageComment", commentJson(c, null));
            params.put("uploadShareImage", workJson(w, null, false));
            notify(replied.custId, c.custId, "repay_comment_uploadShareImage", params);
        } else {
            params.put("uploadImageComment", commentJson(c, null));
            params.put("uploadShareImage", workJson(w, null, false));
            notify(w.custId, c.custId, "comment_uploadShareImage", params);
        }
        return ok();
    }

    /** Root comments of the item, newest first; with repayCommentId the replies of that thread. */
    private Object list(Req r) {
        String threadId = r.get("repayCommentId");
        List<Object> items = new ArrayList<>();
        Map<String, Object> m = ok();
        if (!threadId.isEmpty() && !"0".equals(threadId)) {
            Store.Comment root = comment(threadId);
            List<Store.Comment> replies = new ArrayList<>();
            for (Store.Comment c : st().comments) {
                if (root != null && c.rootId.equals(root.rootId) && !c.id.equals(root.rootId)) {
                    replies.add(c);
                }
            }
            for (Store.Comment c : page(replies, r, 12)) {
                items.add(commentJson(c, r.custId()));
            }
            List<Object> rootList = new ArrayList<>();
            Store.Comment head = root == null ? null : comment(root.rootId);
            if (head != null) {
                rootList.add(commentJson(head, r.custId()));
            }
            m.put("total", replies.size());
            m.put("root", rootList);
        } else {
            List<Store.Comment> roots = new ArrayList<>();
            for (Store.Comment c : st().comments) {
                if (c.itemId.equals(itemId(r)) && c.id.equals(c.rootId)) {
                    roots.add(0, c);
                }
            }
            for (Store.Comment c : page(roots, r, 12)) {
                items.add(commentJson(c, r.custId()));
            }
            m.put("total", roots.size());
        }
        m.put("list", items);
        return m;
    }

    /** The most liked root comments (at least one like), one page. */
    private Object hot(Req r) {
        List<Store.Comment> roots = new ArrayList<>();
        for (Store.Comment c : st().comments) {
            if (c.itemId.equals(itemId(r)) && c.id.equals(c.rootId) && !c.likes.isEmpty()) {
                roots.add(c);
            }
        }
        roots.sort((a, b) -> b.likes.size() - a.likes.size());
        List<Object> items = new ArrayList<>();
        for (Store.Comment c : page(roots, r, 5)) {
            items.add(commentJson(c, r.custId()));
        }
        Map<String, Object> m = ok();
        m.put("total", roots.size());
        m.put("list", items);
        return m;
    }

    private Object like(Req r, boolean tutorial) {
        Store.Comment c = comment(r.get("commentId"));
        if (c == null || account(r.custId()) == null) {
            return reply("001", "unknown comment or user");
        }
        if (c.likes.add(r.custId())) {
            Store.Work w = work(c.itemId);
            Map<String, Object> params = new LinkedHashMap<>();
            if (tutorial) {
                params.put("comment", commentJson(c, null));
                params.put("tutorial", w == null ? null : workJson(w, null, true));
                notify(c.custId, r.custId(), "like_comment", params);
            } else {
                params.put("uploadImageComment", commentJson(c, null));
                params.put("uploadShareImage", w == null ? null : workJson(w, null, false));
                notify(c.custId, r.custId(), "like_uploadShareImage_comment", params);
            }
        }
        return ok();
    }

    /** ReviewIsPraisedBean: one entry per id of commentIds, in order. */
    private Object isLiked(Req r) {
        List<Object> likes = new ArrayList<>();
        for (String id : r.get("commentIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Store.Comment c = comment(id.trim());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isLiked", c != null && c.likes.contains(r.custId()) ? "1" : "0");
            likes.add(m);
        }
        Map<String, Object> m = ok();
        m.put("likes", likes);
        return m;
    }
}
