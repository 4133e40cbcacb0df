// Part of the stand-in for the app's backend (see Server): VIP billing records, daily check-in and
// the goods (coupons) list. VIP comes only from a bill whose state the app reports as paid
// ("1"); nothing else here grants it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Shop extends Area {
    Shop(Server server) {
        super(server);
    }

    void routes(Map<String, Server.Handler> r) {
        r.put("DrawShow/product/putBill", this::putBill);
        r.put("DrawShow/product/putBillState", this::putBillState);
        r.put("DrawShow/signIn/activityRules", this::rules);
        r.put("DrawShow/signIn/records", this::records);
        r.put("DrawShow/signIn/addRecord", this::checkIn);
        r.put("DrawShow/goods/getGoodsList", this::goodsList);
        r.put("DrawShow/goods/useVipExperience", this::useGoods);
    }

    // ---- bills

    private Map<String, Object> billReply(Store.Bill b) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("billId", b.billId);
        bill.put("orderId", b.orderId);
        bill.put("custId", b.custId);
        bill.put("receiverCustId", b.receiverCustId);
        bill.put("billState", b.billState);
        bill.put("price", b.price);
        bill.put("productId", b.productCode);
        bill.put("billDesc", b.billDesc);
        bill.put("saleMarket", b.saleMarket);
        bill.put("createTime", b.createTime);
        bill.put("updateTime", b.updateTime);
        Map<String, Object> m = ok();
        m.put("bill", bill);
        return m;
    }

    private Object putBill(Req r) {
        if (account(r.custId()) == null || r.get("productCode").isEmpty()) {
            return reply("001", "unknown user or product");
        }
        Store.Bill b = new Store.Bill();
        b.billId = store.newId();
        b.custId = r.custId();
        b.receiverCustId = r.get("receiverCustId");
        b.productCode = r.get("productCode");
        b.price = r.get("price");
        b.saleMarket = r.get("saleMarket");
        b.billDesc = r.get("billDesc");
        b.uuid = r.get("uuid");
        b.createTime = Store.now();
        b.updateTime = b.createTime;
        st().bills.add(b);
        return billReply(b);
    }

    /** VIP days a product gives, read from its code: "vip3months" 90, "monthly_vip" 30, "vip1year" 365. */
    static int productDays(String productCode) {
        String code = productCode.toLowerCase();
        Matcher m = Pattern.compile("(\\d+)\\s*(month|year|week|day)").matcher(code);
        int n = 1;
        String unit = code.contains("year") ? "year" : code.contains("week") ? "week" : code.contains("day") ? "day" : "month";
        if (m.find()) {
            n = Integer.parseInt(m.group(1));
            unit = m.group(2);
        }
        switch (unit) {
            case "year":
                return n * 365;
            case "week":
                return n * 7;
            case "day":
                return n;
            default:
                return n * 30;
        }
    }

    private Object putBillState(Req r) {
        Store.Bill b = null;
        for (Store.Bill bill : st().bills) {
            if (bill.billId.equals(r.get("billId"))) {
                b = bill;
            }
        }
        if (b == null) {
            return reply("001", "unknown bill");
        }
        b.updateTime = Store.now();
        if (b.applied) {
            return billReply(b);
        }
        b.billState = r.get("billState");
        b.orderId = r.get("orderId");
        b.token = r.get("token");
        b.purchaseTime = r.get("purchaseTime");
        if ("1".equals(b.billState)) {
            Store.Account receiver = account(b.receiverCustId);
            Store.Account a = receiver != null ? receiver : account(b.custId);
            if (a == null) {
                return reply("001", "unknown user");
            }
            a.vipUntil = Math.max(a.vipUntil, System.currentTimeMillis()) + productDays(b.productCode) * DAY;
            b.applied = true;
        }
        return billReply(b);
    }

    // ---- check-in

    private boolean checkedIn(String custId, String date) {
        return st().checkins.contains(custId + "|" + date);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Days in a row checked in, up to today (or yesterday while today is still open). */
    private int streak(String custId) {
        int offset = checkedIn(custId, day(0)) ? 0 : -1;
        int count = 0;
        while (checkedIn(custId, day(offset - count))) {
            count++;
        }
        return count;
    }

    private Object rules(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("checkinRules")) {
            JsonObject rule = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("days", rule.get("days").getAsString());
            m.put("rewards", rule.get("rewards").getAsString());
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("signInCnt", streak(r.custId()));
        m.put("list", list);
        return m;
    }

    private Map<String, Object> recordsReply(String custId, int goodsNum) {
        List<Object> list = new ArrayList<>();
        for (String c : st().checkins) {
            if (c.startsWith(custId + "|")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(list.size() + 1));
                m.put("custId", custId);
                m.put("createTime", c.substring(custId.length() + 1));
                m.put("updateTime", c.substring(custId.length() + 1));
                list.add(m);
            }
        }
        Map<String, Object> m = ok();
        m.put("currentDate", Store.today());
        m.put("goodsNum", goodsNum);
        m.put("list", list);
        return m;
    }

    private int awardedToday(String custId) {
        int count = 0;
        for (Store.Goods g : st().goods) {
            if (g.custId.equals(custId) && ("checkin " + Store.today()).equals(g.source)) {
                count++;
            }
        }
        return count;
    }

    private Object records(Req r) {
        // a guest gets the calendar too (today's date, no records): the app asks to log in on check-in
        return recordsReply(r.custId(), awardedToday(r.custId()));
    }

    private Object checkIn(Req r) {
        String custId = r.custId();
        if (!registered(account(custId))) {
            return reply("001", "sign in first");
        }
        if (checkedIn(custId, Store.today())) {
            Map<String, Object> m = recordsReply(custId, 0);
            m.put("success", "002");
            m.put("msg", "already checked in today");
            return m;
        }
        st().checkins.add(custId + "|" + Store.today());
        int streak = streak(custId);
        int awarded = 0;
        for (JsonElement e : store.seed.getAsJsonArray("checkinRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("days").getAsInt() == streak) {
                addGoods(custId, rule, "checkin " + Store.today());
                awarded++;
            }
        }
        return recordsReply(custId, awarded);
    }

    // ---- goods

    private void addGoods(String custId, JsonObject from, String source) {
        Store.Goods g = new Store.Goods();
        g.id = store.newId();
        g.custId = custId;
        g.goodsName = from.get("goodsName").getAsString();
        g.goodsDesc = from.get("goodsDesc").getAsString();
        g.vipDays = from.get("vipDays").getAsInt();
        g.endDate = Store.format(System.currentTimeMillis() + from.get("validDays").getAsInt() * DAY);
        g.source = source;
        st().goods.add(g);
    }

    private static boolean expired(Store.Goods g) {
        return g.endDate.compareTo(Store.now()) < 0;
    }

    /** GoodsListBean: validState 1 the usable coupons, 0 the used and expired ones. */
    private Object goodsList(Req r) {
        boolean current = r.num("validState", 1) == 1;
        List<Store.Goods> found = new ArrayList<>();
        for (Store.Goods g : st().goods) {
            boolean usable = "0".equals(g.useState) && !expired(g);
            if (g.custId.equals(r.custId()) && usable == current) {
                found.add(0, g);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Goods g : page(found, r, 12)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("goodsName", g.goodsName);
            m.put("goodsDesc", g.goodsDesc);
            m.put("endDate", g.endDate);
            m.put("useState", "0".equals(g.useState) && expired(g) ? "2" : g.useState);
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return m;
    }

    /**
     * goodsId is one of the user's coupons or a seed exchange code. A code adds its coupon to the
     * user's list; a coupon is not turned into VIP here (001), since VIP comes only from a paid
     * bill.
     */
    private Object useGoods(Req r) {
        String custId = r.custId();
        String goodsId = r.get("goodsId").trim();
        if (!registered(account(custId)) || goodsId.isEmpty()) {
            return reply("001", "sign in first");
        }
        for (Store.Goods g : st().goods) {
            if (g.id.equals(goodsId) && g.custId.equals(custId)) {
                return reply("001", "VIP comes only from a purchase on this server");
            }
        }
        for (JsonElement e : store.seed.getAsJsonArray("exchangeCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (code.get("code").getAsString().equalsIgnoreCase(goodsId)) {
                if (!st().usedCodes.add(custId + "|" + goodsId.toUpperCase())) {
                    return reply("003", "code already used");
                }
                addGoods(custId, code, "code " + goodsId);
                return ok();
            }
        }
        return reply("002", "unknown coupon or code");
    }
}
