// Part of the stand-in for the app's backend (see Server): what the app reads from the seed (menu
// tree, palettes, help, version, ad rules, splash art, level standards, head decorations,
// material library) and what it only reports (feedback, reports, logs), which is kept as records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Config extends Area {
    Config(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/mobile/menu/getConfigMenu", this::menu);
        r.put("DrawShow/appConfig/getPalettes", req -> seedList("palettes"));
        r.put("DrawShow/appConfig/getToolImageHelp", req -> seedList("help"));
        r.put("DrawShow/appConfig/getAdvertRule", req -> seedList("adConfig"));
        r.put("DrawShow/appConfig/getLatestAppVersion", this::version);
        r.put("DrawShow/appConfig/getAppStartAdvert", req -> splash(req, "splashAdvert"));
        r.put("DrawShow/appConfig/getAppGuidImage", req -> splash(req, "guideImage"));
        r.put("DrawShow/appConfig/getLvStandard", this::lvStandard);
        r.put("DrawShow/mobile/badgeInfo/getBadges", this::badges);
        r.put("DrawShow/mobile/material/getMaterialList", this::materials);
        r.put("DrawShow/mobile/material/putDownloadCnt", this::materialDownload);
        r.put("DrawShow/mobile/uploadFeedback", this::feedback);
        r.put("DrawShow/mobile/comment/tipffsFileCnt", req -> logged(req, "report"));
        r.put("DrawShow/mobile/reportData", req -> logged(req, "reportData"));
        r.put("DrawShow/mobile/errorLog/uploadErrorLogFile", req -> logged(req, "errorLog"));
        r.put("DrawShow/appUseLog/putUsePageLog", req -> logged(req, "pageLog"));
        r.put("DrawShow/mobile/uploadAdvertLog", req -> logged(req, "advertLog"));
    }

    /** Keeps what the app reported, with its first uploaded file under records/ (not served). */
    static void record(Area area, String kind, Req r) {
        Store.Record record = new Store.Record();
        record.kind = kind;
        record.custId = r.custId();
        record.time = Store.now();
        record.params = new LinkedHashMap<>(r.params);
        if (!r.files.isEmpty()) {
            Req.Upload upload = r.files.values().iterator().next();
            record.file = "records/" + area.store.newId() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9_.-]", "_");
            File target = area.store.file(record.file);
            target.getParentFile().mkdirs();
            try {
                Files.write(target.toPath(), upload.bytes);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        area.st().records.add(record);
    }

    private Object logged(Req r, String kind) {
        record(this, kind, r);
        return ok();
    }

    private Object feedback(Req r) {
        String content = r.get("content").trim();
        if (content.isEmpty() || "null".equals(content)) {
            return reply("001", "empty feedback");
        }
        record(this, "feedback", r);
        return ok();
    }

    private Map<String, Object> seedList(String name) {
        Map<String, Object> m = ok();
        m.put("list", store.seed.get(name));
        return m;
    }

    private Object menu(Req r) {
        Map<String, Object> m = ok();
        m.put("menus", store.seed.get("menus"));
        return m;
    }

    private Object version(Req r) {
        Map<String, Object> m = ok();
        m.put("version", store.seed.get("appVersion").getAsString());
        return m;
    }

    /** SplashAdBean: the seed's splash art when it has one, else "000" without a URL (none shown). */
    private Object splash(Req r, String name) {
        Map<String, Object> m = ok();
        JsonElement e = store.seed.get(name);
        if (e != null && e.isJsonObject()) {
            JsonObject splash = e.getAsJsonObject();
            m.put("id", splash.get("id").getAsInt());
            m.put("imgName", splash.get("name").getAsString());
            m.put("url", Server.fileUrl(r, "teacher/" + splash.get("image").getAsString()));
            m.put("http", splash.has("http") ? splash.get("http").getAsString() : "");
            m.put("displayTime", splash.has("displayTime") ? splash.get("displayTime").getAsString() : "3");
        }
        return m;
    }

    /** LvStandardBean: per medal type its eight thresholds as lv1..lv8. */
    private Object lvStandard(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("lvStandard")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.get("id").getAsInt());
            m.put("standardName", o.get("standardName").getAsString());
            JsonArray lvs = o.getAsJsonArray("lvs");
            for (int i = 0; i < lvs.size(); i++) {
                m.put("lv" + (i + 1), lvs.get(i).getAsInt());
            }
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    private Object badges(Req r) {
        List<JsonElement> all = new ArrayList<>();
        store.seed.getAsJsonArray("decorations").forEach(all::add);
        Map<String, Object> m = ok();
        m.put("list", page(all, r, 12));
        return m;
    }

    /** MaterialLibraryBean: the seed groups with their materials and download counts. */
    private Object materials(Req r) {
        List<JsonElement> groups = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("materials")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonElement item : group.getAsJsonArray("materials")) {
                String id = item.getAsJsonObject().get("id").getAsString();
                item.getAsJsonObject().addProperty("downloadCnt", st().materialDownloads.getOrDefault(id, 0));
            }
            groups.add(group);
        }
        List<JsonElement> shown = page(groups, r, 12);
        Map<String, Object> m = ok();
        m.put("total", groups.size());
        m.put("size", shown.size());
        m.put("list", shown);
        return m;
    }

    private Object materialDownload(Req r) {
        String id = r.get("materialId");
        st().materialDownloads.merge(id, 1, Integer::sum);
        return ok();
    }
}
