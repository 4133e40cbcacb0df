// Part of the stand-in for the app's backend (see Server): cloud backup of drawings (a zip and its
// thumbnail per backup), for VIP accounts only, stored under dsstore/<custId>/ in the data folder.
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cloud extends Area {
    Cloud(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/dsstore/uploadFile", this::upload);
        r.put("DrawShow/dsstore/listFile", this::list);
        r.put("DrawShow/dsstore/getFile", this::get);
        r.put("DrawShow/dsstore/deleteFile", this::delete);
    }

    private List<Store.CloudFile> filesOf(String custId) {
        List<Store.CloudFile> list = new ArrayList<>();
        for (Store.CloudFile f : st().cloudFiles) {
            if (f.custId.equals(custId)) {
                list.add(f);
            }
        }
        return list;
    }

    private Store.CloudFile find(Req r) {
        for (Store.CloudFile f : st().cloudFiles) {
            if (f.id.equals(r.get("id")) && f.custId.equals(r.custId())) {
                return f;
            }
        }
        return null;
    }

    private Object upload(Req r) throws Exception {
        Store.Account a = account(r.custId());
        Req.Upload zip = r.files.get("zip");
        Req.Upload png = r.files.get("png");
        if (a == null || zip == null || png == null) {
            return reply("001", "unknown user or missing file");
        }
        if (!isVip(a)) {
            return reply("002", "cloud backup is for VIP");
        }
        if (filesOf(a.id).size() >= store.seed.getAsJsonObject("limits").get("cloudFilesVip").getAsInt()) {
            return reply("003", "no cloud space left");
        }
        Store.CloudFile f = new Store.CloudFile();
        f.id = store.newId();
        f.custId = a.id;
        f.zipName = "dsstore/" + a.id + "/" + f.id + ".zip";
        f.pngName = "dsstore/" + a.id + "/" + f.id + ".png";
        f.size = zip.bytes.length;
        f.createTime = Store.now();
        File zipFile = store.file(f.zipName);
        zipFile.getParentFile().mkdirs();
        Files.write(zipFile.toPath(), zip.bytes);
        Files.write(store.file(f.pngName).toPath(), png.bytes);
        st().cloudFiles.add(f);
        return ok();
    }

    /** GalleryNetBean: the backups, oldest first, with the thumbnail's URL as fileName. */
    private Object list(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.CloudFile f : filesOf(r.custId())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("fileName", Server.fileUrl(r, f.pngName));
            m.put("fileSize", String.valueOf(f.size));
            m.put("createTime", f.createTime);
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    private Object get(Req r) {
        Store.CloudFile f = find(r);
        if (f == null) {
            return reply("001", "no such backup");
        }
        Map<String, Object> m = ok();
        m.put("url", Server.fileUrl(r, f.zipName));
        return m;
    }

    private Object delete(Req r) {
        Store.CloudFile f = find(r);
        if (f == null) {
            return reply("001", "no such backup");
        }
        st().cloudFiles.remove(f);
        store.file(f.zipName).delete();
        store.file(f.pngName).delete();
        return ok();
    }
}
