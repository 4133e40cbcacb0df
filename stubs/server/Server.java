// Stand-in for the app's own servers (not served): its REST backend ("DrawShow/..." through
// Retrofit's ApiService and the older DsApi/ApiManager/RequestManager callers), its static file
// host (teacher/...: lessons, work images, avatars, seed art; dsstore/...: cloud backups) and its
// stats SDK's endpoint (vsAnalytics/1.0.1/..., zone/1.0.1/...), all under one root on 127.0.0.1
// so that one URL (App.setServer / -Ddrawshow.server) serves the app. A plain JDK HTTP server
// (com.sun.net.httpserver) behind a small relay on the public port: the app asks for files as
// "<base>/" + "/teacher/...", and the JDK server refuses a request line whose path starts with
// "//", so the relay makes it "/" first (one request per connection). State is kept in memory and
// in the data folder (see Store), starting from seed.json.
//
// Start: Server.start(port, dataDir) (port 0 = a free port; dataDir null = a new temp folder) ->
// url(), stop(), reset(), lastCode(email). Standalone: java -cp <classes>:<gson> server.Server
// [port] [dataDir].
//
// Every field may come as GET query, form body or multipart part; paths are matched with doubled
// slashes and ";jsessionid=..." segments removed. Replies are the app's beans as JSON; "success"
// is "000" for OK, other codes as the callers check them (noted per endpoint).
//
// Endpoints (all under DrawShow/ unless noted):
// Users (Users)
//   mobile/getUserRegister            register by e-mail (002 e-mail used, 001 empty fields) -> UserBean
//   mobile/login                      loginType 0 guest (by androidId), 1 e-mail (001 wrong password,
//                                     002 unknown e-mail), 2 third party (thirdPartyType+No) -> UserBean
//   mobile/loginAction                device/login-type report
//   mobile/sendVerificationCode       stores a code for the e-mail, answers a sessionId (002 unknown e-mail)
//   mobile/newVerifyVerificationCode, mobile/verifyVerificationCode   checks the code (001 wrong)
//   mobile/resetPassword              code + new password (001 wrong code)
//   mobile/updatePassword             old + new password (001 wrong old password)
//   mobile/updateName                 user name and signature
//   mobile/uploadImage                avatar upload (part Filedata) -> image = teacher/userimages/<name>
//   mobile/custInfo/getUserInfo       UserBean of custId as seen by userId
//   mobile/custInfo/getVipInfo        VipBean (vipInfo only while VIP)
//   mobile/custInfo/uploadTocken      push token
//   mobile/custInfo/uploadBgImg, getCustBgImg   profile background image
//   mobile/custInfo/getSearchKey      users whose name holds searchKey
//   mobile/custInfo/getUserList       menu list: users, most fans first
//   mobile/custFriends/putFriend, putCancelFriend (005 self or follow limit), getFriends (menu:
//                                     type 0 the user's followers, 1 the users they follow)
//   user/shieldList, user/putShield (002 already/self), user/cancelShield
//   mobile/custInfo/putCustRank, getCustRank   medal claims (001 count below the level)
//   mobile/custInfo/putVipUserPrivilege, deleteVipUserPrivilege   head pendant (002 not VIP)
// Works and tutorials (Works); a tutorial is a work uploaded with its recorded lesson zip
//   mobile/uploadImage/uploadShareImage, mobile/custInfo/uploadShareImage1   publish (part file:
//                                     image, or <name>.zip lesson whose snapshot/thumbnail are unpacked)
//   mobile/uploadImage/getUploadShareImageDetail   WorkBean.uploadShareImage
//   mobile/uploadImage/getShareImageList?orderType=new|hot|top     menu list of works
//   mobile/uploadImage/getFollowShareImageList     works of followed users
//   mobile/custInfo/getShareImage                  works of custId
//   mobile/uploadImage/uploadListOfCopyUpload, uploadListOfCopyTutorial   works copying a work/tutorial
//   mobile/tutorial/getTutorialList?orderType=new|hot   menu list of tutorials
//   mobile/tutorial/getCategoryList, mobile/getSubCategory?categoryId=   categories (seed) and their tutorials
//   mobile/banner/getBannerList       banners: seed ones, then the most topped works
//   mobile/uploadImage/getUploadShareImageSearchKey   search by name or label (searchType 1 = tutorials)
//   mobile/uploadImage/putShareImageLikeCnt, mobile/uploadLike   like a work / tutorial
//   mobile/getIsLike, mobile/uploadImage/getIsLike   like state
//   mobile/custCollect/putCollect, putCancelCollect (type 0 tutorial, 1 work), getCollects (menu)
//   mobile/uploadImage/getCollectCount
//   mobile/uploadImage/addLabel (002 limit, 003 duplicate), delLabel (002 not allowed)
//   mobile/label/getLabelList, mobile/label/getActivAndRecomLabels   seed labels
//   mobile/uploadImage/putShareImageTopCnt (002 guest, 003 none left today, 004 again, 005 own
//                                     work), mobile/uploadImage/toppedCustList
//   mobile/uploadImage/putShareImageClickCnt, putShareImageShareCnt, putShareImageDowloadCnt,
//   mobile/uploadShareLog, mobile/uploadUseTutorialLog   counters
//   downloadCnt/<name>.zip            counts a lesson download; serves the zip (JSON when the app
//                                     only reports it, i.e. with appType)
//   mobile/uploadImage/deleteShareImage (002 not the author), mobile/uploadImage/updateShareImages
// Comments (Comments); a tutorial's comments are its work's comments
//   mobile/uploadImageComment/putShareImageComment, mobile/uploadCommentInfo   comment or reply
//   mobile/uploadImageComment/getShareImageComment, mobile/getCommentInfo   root comments, or the
//                                     replies of repayCommentId (ReplyBean with root)
//   mobile/uploadImageComment/getShareImageHotComment, mobile/getMostLikeCommentOfOnePage   most liked
//   mobile/uploadImageComment/putShareImageLike, mobile/comment/commentLike   like a comment
//   mobile/uploadImageComment/getShareImageCommentIsLike, mobile/getCommentIsLike
// Messages and chat (Messages); messages come from other users' comments, replies, likes,
//   follows, favourites, labels and tops on your things; official ones from the seed notice
//   message/getMessageList (flag list, "" = official; counts per kind), message/getNoReadMessageCnt,
//   message/uploadReadedMessage, message/putMarkReadedMessage (by badge type), message/getNoticeMessage
//   mobile/custInfo/getChatList, getUserChatList, putChat (text or image part; 005 daily limit
//                                     without VIP, 006 blocked), putMarkReadedChat, putDeleteChat (retract)
// VIP, check-in, goods (Shop)
//   product/putBill, product/putBillState   a bill; billState "1" (paid) grants its VIP days
//                                     (receiverCustId for a gift) - the only way to VIP
//   signIn/activityRules, signIn/records, signIn/addRecord   daily check-in, rewards by seed rules
//   goods/getGoodsList (validState 1 current, 0 history), goods/useVipExperience (seed exchange
//                                     code -> a coupon; a coupon itself grants no VIP: 001)
// Cloud backup (Cloud): dsstore/uploadFile (002 not VIP, 003 full), listFile, getFile, deleteFile;
//   files at dsstore/<custId>/...
// Config and logs (Config): mobile/menu/getConfigMenu, appConfig/getPalettes, getToolImageHelp,
//   getLatestAppVersion, getAdvertRule, getAppStartAdvert, getAppGuidImage, getLvStandard,
//   mobile/material/getMaterialList, putDownloadCnt, mobile/badgeInfo/getBadges,
//   mobile/uploadFeedback, mobile/comment/tipffsFileCnt (report), mobile/reportData,
//   mobile/errorLog/uploadErrorLogFile, appUseLog/putUsePageLog, mobile/uploadAdvertLog
// Stats (Stats), outside DrawShow/: vsAnalytics/1.0.1/** and zone/1.0.1/**: the body is decrypted
//   and kept; clientDevice/registerNewDevice.html answers {"retCode":1,"uuId":...}
// Files: teacher/** and dsstore/** from the data folder.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is a stored file. */
    static class FileReply {
        final File file;

        FileReply(File file) {
            this.file = file;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService executor;
    private final ExecutorService relays;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Users users;
    private final Works works;
    private final Stats stats;

    private Server(int port, File dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = new Store(dataDir);
        users = new Users(this);
        works = new Works(this);
        stats = new Stats(this);
        users.routes(routes);
        works.routes(routes);
        new Comments(this).routes(routes);
        new Messages(this).routes(routes);
        new Shop(this).routes(routes);
        new Cloud(this).routes(routes);
        new Config(this).routes(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        relays = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "drawshow-server-relay");
            thread.setDaemon(true);
            return thread;
        });
        relays.execute(this::acceptLoop);
    }

    public static Server start(int port, File dataDir) throws IOException {
        if (dataDir == null) {
            dataDir = Files.createTempDirectory("drawshow-server").toFile();
        }
        return new Server(port, dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public File dataDir() {
        return store.dataDir;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        executor.shutdownNow();
        relays.shutdownNow();
    }

    /** Clears every account, work and file and starts again from the seed. */
    public void reset() throws IOException {
        synchronized (store) {
            store.reset();
        }
    }

    /** The last verification code sent to the e-mail (or phone number), null when none. */
    public String lastCode(String email) {
        synchronized (store) {
            return store.state.codes.get(email);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = args.length > 1 ? new File(args[1]) : null;
        Server server = start(port, dataDir);
        System.out.println("DrawShow stand-in server at " + server.url() + " (data " + server.dataDir() + ")");
    }

    // ---- relay: public port -> JDK server, with a leading "//" in the request line made "/"

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                relays.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                line.write(b);
            }
            String[] parts = line.toString(StandardCharsets.ISO_8859_1.name()).trim().split(" ", 3);
            if (parts.length == 3 && parts[1].startsWith("//")) {
                parts[1] = "/" + parts[1].replaceFirst("^/+", "");
            }
            OutputStream toInner = inner.getOutputStream();
            toInner.write((String.join(" ", parts) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            relays.execute(() -> pipe(in, toInner));
            pipe(inner.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = from.read(buffer)) != -1) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // ---- dispatch

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req r = new Req(exchange);
            Object result;
            synchronized (store) {
                result = dispatch(r);
                store.save();
            }
            if (result instanceof FileReply) {
                sendFile(exchange, ((FileReply) result).file);
            } else if (result == null) {
                send(exchange, 404, "application/json;charset=UTF-8",
                        Store.GSON.toJson(Area.reply("404", "not found: " + r.path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", Store.GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8",
                    Store.GSON.toJson(Area.reply("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        Handler handler = routes.get(r.path);
        if (handler != null) {
            return handler.handle(r);
        }
        if (r.path.startsWith("DrawShow/downloadCnt/")) {
            return works.downloadLesson(r, r.path.substring("DrawShow/downloadCnt/".length()));
        }
        if (r.path.startsWith("DrawShow/user/")) {
            return users.shield(r, r.path.substring("DrawShow/user/".length()));
        }
        if (r.path.startsWith("vsAnalytics/") || r.path.startsWith("zone/")) {
            return stats.event(r);
        }
        for (String root : new String[]{"teacher", "dsstore"}) {
            File file = store.file(r.path);
            String folder = store.file(root).getCanonicalPath() + File.separator;
            if (r.path.startsWith(root + "/") && file.isFile() && file.getCanonicalPath().startsWith(folder)) {
                return new FileReply(file);
            }
        }
        return null;
    }

    /** Absolute URL of a stored file, on the host the app asked. */
    static String fileUrl(Req r, String relativePath) {
        return "http://" + r.host + "/" + relativePath;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".json") ? "application/json" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith("png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // One request per connection, so the relay needs no HTTP framing.
        exchange.getResponseHeaders().set("Connection", "close");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
