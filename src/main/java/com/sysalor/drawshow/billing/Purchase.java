/*
 * Parses one purchase JSON string into five immutable fields in the constructor, and the getters
 * only return them. Missing keys never throw, because optString yields an empty string and optLong
 * yields 0, so callers must treat empty values as absent. Only malformed JSON throws
 * JSONException.
 */
package com.sysalor.drawshow.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A store purchase as the VIP screens keep it, read from the purchase JSON the store hands over
 * (Play Billing's Purchase.getOriginalJson(), also through IabHelper); item type and signature
 * are checked by the caller (IabHelper verifies the signature before it makes one).
 * Serializable, as UserStorage keeps an unconfirmed one per user until the server confirms it.
 * The developer payload is the bill id the app gave the purchase flow (Play Billing carries it as
 * obfuscatedAccountId).
 */
public class Purchase implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;

    /**
     * itemType and signature are accepted but neither stored nor read here.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        purchaseTime = json.optLong("purchaseTime");
        developerPayload = json.optString("developerPayload", json.optString("obfuscatedAccountId"));
        // The token uses the same fallback: the token key first, then purchaseToken, else an empty
        // string.
        token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
