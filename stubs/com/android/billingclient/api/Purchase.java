// Stand-in for Google Play Billing 4's Purchase. Only a test makes one, through
// BillingClient.StandIn.addTestPurchase; the stand-in store never sells anything by itself.
// The purchase carries no Play signature (getSignature is empty), as no Play key signs it here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /** The answer of BillingClient.queryPurchases: the purchases found. */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        /**
         * This holds no response code, unlike Play Billing's PurchasesResult, so here a failed
         * query shows only as a null list.
         */
        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        /** The purchases, or null when the query failed. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    final String skuType;
    private final String sku;
    private final String orderId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();
    private boolean acknowledged;
    String packageName;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    Purchase(String skuType, String sku, String orderId) {
        this.skuType = skuType;
        this.sku = sku;
        this.orderId = orderId;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED in this stub, never PENDING; Play Billing reads the state from the purchase
     * JSON and can report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public synchronized boolean isAcknowledged() {
        return acknowledged;
    }

    synchronized void acknowledge() {
        acknowledged = true;
    }

    public String getSignature() {
        return "";
    }

    /** The purchase as JSON, with the fields Play gives a purchase. */
    public synchronized String getOriginalJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("acknowledged", acknowledged);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            if (obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", obfuscatedProfileId);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
