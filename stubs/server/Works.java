// Part of the stand-in for the app's backend (see Server): published works and tutorials (a
// tutorial is a work uploaded with its recorded lesson zip), their files, the menu lists, search,
// likes, favourites, labels, tops and counters.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class Works extends Area {
    Works(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/mobile/uploadImage/uploadShareImage", this::upload);
        r.put("DrawShow/mobile/custInfo/uploadShareImage1", this::upload);
        r.put("DrawShow/mobile/uploadImage/getUploadShareImageDetail", this::detail);
        r.put("DrawShow/mobile/uploadImage/getShareImageList", this::workList);
        r.put("DrawShow/mobile/uploadImage/getFollowShareImageList", this::followedWorks);
        r.put("DrawShow/mobile/custInfo/getShareImage", this::userWorks);
        r.put("DrawShow/mobile/uploadImage/uploadListOfCopyUpload", this::copiesOfWork);
        r.put("DrawShow/mobile/uploadImage/uploadListOfCopyTutorial", this::copiesOfTutorial);
        r.put("DrawShow/mobile/tutorial/getTutorialList", this::tutorialList);
        r.put("DrawShow/mobile/tutorial/getCategoryList", this::categories);
        r.put("DrawShow/mobile/getSubCategory", this::categoryTutorials);
        r.put("DrawShow/mobile/banner/getBannerList", this::banners);
        r.put("DrawShow/mobile/uploadImage/getUploadShareImageSearchKey", this::search);
        r.put("DrawShow/mobile/uploadImage/putShareImageLikeCnt", this::like);
        r.put("DrawShow/mobile/uploadLike", this::like);
        r.put("DrawShow/mobile/getIsLike", this::isLiked);
        r.put("DrawShow/mobile/uploadImage/getIsLike", this::isLiked);
        r.put("DrawShow/mobile/custCollect/putCollect", this::collect);
        r.put("DrawShow/mobile/custCollect/putCancelCollect", this::uncollect);
        r.put("DrawShow/mobile/custCollect/getCollects", this::collects);
        r.put("DrawShow/mobile/uploadImage/getCollectCount", this::collectCount);
        r.put("DrawShow/mobile/uploadImage/addLabel", this::addLabel);
        r.put("DrawShow/mobile/uploadImage/delLabel", this::deleteLabel);
        r.put("DrawShow/mobile/label/getLabelList", this::labels);
        r.put("DrawShow/mobile/label/getActivAndRecomLabels", this::labels);
        r.put("DrawShow/mobile/uploadImage/putShareImageTopCnt", this::top);
        r.put("DrawShow/mobile/uploadImage/toppedCustList", this::toppedUsers);
        r.put("DrawShow/mobile/uploadImage/putShareImageClickCnt", req -> count(req, "click"));
        r.put("DrawShow/mobile/uploadImage/putShareImageShareCnt", req -> count(req, "share"));
        r.put("DrawShow/mobile/uploadShareLog", req -> count(req, "share"));
        r.put("DrawShow/mobile/uploadImage/putShareImageDowloadCnt", req -> count(req, "download"));
        r.put("DrawShow/mobile/uploadUseTutorialLog", req -> count(req, "use"));
        r.put("DrawShow/mobile/uploadImage/deleteShareImage", this::delete);
        r.put("DrawShow/mobile/uploadImage/updateShareImages", this::updateShareImages);
    }

    /** The work an item field names: uploadShareImageId, tutorialId, dataId or id. */
    private Store.Work item(Req r) {
        for (String key : new String[]{"uploadShareImageId", "tutorialId", "dataId", "id"}) {
            if (!r.get(key).isEmpty()) {
                return work(r.get(key));
            }
        }
        return null;
    }

    private List<Store.Work> newestFirst(List<Store.Work> works) {
        List<Store.Work> list = new ArrayList<>(works);
        list.sort(Comparator.comparingLong((Store.Work w) -> w.created).reversed());
        return list;
    }

    private List<Store.Work> tutorials() {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : st().works) {
            if (w.lesson != null) {
                list.add(w);
            }
        }
        return newestFirst(list);
    }

    private int score(Store.Work w) {
        return w.likes.size() * 3 + commentCount(w.id) * 2 + linking("fav1", w.id).size() * 2
                + linking("top", w.id).size() * 5 + w.clickCnt + w.useCnt + w.downloadCnt;
    }

    private List<Store.Work> ordered(List<Store.Work> works, String orderType) {
        List<Store.Work> list = newestFirst(works);
        if ("hot".equals(orderType)) {
            list.sort((a, b) -> score(b) - score(a));
        } else if ("top".equals(orderType)) {
            list.sort((a, b) -> linking("top", b.id).size() - linking("top", a.id).size());
        }
        return list;
    }

    // ---- publishing

    private static String safeName(String name) {
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    private Object upload(Req r) throws IOException {
        Store.Account a = account(r.custId());
        if (!registered(a)) {
            return reply("001", "sign in to publish");
        }
        Req.Upload file = r.files.get("file");
        if (file == null && !r.files.isEmpty()) {
            file = r.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            return reply("001", "no file");
        }
        Store.Work w = new Store.Work();
        w.id = store.newId();
        w.custId = a.id;
        w.name = r.get("name").trim();
        w.brief = r.get("worksBrief").trim();
        w.created = System.currentTimeMillis();
        w.createTime = Store.format(w.created);
        int max = store.seed.getAsJsonObject("limits").get("labelMax").getAsInt();
        for (String label : r.get("label").split(",")) {
            label = label.trim();
            if (!label.isEmpty() && !w.labels.contains(label) && w.labels.size() < max) {
                w.labels.add(label);
                w.labelAdders.add(a.id);
            }
        }
        w.copyUploadId = emptyToNull(r.get("copyUploadId"));
        w.copyTutorialId = emptyToNull(r.get("copyTutorialId"));
        w.copyMaterialId = emptyToNull(r.get("copyMaterialId"));
        w.copyBackgroundId = emptyToNull(r.get("copyBackgroundId"));
        w.referWorksName = emptyToNull(r.get("referWorksName"));
        if (file.fileName.toLowerCase().endsWith(".zip")) {
            w.lesson = safeName(file.fileName.substring(0, file.fileName.length() - 4));
            File zip = store.file("teacher/lessons/" + w.lesson + ".zip");
            zip.getParentFile().mkdirs();
            Files.write(zip.toPath(), file.bytes);
            unpackLessonImages(file.bytes, store.file("teacher/lessons/" + w.lesson));
            w.fileName = "lessons/" + w.lesson + "/snapshot.fpng";
        } else {
            String name = safeName(r.get("fileName").isEmpty() ? file.fileName : r.get("fileName"));
            w.fileName = "works/" + a.id + "/" + w.id + "_" + name;
            File target = store.file("teacher/" + w.fileName);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), file.bytes);
        }
        int[] size = Store.imageSize(store.file("teacher/" + w.fileName));
        w.width = size[0];
        w.height = size[1];
        st().works.add(w);
        Map<String, Object> m = ok();
        m.put("image", w.fileName);
        m.put("url", Server.fileUrl(r, "teacher/" + w.fileName));
        return m;
    }

    private static String emptyToNull(String value) {
        return value.isEmpty() || "-1".equals(value) || "0".equals(value) ? null : value;
    }

    /**
     * Takes the lesson's snapshot and thumbnail out of its zip (the shallowest entry of each
     * name wins) into teacher/lessons/name/, where the app looks for them.
     */
    private static void unpackLessonImages(byte[] zipBytes, File folder) throws IOException {
        String[][] wanted = {
                {"snapshot.fpng", "snapshot.fpng", "snapshot.png", "export.fpng", "thumbnail.png", "thumbnail.fpng"},
                {"thumbnail.fpng", "thumbnail.fpng", "thumbnail.png", "snapshot.fpng", "snapshot.png", "export.fpng"}};
        Map<String, byte[]> entries = new LinkedHashMap<>();
        Map<String, Integer> depth = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String path = entry.getName().replace('\\', '/');
                String base = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
                int level = path.split("/").length;
                if (!entry.isDirectory() && (!depth.containsKey(base) || level < depth.get(base))) {
                    entries.put(base, in.readAllBytes());
                    depth.put(base, level);
                }
            }
        }
        folder.mkdirs();
        for (String[] names : wanted) {
            for (int i = 1; i < names.length; i++) {
                if (entries.containsKey(names[i])) {
                    Files.write(new File(folder, names[0]).toPath(), entries.get(names[i]));
                    break;
                }
            }
        }
    }

    Object downloadLesson(Req r, String file) {
        String lesson = file.endsWith(".zip") ? file.substring(0, file.length() - 4) : file;
        for (Store.Work w : st().works) {
            if (lesson.equals(w.lesson)) {
                w.downloadCnt++;
            }
        }
        if (r.params.containsKey("appType")) {
            return ok();
        }
        File zip = store.file("teacher/lessons/" + lesson + ".zip");
        return zip.isFile() ? new Server.FileReply(zip) : null;
    }

    private Object detail(Req r) {
        Store.Work w = item(r);
        if (w == null) {
            return reply("001", "work not found");
        }
        Map<String, Object> m = ok();
        m.put("uploadShareImage", workJson(w, r.custId(), false));
        m.put("list", new ArrayList<>());
        return m;
    }

    private Object delete(Req r) {
        Store.Work w = item(r);
        if (w == null) {
            return reply("001", "work not found");
        }
        if (!w.custId.equals(r.custId())) {
            return reply("002", "only the author can delete it");
        }
        st().works.remove(w);
        if (w.lesson != null) {
            store.file("teacher/lessons/" + w.lesson + ".zip").delete();
            Store.deleteTree(store.file("teacher/lessons/" + w.lesson));
        } else {
            store.file("teacher/" + w.fileName).delete();
        }
        st().comments.removeIf(c -> c.itemId.equals(w.id));
        st().links.removeIf(l -> l.to.equals(w.id) && !"follow".equals(l.kind) && !"shield".equals(l.kind));
        return ok();
    }

    private Object updateShareImages(Req r) {
        Config.record(this, "updateShareImages", r);
        return ok();
    }

    // ---- lists (menu URLs: custId is the list's owner or the viewer, mySelfId the viewer)

    private static String viewer(Req r) {
        return r.get("mySelfId").isEmpty() ? r.custId() : r.get("mySelfId");
    }

    private Object workList(Req r) {
        return workPage(ordered(st().works, r.get("orderType")), r, viewer(r), false);
    }

    private Object followedWorks(Req r) {
        List<String> followed = linked("follow", r.custId());
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : st().works) {
            if (followed.contains(w.custId)) {
                list.add(w);
            }
        }
        return workPage(newestFirst(list), r, r.custId(), false);
    }

    private Object userWorks(Req r) {
        return workPage(newestFirst(worksOf(r.custId())), r, viewer(r), false);
    }

    private Object copiesOfWork(Req r) {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : st().works) {
            if (w.copyUploadId != null && w.copyUploadId.equals(r.get("copyUploadId"))) {
                list.add(w);
            }
        }
        return workPage(newestFirst(list), r, viewer(r), false);
    }

    private Object copiesOfTutorial(Req r) {
        String tutorialId = r.get("copyTutorialId");
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : st().works) {
            if (w.copyTutorialId != null && (tutorialId.isEmpty() || w.copyTutorialId.equals(tutorialId))) {
                list.add(w);
            }
        }
        return workPage(newestFirst(list), r, viewer(r), false);
    }

    private Object tutorialList(Req r) {
        return workPage(ordered(tutorials(), r.get("orderType")), r, viewer(r), true);
    }

    private List<Store.Work> inCategory(JsonObject category) {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : tutorials()) {
            for (String label : w.labels) {
                if (label.equalsIgnoreCase(category.get("name").getAsString())
                        || label.equalsIgnoreCase(category.get("label").getAsString())) {
                    list.add(w);
                    break;
                }
            }
        }
        return list;
    }

    /** TutorialsSortBean: the seed categories, each with its newest tutorial as picture. */
    private Object categories(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Store.Work> tutorials = inCategory(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.get("id").getAsInt());
            m.put("name", c.get("name").getAsString());
            m.put("subName", c.get("subName").getAsString());
            boolean fromTutorial = !tutorials.isEmpty() && store.file("teacher/lessons/" + tutorials.get(0).lesson + "/thumbnail.fpng").isFile();
            m.put("thumnailPath", fromTutorial ? "lessons/" + tutorials.get(0).lesson + "/thumbnail.fpng" : c.get("image").getAsString());
            int[] size = Store.imageSize(store.file("teacher/" + m.get("thumnailPath")));
            m.put("width", String.valueOf(size[0]));
            m.put("height", String.valueOf(size[1]));
            m.put("tutorialCount", String.valueOf(tutorials.size()));
            m.put("isNew", !tutorials.isEmpty() && System.currentTimeMillis() - tutorials.get(0).created < 7 * DAY ? 1 : 0);
            list.add(m);
        }
        Map<String, Object> m = ok();
        List<Object> shown = page(list, r, 12);
        m.put("size", shown.size());
        m.put("list", shown);
        return m;
    }

    private Object categoryTutorials(Req r) {
        for (JsonElement e : store.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(String.valueOf(r.num("categoryId", -1)))) {
                return workPage(inCategory(c), r, viewer(r), true);
            }
        }
        return workPage(new ArrayList<>(), r, viewer(r), true);
    }

    /** BannerBean: the seed banners, then the most topped (else most liked) works. */
    private Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.get("id").getAsInt());
            m.put("type", b.get("type").getAsString());
            m.put("name", b.get("name").getAsString());
            m.put("imgName", b.get("name").getAsString());
            m.put("fileName", b.get("image").getAsString());
            m.put("http", b.has("http") ? b.get("http").getAsString() : "");
            m.put("clickFileNames", new ArrayList<>());
            list.add(m);
        }
        List<Store.Work> works = new ArrayList<>();
        for (Store.Work w : ordered(st().works, "top")) {
            if (!linking("top", w.id).isEmpty() || !w.likes.isEmpty()) {
                works.add(w);
            }
        }
        works.sort((a, b) -> linking("top", b.id).size() * 1000 + b.likes.size() - linking("top", a.id).size() * 1000 - a.likes.size());
        for (Store.Work w : works.subList(0, Math.min(5, works.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(w.id));
            m.put("type", "6");
            m.put("name", w.name);
            m.put("imgName", w.name);
            m.put("fileName", w.fileName);
            m.put("uploadShareImageId", w.id);
            m.put("custId", w.custId);
            m.put("clickFileNames", new ArrayList<>());
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("size", list.size());
        m.put("list", list);
        return m;
    }

    private Object search(Req r) {
        String key = r.get("searchKey").trim();
        boolean tutorials = r.num("searchType", 0) == 1;
        List<Store.Work> found = new ArrayList<>();
        for (Store.Work w : tutorials ? tutorials() : newestFirst(st().works)) {
            boolean match = !key.isEmpty() && (contains(w.name, key) || contains(w.brief, key));
            for (String label : w.labels) {
                match |= !key.isEmpty() && contains(label, key);
            }
            if (match) {
                found.add(w);
            }
        }
        return workPage(found, r, r.custId(), tutorials);
    }

    // ---- likes, favourites, labels, tops, counters

    private Map<String, Object> workParams(Store.Work w) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uploadShareImage", workJson(w, null, false));
        return params;
    }

    private Object like(Req r) {
        Store.Work w = item(r);
        if (w == null || account(r.custId()) == null) {
            return reply("001", "unknown work or user");
        }
        if (w.likes.add(r.custId())) {
            notify(w.custId, r.custId(), "like_uploadShareImage", workParams(w));
        }
        return ok();
    }

    private Object isLiked(Req r) {
        Store.Work w = item(r);
        if (w == null) {
            return reply("001", "unknown work");
        }
        Map<String, Object> m = ok();
        m.put("isLiked", w.likes.contains(r.custId()) ? "1" : "0");
        m.put("likeCnt", String.valueOf(w.likes.size()));
        return m;
    }

    private Object collect(Req r) {
        Store.Work w = item(r);
        if (w == null || account(r.custId()) == null) {
            return reply("001", "unknown work or user");
        }
        String kind = "0".equals(r.get("type")) ? "fav0" : "fav1";
        if (link(kind, r.custId(), w.id) == null) {
            st().links.add(new Store.Link(kind, r.custId(), w.id));
            notify(w.custId, r.custId(), "message_cust_collect", workParams(w));
        }
        return ok();
    }

    private Object uncollect(Req r) {
        Store.Work w = item(r);
        String kind = "0".equals(r.get("type")) ? "fav0" : "fav1";
        Store.Link l = w == null ? null : link(kind, r.custId(), w.id);
        if (l != null) {
            st().links.remove(l);
        }
        return ok();
    }

    /** Menu list: type 0 the tutorials, type 1 the works custId keeps as favourites. */
    private Object collects(Req r) {
        boolean tutorials = r.num("type", 1) == 0;
        List<Store.Work> list = new ArrayList<>();
        for (String id : linked(tutorials ? "fav0" : "fav1", r.custId())) {
            Store.Work w = work(id);
            if (w != null) {
                list.add(0, w);
            }
        }
        return workPage(list, r, viewer(r), tutorials);
    }

    private Object collectCount(Req r) {
        Store.Work w = item(r);
        Map<String, Object> data = new LinkedHashMap<>();
        if (w != null) {
            data.put("isFavoritedTutorial", link("fav0", r.custId(), w.id) != null);
            data.put("isFavoritedSubmit", link("fav1", r.custId(), w.id) != null);
            data.put("collectTutorialCnt", String.valueOf(linking("fav0", w.id).size()));
            data.put("collectSubmitCnt", String.valueOf(linking("fav1", w.id).size()));
        } else {
            data.put("isFavoritedTutorial", false);
            data.put("isFavoritedSubmit", false);
            data.put("collectTutorialCnt", String.valueOf(linked("fav0", r.custId()).size()));
            data.put("collectSubmitCnt", String.valueOf(linked("fav1", r.custId()).size()));
        }
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    private Object addLabel(Req r) {
        Store.Work w = item(r);
        String label = r.get("label").trim();
        if (w == null || account(r.custId()) == null || label.isEmpty()) {
            return reply("001", "unknown work or empty label");
        }
        for (String existing : w.labels) {
            if (existing.equalsIgnoreCase(label)) {
                return reply("003", "label already there");
            }
        }
        if (w.labels.size() >= store.seed.getAsJsonObject("limits").get("labelMax").getAsInt()) {
            return reply("002", "too many labels");
        }
        w.labels.add(label);
        w.labelAdders.add(r.custId());
        Map<String, Object> params = workParams(w);
        params.put("label", label);
        notify(w.custId, r.custId(), "message_add_label", params);
        return ok();
    }

    private Object deleteLabel(Req r) {
        Store.Work w = item(r);
        int index = w == null ? -1 : w.labels.indexOf(r.get("label").trim());
        if (index < 0) {
            return reply("001", "no such label");
        }
        if (!w.custId.equals(r.custId()) && !w.labelAdders.get(index).equals(r.custId())) {
            return reply("002", "only the author or who added it can remove it");
        }
        w.labels.remove(index);
        w.labelAdders.remove(index);
        return ok();
    }

    /** LabelsBean: the seed's preset, activity and recommended labels. */
    private Object labels(Req r) {
        JsonObject labels = store.seed.getAsJsonObject("labels");
        Map<String, Object> m = ok();
        m.put("list", labelBeans(labels, "preset"));
        m.put("activLabels", labelBeans(labels, "activity"));
        m.put("recomLabels", labelBeans(labels, "recommend"));
        m.put("size", labels.getAsJsonArray("preset").size());
        return m;
    }

    private static List<Object> labelBeans(JsonObject labels, String kind) {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (JsonElement e : labels.getAsJsonArray(kind)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", kind + order);
            m.put("name", e.getAsString());
            m.put("type", kind);
            m.put("isUse", "1");
            m.put("orderId", String.valueOf(order++));
            list.add(m);
        }
        return list;
    }

    private Object top(Req r) {
        Store.Work w = item(r);
        Store.Account a = account(r.custId());
        if (w == null) {
            return reply("001", "work not found");
        }
        if (!registered(a)) {
            return reply("002", "sign in first");
        }
        if (w.custId.equals(a.id)) {
            return reply("005", "own work");
        }
        if (link("top", a.id, w.id) != null) {
            return reply("004", "already topped");
        }
        int usedToday = 0;
        for (Store.Link l : st().links) {
            if ("top".equals(l.kind) && l.from.equals(a.id) && Store.format(l.time).startsWith(Store.today())) {
                usedToday++;
            }
        }
        int allowed = store.seed.getAsJsonObject("limits").get(isVip(a) ? "dailyTopsVip" : "dailyTopsFree").getAsInt();
        if (usedToday >= allowed) {
            return reply("003", "no tops left today");
        }
        st().links.add(new Store.Link("top", a.id, w.id));
        notify(w.custId, a.id, "message_cust_top", workParams(w));
        return ok();
    }

    private Object toppedUsers(Req r) {
        Store.Work w = item(r);
        List<Store.Account> list = new ArrayList<>();
        if (w != null) {
            for (String id : linking("top", w.id)) {
                Store.Account a = account(id);
                if (a != null) {
                    list.add(0, a);
                }
            }
        }
        return userList(page(list, r, 12), r.custId());
    }

    private Object count(Req r, String what) {
        Store.Work w = item(r);
        if (w == null) {
            return reply("001", "work not found");
        }
        switch (what) {
            case "click":
                w.clickCnt++;
                break;
            case "share":
                w.shareCnt++;
                break;
            case "download":
                w.downloadCnt++;
                break;
            default:
                w.useCnt++;
                break;
        }
        return ok();
    }
}
