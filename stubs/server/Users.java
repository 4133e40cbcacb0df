// Part of the stand-in for the app's backend (see Server): accounts, sign-in, verification codes,
// profile, avatar, follows, blocks (shield list), user lists and medal (rank) claims.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Users extends Area {
    private final SecureRandom random = new SecureRandom();

    Users(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/mobile/getUserRegister", this::register);
        r.put("DrawShow/mobile/login", this::login);
        r.put("DrawShow/mobile/loginAction", this::loginAction);
        r.put("DrawShow/mobile/sendVerificationCode", this::sendCode);
        r.put("DrawShow/mobile/newVerifyVerificationCode", this::verifyCode);
        r.put("DrawShow/mobile/verifyVerificationCode", this::verifyCode);
        r.put("DrawShow/mobile/resetPassword", this::resetPassword);
        r.put("DrawShow/mobile/updatePassword", this::changePassword);
        r.put("DrawShow/mobile/updateName", this::updateName);
        r.put("DrawShow/mobile/uploadImage", this::uploadAvatar);
        r.put("DrawShow/mobile/custInfo/getUserInfo", this::userInfo);
        r.put("DrawShow/mobile/custInfo/getVipInfo", this::vipInfo);
        r.put("DrawShow/mobile/custInfo/uploadTocken", this::uploadToken);
        r.put("DrawShow/mobile/custInfo/uploadBgImg", this::uploadBackground);
        r.put("DrawShow/mobile/custInfo/getCustBgImg", this::background);
        r.put("DrawShow/mobile/custInfo/getSearchKey", this::search);
        r.put("DrawShow/mobile/custInfo/getUserList", this::userList);
        r.put("DrawShow/mobile/custFriends/putFriend", this::follow);
        r.put("DrawShow/mobile/custFriends/putCancelFriend", this::unfollow);
        r.put("DrawShow/mobile/custFriends/getFriends", this::friends);
        r.put("DrawShow/mobile/custInfo/putCustRank", this::putRank);
        r.put("DrawShow/mobile/custInfo/getCustRank", this::getRank);
        r.put("DrawShow/mobile/custInfo/putVipUserPrivilege", this::putPendant);
        r.put("DrawShow/mobile/custInfo/deleteVipUserPrivilege", this::deletePendant);
    }

    // ---- sign-in

    private Store.Account newAccount(Req r, String userType, String userName) {
        Store.Account a = new Store.Account();
        a.id = store.newId();
        a.userType = userType;
        a.userName = userName.isEmpty() ? "User" + a.id : userName;
        a.androidId = r.get("androidId");
        a.createTime = Store.now();
        st().accounts.add(a);
        return a;
    }

    private Map<String, Object> signedIn(Store.Account a, Req r) {
        a.loginCount++;
        a.lastLoginTime = Store.now();
        a.languageCode = r.get("languageCode");
        a.countryCode = r.get("countryCode");
        a.deviceName = r.get("deviceName");
        return userBean(a, a.id);
    }

    Store.Account byEmail(String email) {
        for (Store.Account a : st().accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    private Object register(Req r) {
        String email = r.get("email").trim();
        String name = r.get("custName").trim();
        if (email.isEmpty() || r.get("password").isEmpty() || name.isEmpty()) {
            return reply("001", "name, e-mail and password are needed");
        }
        if (byEmail(email) != null) {
            return reply("002", "e-mail already registered");
        }
        Store.Account a = newAccount(r, "1", name);
        a.email = email;
        a.password = r.get("password");
        return signedIn(a, r);
    }

    private Object login(Req r) {
        int loginType = r.num("loginType", 1);
        if (loginType == 0) {
            String androidId = r.get("androidId");
            for (Store.Account a : st().accounts) {
                if ("0".equals(a.userType) && !androidId.isEmpty() && androidId.equals(a.androidId)) {
                    return signedIn(a, r);
                }
            }
            return signedIn(newAccount(r, "0", ""), r);
        }
        if (loginType == 2) {
            String number = r.get("thirdPartyNo");
            String type = r.get("thirdPartyType");
            if (number.isEmpty()) {
                return reply("001", "no third-party account");
            }
            if (r.params.containsKey("verificationCode")
                    && !r.get("verificationCode").equals(st().codes.get(number))) {
                return reply("001", "wrong verification code");
            }
            for (Store.Account a : st().accounts) {
                if (number.equals(a.thirdPartyNo) && type.equals(a.thirdPartyType)) {
                    return signedIn(a, r);
                }
            }
            Store.Account a = newAccount(r, "2", r.get("thirdPartyUserName"));
            a.thirdPartyNo = number;
            a.thirdPartyType = type;
            return signedIn(a, r);
        }
        String email = r.get("email").trim();
        if (email.isEmpty() || r.get("password").isEmpty()) {
            return reply("001", "e-mail and password are needed");
        }
        Store.Account a = byEmail(email);
        if (a == null) {
            return reply("002", "e-mail not registered");
        }
        if (!r.get("password").equals(a.password)) {
            return reply("001", "wrong password");
        }
        return signedIn(a, r);
    }

    private Object loginAction(Req r) {
        Config.record(this, "loginAction", r);
        return ok();
    }

    private Object sendCode(Req r) {
        String email = r.get("email").trim();
        if (email.isEmpty()) {
            return reply("001", "no e-mail");
        }
        if (email.contains("@") && byEmail(email) == null) {
            return reply("002", "e-mail not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st().codes.put(email, code);
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        st().sessions.put(sessionId, email);
        Map<String, Object> m = ok();
        m.put("sessionId", sessionId);
        return m;
    }

    private boolean codeMatches(Req r) {
        String email = r.get("email").trim();
        String code = st().codes.get(email);
        return code != null && code.equals(r.get("verificationCode").trim());
    }

    private Object verifyCode(Req r) {
        return codeMatches(r) ? ok() : reply("001", "wrong verification code");
    }

    private Object resetPassword(Req r) {
        Store.Account a = byEmail(r.get("email"));
        if (a == null) {
            return reply("002", "e-mail not registered");
        }
        if (!codeMatches(r) || r.get("newpassword").isEmpty()) {
            return reply("001", "wrong verification code");
        }
        a.password = r.get("newpassword");
        st().codes.remove(r.get("email").trim());
        return ok();
    }

    private Object changePassword(Req r) {
        Store.Account a = byEmail(r.get("email"));
        if (a == null) {
            return reply("002", "e-mail not registered");
        }
        if (!r.get("password").equals(a.password) || r.get("newpassword").isEmpty()) {
            return reply("001", "wrong password");
        }
        a.password = r.get("newpassword");
        return ok();
    }

    // ---- profile

    private Object updateName(Req r) {
        Store.Account a = account(r.custId());
        if (a == null) {
            return reply("001", "unknown user");
        }
        String name = r.get("userName").trim();
        if (!name.isEmpty() && !"null".equals(name)) {
            a.userName = name;
        }
        String signature = r.get("signature");
        if (!"null".equals(signature)) {
            a.signature = signature;
        }
        return ok();
    }

    /** Saves an uploaded image under teacher/userimages/ and answers its name there. */
    private String saveUserImage(Req r, String part, String prefix) throws Exception {
        Req.Upload upload = r.files.get(part);
        if (upload == null && !r.files.isEmpty()) {
            upload = r.files.values().iterator().next();
        }
        if (upload == null) {
            return null;
        }
        String name = prefix + r.custId() + "_" + System.currentTimeMillis() + ".png";
        File target = store.file("teacher/userimages/" + name);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), upload.bytes);
        return name;
    }

    private Object uploadAvatar(Req r) throws Exception {
        Store.Account a = account(r.custId());
        if (a == null) {
            return reply("001", "unknown user");
        }
        String name = saveUserImage(r, "Filedata", "");
        if (name == null) {
            return reply("001", "no image");
        }
        a.image = name;
        Map<String, Object> m = ok();
        m.put("image", name);
        m.put("url", Server.fileUrl(r, "teacher/userimages/" + name));
        return m;
    }

    private Object uploadBackground(Req r) throws Exception {
        Store.Account a = account(r.custId());
        String name = a == null ? null : saveUserImage(r, "file", "bg_");
        if (name == null) {
            return reply("001", "unknown user or no image");
        }
        a.bgImage = name;
        Map<String, Object> m = ok();
        m.put("image", name);
        return m;
    }

    private Object background(Req r) {
        Store.Account a = account(r.get("bgCustId").isEmpty() ? r.custId() : r.get("bgCustId"));
        if (a == null) {
            return reply("001", "unknown user");
        }
        Map<String, Object> m = ok();
        m.put("fileName", a.bgImage);
        m.put("url", a.bgImage.isEmpty() ? "" : Server.fileUrl(r, "teacher/userimages/" + a.bgImage));
        return m;
    }

    private Object userInfo(Req r) {
        Store.Account a = account(r.custId());
        if (a == null) {
            return reply("001", "unknown user");
        }
        return userBean(a, r.get("userId"));
    }

    private Object vipInfo(Req r) {
        Store.Account a = account(r.custId());
        if (a == null) {
            return reply("001", "unknown user");
        }
        Map<String, Object> m = ok();
        m.put("vipInfo", vipInfo(a));
        return m;
    }

    private Object uploadToken(Req r) {
        Store.Account a = account(r.custId());
        if (a != null) {
            a.token = r.get("tocken");
        }
        return ok();
    }

    // ---- user lists

    private List<Store.Account> registeredAccounts() {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : st().accounts) {
            if (registered(a)) {
                list.add(a);
            }
        }
        return list;
    }

    private Object search(Req r) {
        String key = r.get("searchKey").trim();
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account a : registeredAccounts()) {
            if (!key.isEmpty() && contains(a.userName, key)) {
                found.add(a);
            }
        }
        return userList(page(found, r, 12), r.custId());
    }

    private Object userList(Req r) {
        List<Store.Account> list = registeredAccounts();
        list.sort((a, b) -> linking("follow", b.id).size() - linking("follow", a.id).size());
        return userList(page(list, r, 12), r.custId());
    }

    private Object follow(Req r) {
        String custId = r.custId();
        String target = r.get("attentionCustId");
        Store.Account me = account(custId);
        if (me == null || account(target) == null) {
            return reply("001", "unknown user");
        }
        if (custId.equals(target)) {
            return reply("005", "cannot follow yourself");
        }
        if (link("follow", custId, target) == null) {
            int limit = store.seed.getAsJsonObject("limits").get(isVip(me) ? "followVip" : "followFree").getAsInt();
            if (linked("follow", custId).size() >= limit) {
                return reply("005", "follow limit reached");
            }
            st().links.add(new Store.Link("follow", custId, target));
            notify(target, custId, "message_cust_friend", new LinkedHashMap<>());
        }
        return ok();
    }

    private Object unfollow(Req r) {
        Store.Link l = link("follow", r.custId(), r.get("attentionCustId"));
        if (l != null) {
            st().links.remove(l);
        }
        return ok();
    }

    /** Menu list: type 0 the users following custId, type 1 the users custId follows. */
    private Object friends(Req r) {
        String custId = r.custId();
        List<String> ids = r.num("type", 0) == 1 ? linked("follow", custId) : linking("follow", custId);
        List<Store.Account> list = new ArrayList<>();
        for (String id : ids) {
            Store.Account a = account(id);
            if (a != null) {
                list.add(0, a);
            }
        }
        return userList(page(list, r, 12), custId);
    }

    // ---- shield list (DrawShow/user/...)

    Object shield(Req r, String action) {
        String custId = r.custId();
        if ("shieldList".equals(action)) {
            List<Object> list = new ArrayList<>();
            for (String id : linked("shield", custId)) {
                Store.Account a = account(id);
                if (a == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(a.id));
                m.put("userName", a.userName);
                m.put("userNo", a.id);
                m.put("image", a.image);
                m.put("signture", a.signature);
                m.put("userType", a.userType);
                m.put("createTime", a.createTime);
                m.put("updateTime", a.lastLoginTime);
                m.put("lastLoginTime", a.lastLoginTime);
                list.add(m);
            }
            Map<String, Object> m = ok();
            m.put("custId", custId);
            m.put("list", list);
            return m;
        }
        String target = r.get("shieldCustId");
        if ("putShield".equals(action)) {
            if (account(custId) == null || account(target) == null) {
                return reply("001", "unknown user");
            }
            if (custId.equals(target) || link("shield", custId, target) != null) {
                return reply("002", "already blocked");
            }
            st().links.add(new Store.Link("shield", custId, target));
            return ok();
        }
        if ("cancelShield".equals(action)) {
            Store.Link l = link("shield", custId, target);
            if (l != null) {
                st().links.remove(l);
            }
            return ok();
        }
        return null;
    }

    // ---- medals

    /** The level thresholds of one medal type (1 uploads, 2 followers, 3 likes) from the seed. */
    static int[] thresholds(Store store, String type) {
        for (JsonElement e : store.seed.getAsJsonArray("lvStandard")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(type)) {
                JsonArray lvs = o.getAsJsonArray("lvs");
                int[] values = new int[lvs.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = lvs.get(i).getAsInt();
                }
                return values;
            }
        }
        return new int[0];
    }

    private int medalCount(String custId, String type) {
        switch (type) {
            case "1":
                return worksOf(custId).size();
            case "2":
                return linking("follow", custId).size();
            case "3":
                return likesReceived(custId);
            default:
                return 0;
        }
    }

    private static int level(String rank) {
        try {
            return Integer.parseInt(rank.replace("lv", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object rankReply(Store.Rank rank) {
        int total = 0;
        for (Store.Account a : st().accounts) {
            if (registered(a)) {
                total++;
            }
        }
        Map<String, Object> m = ok();
        m.put("custRank", rankJson(rank));
        m.put("custTotal", String.valueOf(total));
        return m;
    }

    private Object putRank(Req r) {
        String custId = r.custId();
        String type = r.get("type");
        int level = level(r.get("rank"));
        int[] lvs = thresholds(store, type);
        if (account(custId) == null || level < 1 || level > lvs.length) {
            return reply("001", "unknown user or level");
        }
        if (medalCount(custId, type) < lvs[level - 1]) {
            return reply("001", "level not reached");
        }
        Store.Rank rank = rank(custId, type);
        if (rank != null && level(rank.rank) >= level) {
            return rankReply(rank);
        }
        int before = 0;
        for (Store.Rank other : st().ranks) {
            if (other.type.equals(type) && !other.custId.equals(custId) && level(other.rank) >= level) {
                before++;
            }
        }
        if (rank == null) {
            rank = new Store.Rank();
            rank.custId = custId;
            rank.type = type;
            st().ranks.add(rank);
        }
        rank.rank = "lv" + level;
        rank.orderId = before + 1;
        rank.createTime = Store.now();
        return rankReply(rank);
    }

    private Object getRank(Req r) {
        Store.Rank rank = rank(r.custId(), r.get("type"));
        return rank == null ? reply("001", "no medal yet") : rankReply(rank);
    }

    private Object putPendant(Req r) {
        Store.Account a = account(r.custId());
        if (a == null) {
            return reply("001", "unknown user");
        }
        if (!isVip(a)) {
            return reply("002", "VIP only");
        }
        String pendant = r.get("pendant").isEmpty() ? r.get("fileName") : r.get("pendant");
        a.pendant = pendant;
        return ok();
    }

    private Object deletePendant(Req r) {
        Store.Account a = account(r.custId());
        if (a != null) {
            a.pendant = "";
        }
        return ok();
    }
}
