/*
 * Checks that server replies survive a Gson round trip into their beans. assertParses parses a
 * reply into a bean class, writes the bean back out as a JSON tree and walks both trees together
 * with kept. kept gathers the dotted paths the bean retained and records every leaf whose value
 * changed. The test first gives a fresh user a published work and a confirmed VIP purchase, so the
 * replies it fetches afterwards carry a non-empty list and VIP data. Any changed leaf, or any
 * expected path that is missing, fails the test.
 */
package com.sysalor.drawshow;

import static com.sysalor.drawshow.ApiLayerTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.WorkBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The beans that carry the server's JSON, parsed with Gson from what the backend stand-in
 * really sends: every value a bean keeps comes back unchanged when it is written out again (a
 * field of another type would not), and the fields the app reads are among those it keeps (a
 * field under another name would not be).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {
    /**
     * A single Gson with default settings, so the check sees field names and types exactly as the
     * beans declare them, with no custom adapters.
     */
    private static final Gson GSON = new Gson();

    /** Compares what the server sent with the bean written out again; the paths the bean keeps. */
    private static Set<String> kept(JsonElement sent, JsonElement bean, String path, List<String> diffs) {
        // A TreeSet keeps the paths sorted and merges duplicates, which matters because every
        // element of an array reports the same paths.
        Set<String> kept = new TreeSet<>();
        if (sent.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                JsonElement mine = bean.getAsJsonObject().get(e.getKey());
                // A key counts as kept only when the bean wrote it back and the server's value was
                // not JSON null. A null sent value is neither kept nor reported as a difference.
                if (mine != null && !e.getValue().isJsonNull()) {
                    kept.add(path + e.getKey());
                    // The prefix grows by key and dot, so the work list yields "list" at the top
                    // and then "list.id" inside it.
                    kept.addAll(kept(e.getValue(), mine, path + e.getKey() + ".", diffs));
                }
            }
        } else if (sent.isJsonArray()) {
            for (int i = 0; i < sent.getAsJsonArray().size(); i++) {
                // Elements are paired by position and share the parent's prefix with no index.
                // Every work in "list" therefore feeds the same "list.name" path.
                kept.addAll(kept(sent.getAsJsonArray().get(i), bean.getAsJsonArray().get(i), path, diffs));
            }
        } else if (!sent.getAsString().equals(bean.getAsString()) && !sameNumber(sent, bean)) {
            diffs.add(path + " sent " + sent + " kept " + bean);
        }
        return kept;
    }

    private static boolean sameNumber(JsonElement a, JsonElement b) {
        try {
            // BigDecimal.compareTo ignores scale, so "3" and "3.0" compare equal where equals
            // would not. A non-numeric string throws NumberFormatException, so the pair counts as
            // different.
            return new BigDecimal(a.getAsString()).compareTo(new BigDecimal(b.getAsString())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void assertParses(JsonObject sent, Class<?> bean, String... read) {
        List<String> diffs = new ArrayList<>();
        Set<String> kept = kept(sent, GSON.toJsonTree(GSON.fromJson(sent, bean)), "", diffs);
        // Comparing against an empty list makes a failure print every differing leaf, under the
        // bean's class name.
        assertEquals(bean.getSimpleName(), List.of(), diffs);
        for (String path : read) {
            assertTrue(bean.getSimpleName() + " keeps " + path + " of " + sent, kept.contains(path));
        }
    }

    @Test
    public void aWorkPageAndAVipUserParseFromTheServersReplies() {
        String email = TestBackend.uniqueEmail();
        String custId = TestBackend.register("Cleo", email, "secret1");
        // Publishing one work first means the reply's "list" is non-empty; an empty array would
        // yield no "list.*" paths to find.
        TestBackend.publish(custId, "Harbour");
        assertParses(TestBackend.post("DrawShow/mobile/custInfo/getShareImage", Map.of("custId", custId)), WorkBean.class,
                "total", "list", "list.id", "list.name", "list.fileName", "list.width", "list.height",
                "list.custId", "list.userName", "list.image", "list.labels", "list.likeCnt", "list.commentCnt",
                "list.createTime", "list.isVip");

        // VIP as the app records a purchase that the store confirmed: the bill, then its state
        reply("login", (ApiSubscriber<UserBean> s) -> ServerApi.getInstance().loginByEmail(null, email, "secret1", s));
        // A purchase is recorded by the billing client, and its order id and token are what the
        // bill-state call below passes to the server.
        Purchase bought = BillingClient.StandIn.addTestPurchase(BillingClient.SkuType.INAPP, "vip1month", "GPA.2222-3333");
        VipBillingBean bill = reply("bill", s -> ServerApi.getInstance().loadVipBillingOrder(null, "google", "vip1month", "0.99", custId, "VIP", s));
        VipBillingBean paid = reply("bill state", s -> ServerApi.getInstance().loadVipBilling(null, bill.getBill().getBillId(),
                bought.getOrderId(), "1", bought.getPurchaseToken(), "" + System.currentTimeMillis(), s));
        // The bill state must be accepted before the user info is fetched, so that reply is read
        // after the purchase is recorded.
        assertEquals("000", paid.getSuccess());
        assertParses(TestBackend.post("DrawShow/mobile/custInfo/getUserInfo", Map.of("custId", custId, "userId", custId)), UserBean.class,
                "success", "allUploadCnt", "custInfo", "custInfo.id", "custInfo.userName", "custInfo.email", "custInfo.userType",
                "custInfo.image", "custInfo.signature", "custInfo.isVip", "custInfo.uploadCnt", "vipInfo", "vipInfo.days");
    }
}
