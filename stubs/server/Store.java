// Stand-in for the state of the app's backend (not served): everything the server keeps, in
// memory and as one JSON file (state.json) in the data folder, plus the seed (seed.json beside
// the server classes) it starts from. Uploaded and seed files live under the same folder, in the
// paths the app builds (teacher/..., dsstore/...).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Account {
        String id, userName, email, password, userType, androidId, thirdPartyNo, thirdPartyType;
        String image = "", bgImage = "", signature = "", pendant = "", languageCode, countryCode, deviceName;
        String token, createTime, lastLoginTime;
        int loginCount;
        long vipUntil;
    }

    static class Work {
        String id, custId, name, brief, fileName, lesson, createTime;
        String copyUploadId, copyTutorialId, copyMaterialId, copyBackgroundId, referWorksName;
        List<String> labels = new ArrayList<>();
        List<String> labelAdders = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
        int width, height, clickCnt, shareCnt, downloadCnt, useCnt;
        long created;
    }

    static class Comment {
        String id, itemId, custId, content, createTime, repayCommentId = "0", rootId;
        Set<String> likes = new LinkedHashSet<>();
        long created;
    }

    /** A plain relation between two accounts or an account and an item: follow, shield, favourite. */
    static class Link {
        String kind, from, to;
        long time;

        Link() {
        }

        Link(String kind, String from, String to) {
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.time = System.currentTimeMillis();
        }
    }

    static class Message {
        String id, toCustId, fromCustId, flag, title, body, params, createTime;
        boolean readed;
        Set<String> readers = new LinkedHashSet<>();
    }

    static class Chat {
        String id, fromId, toId, content, contentType, fileName, width, height;
        long time;
        boolean readed;
        int state;
    }

    static class Goods {
        String id, custId, goodsName, goodsDesc, endDate, useState = "0", source;
        int vipDays;
    }

    static class Bill {
        String billId, custId, receiverCustId, productCode, price, saleMarket, billDesc, uuid;
        String billState = "0", orderId, token, purchaseTime, createTime, updateTime;
        boolean applied;
    }

    static class CloudFile {
        String id, custId, zipName, pngName, createTime;
        long size;
    }

    static class Rank {
        String custId, type, rank, createTime;
        int orderId;
    }

    static class Record {
        String kind, custId, time;
        Map<String, String> params;
        String file;
    }

    static class State {
        long nextId = 1000;
        List<Account> accounts = new ArrayList<>();
        List<Work> works = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Link> links = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Chat> chats = new ArrayList<>();
        List<String> checkins = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<CloudFile> cloudFiles = new ArrayList<>();
        List<Rank> ranks = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        Map<String, String> codes = new HashMap<>();
        Map<String, String> sessions = new HashMap<>();
        Set<String> usedCodes = new LinkedHashSet<>();
        Map<String, Integer> materialDownloads = new HashMap<>();
        List<String> devices = new ArrayList<>();
    }

    final File dataDir;
    final JsonObject seed;
    State state;
    private String savedJson = "";

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.seed = loadSeed();
        File file = new File(dataDir, "state.json");
        if (file.exists()) {
            state = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), State.class);
            savedJson = GSON.toJson(state);
        } else {
            reset();
        }
    }

    /** Back to the seed: state and every stored file go, the seed images are drawn again. */
    void reset() throws IOException {
        deleteTree(new File(dataDir, "teacher"));
        deleteTree(new File(dataDir, "dsstore"));
        deleteTree(new File(dataDir, "records"));
        state = new State();
        writeSeedImages();
        // The seed notice reaches every user as an official message.
        if (seed.has("notice") && seed.get("notice").isJsonObject()) {
            JsonObject notice = seed.getAsJsonObject("notice");
            Message m = new Message();
            m.id = newId();
            m.toCustId = "";
            m.flag = "";
            m.title = notice.get("title").getAsString();
            m.body = notice.get("body").getAsString();
            m.params = "{}";
            m.createTime = now();
            state.messages.add(m);
        }
        save();
    }

    void save() throws IOException {
        String json = GSON.toJson(state);
        if (!json.equals(savedJson)) {
            dataDir.mkdirs();
            Files.write(new File(dataDir, "state.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
            savedJson = json;
        }
    }

    String newId() {
        return String.valueOf(++state.nextId);
    }

    File file(String relativePath) {
        return new File(dataDir, relativePath);
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- seed

    /** seed.json from the class path (stubs/ is a resource root of the build), else from a path. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            String path = System.getProperty("drawshow.seed", "stubs/server/seed.json");
            in = new FileInputStream(path);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    /**
     * Every seed entry with a "color" gets a small one-colour PNG, named by its "image" field
     * (a path under teacher/).
     */
    private void writeSeedImages() throws IOException {
        List<JsonObject> found = new ArrayList<>();
        collectImages(seed, found);
        for (JsonObject entry : found) {
            File target = file("teacher/" + entry.get("image").getAsString());
            target.getParentFile().mkdirs();
            writePng(target, Color.decode(entry.get("color").getAsString()), 64, 64);
        }
    }

    private static void collectImages(JsonElement element, List<JsonObject> found) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("color") && object.has("image")) {
                found.add(object);
            }
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                collectImages(e.getValue(), found);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                collectImages(e, found);
            }
        }
    }

    static void writePng(File target, Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ImageIO.write(image, "png", target);
    }

    /** Width and height of a stored image, {0, 0} when it can't be read. */
    static int[] imageSize(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (IOException ignored) {
        }
        return new int[]{0, 0};
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
