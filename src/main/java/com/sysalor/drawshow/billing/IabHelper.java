/*
 * Wraps a BillingClient behind listener-style calls. startSetup() connects and records whether
 * billing is ready. queryInventoryAsync() gathers verified owned purchases and then chains
 * SKU-detail lookups. The two launch methods run one purchase flow, and consumeAsync() consumes a
 * purchase token. startAsync() and endAsync() share asyncOperation, so a call made while another
 * is pending throws. purchaseListener and purchaseType carry the pending purchase from
 * launchFlow() to onPurchasesUpdated(), and after dispose() no listener is called.
 */
package com.sysalor.drawshow.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app billing helper of the old VIP screen (VipPurchaseActivity), on Play Billing's
 * BillingClient: setup, inventory (owned purchases and SKU details), purchase and subscription
 * flows, consume. One asynchronous operation at a time. A purchase counts only when its
 * signature verifies against the app's Play public key given to the constructor (Base64 X.509
 * RSA key, SHA1withRSA); an unverified one is reported as VERIFICATION_FAILED and left out of the
 * inventory. The outcome of a purchase flow arrives through the billing client's listener.
 */
public class IabHelper {
    /**
     * Helper-defined result codes carried through IabResult alongside the billing library's own
     * response codes.
     */
    public static final int VERIFICATION_FAILED = -1003;
    public static final int BAD_RESPONSE = -1002;
    public static final int USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** Owned purchases and SKU details found by queryInventoryAsync, by SKU. */
    public static class Inventory {
        /**
         * Keyed by SKU, so a later entry with the same SKU replaces the earlier one; INAPP and
         * SUBS entries share these maps.
         */
        private final Map<String, SkuDetails> skuMap = new HashMap<>();
        private final Map<String, Purchase> purchaseMap = new HashMap<>();

        /**
         * Returns the map itself, so callers see entries added by lookups still running.
         */
        public Map<String, SkuDetails> getSkuMap() {
            return skuMap;
        }

        public SkuDetails getSkuDetails(String sku) {
            return skuMap.get(sku);
        }

        public Map<String, Purchase> getPurchaseMap() {
            return purchaseMap;
        }

        public Purchase getPurchase(String sku) {
            return purchaseMap.get(sku);
        }
    }

    private final String base64PublicKey;
    private final BillingClient client;
    /**
     * True only after a setup that returned OK; cleared on disconnect and by dispose(), and
     * checked before every query or purchase.
     */
    private boolean setupDone;
    /**
     * Once true it is never cleared, and every callback checks it before calling a listener.
     */
    private boolean disposed;
    /**
     * Name of the running operation, or null when idle; it also appears in the exception message.
     */
    private String asyncOperation;
    private OnIabPurchaseFinishedListener purchaseListener;
    /**
     * Item type of the pending flow, passed to verified() when the purchase arrives so the
     * Purchase is built with that type.
     */
    private String purchaseType;

    public IabHelper(Context context, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
        // Uses the application context rather than the given one and routes every purchase update
        // to onPurchasesUpdated().
        this.client = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The flag is set before the listener runs, so a listener that starts a query
                // straight away sees the ready state.
                setupDone = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (!disposed) {
                    listener.onIabSetupFinished(new IabResult(result.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; nothing here reconnects, so later calls report
                // SERVICE_DISCONNECTED until startSetup() runs again.
                setupDone = false;
            }
        });
    }

    public void dispose() {
        // Dropping the pending listener makes onPurchasesUpdated() ignore any late update.
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    /** Nothing to do: the purchase flow reports through the billing client's listener. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Takes the single async slot first, so even the not-ready path below must release it with
        // endAsync() before calling back.
        startAsync("queryInventory");
        Inventory inventory = new Inventory();
        if (!setupDone) {
            endAsync();
            listener.onQueryInventoryFinished(new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), inventory);
            return;
        }
        // Owned purchases for both types are read synchronously before any SKU lookup, and
        // purchases that fail verification are skipped.
        addOwned(inventory, BillingClient.SkuType.INAPP);
        addOwned(inventory, BillingClient.SkuType.SUBS);
        // Lookups run in sequence: INAPP first, then SUBS in its continuation, then
        // finishInventory with OK. A null list, passed when querySkuDetails is false, skips that
        // lookup. A failure at either step ends the chain with that code and keeps what was found
        // so far.
        querySkus(BillingClient.SkuType.INAPP, querySkuDetails ? moreItemSkus : null, inventory, listener,
                () -> querySkus(BillingClient.SkuType.SUBS, querySkuDetails ? moreSubsSkus : null, inventory, listener,
                        () -> finishInventory(new IabResult(BillingClient.BillingResponseCode.OK), inventory, listener)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // The two launch methods differ only in the SKU type passed to launchFlow().
        launchFlow(activity, sku, BillingClient.SkuType.INAPP, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        launchFlow(activity, sku, BillingClient.SkuType.SUBS, listener, extraData);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
        client.consumeAsync(params, (result, token) -> {
            // The slot is released before the listener runs, so the listener may start another
            // operation.
            endAsync();
            if (!disposed) {
                listener.onConsumeFinished(purchase, new IabResult(result.getResponseCode()));
            }
        });
    }

    private void launchFlow(Activity activity, String sku, String itemType,
                            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        // The listener and type are stored before the setup check so that finishPurchase() finds
        // them even on the early-failure path.
        purchaseListener = listener;
        purchaseType = itemType;
        if (!setupDone) {
            // Not ready: finishPurchase() releases the slot and reports SERVICE_DISCONNECTED with
            // no purchase.
            finishPurchase(new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<String> skus = new ArrayList<>();
        skus.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(itemType).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            // A lookup that succeeded but found nothing becomes BAD_RESPONSE; a failed lookup
            // keeps the library's code.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                finishPurchase(new IabResult(result.getResponseCode() != BillingClient.BillingResponseCode.OK
                        ? result.getResponseCode() : BAD_RESPONSE), null);
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(details.get(0))
                    .setObfuscatedAccountId(extraData)
                    .build();
            BillingResult launched = client.launchBillingFlow(activity, flowParams);
            // On a successful launch nothing finishes here: the slot stays taken and the listener
            // stays set until onPurchasesUpdated() delivers the outcome.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                finishPurchase(new IabResult(launched.getResponseCode()), null);
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        // Updates with no pending flow are dropped, including ones arriving after finishPurchase()
        // or dispose() cleared the listener.
        if (purchaseListener == null) {
            return;
        }
        int code = result.getResponseCode();
        // User cancel becomes USER_CANCELLED, and other errors keep their code. OK with no
        // purchases becomes BAD_RESPONSE, and OK with purchases verifies only the first; for
        // example, one whose signature fails reports VERIFICATION_FAILED with a null purchase.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            finishPurchase(new IabResult(USER_CANCELLED), null);
        } else if (code != BillingClient.BillingResponseCode.OK) {
            finishPurchase(new IabResult(code), null);
        } else if (purchases == null || purchases.isEmpty()) {
            finishPurchase(new IabResult(BAD_RESPONSE), null);
        } else {
            Purchase purchase = verified(purchaseType, purchases.get(0));
            finishPurchase(new IabResult(purchase == null ? VERIFICATION_FAILED : BillingClient.BillingResponseCode.OK), purchase);
        }
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        // The listener is read and cleared before it is called, so each flow is reported at most
        // once and the callback may launch a new flow.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        endAsync();
        if (listener != null && !disposed) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    private void querySkus(String itemType, List<String> skus, Inventory inventory,
                           QueryInventoryFinishedListener listener, Runnable next) {
        // A null or empty SKU list skips the lookup but still runs next, so the chain always
        // reaches finishInventory.
        if (skus == null || skus.isEmpty()) {
            next.run();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(itemType).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                finishInventory(new IabResult(result.getResponseCode()), inventory, listener);
                return;
            }
            // Each detail is stored under its own SKU; a null list with OK adds nothing and the
            // chain continues.
            if (details != null) {
                for (SkuDetails d : details) {
                    inventory.skuMap.put(d.getSku(), d);
                }
            }
            next.run();
        });
    }

    private void finishInventory(IabResult result, Inventory inventory, QueryInventoryFinishedListener listener) {
        endAsync();
        if (!disposed) {
            listener.onQueryInventoryFinished(result, inventory);
        }
    }

    private void addOwned(Inventory inventory, String itemType) {
        List<com.android.billingclient.api.Purchase> owned = client.queryPurchases(itemType).getPurchasesList();
        // A null list adds nothing and raises no error, so the inventory simply lacks those
        // purchases.
        if (owned == null) {
            return;
        }
        for (com.android.billingclient.api.Purchase p : owned) {
            Purchase purchase = verified(itemType, p);
            if (purchase != null) {
                inventory.purchaseMap.put(purchase.getSku(), purchase);
            }
        }
    }

    /** The purchase if its signature verifies with the app's key, else null. */
    private Purchase verified(String itemType, com.android.billingclient.api.Purchase p) {
        // The signature is checked before parsing; failing either step yields null, and callers
        // treat both the same.
        if (!verifySignature(p.getOriginalJson(), p.getSignature())) {
            return null;
        }
        try {
            return new Purchase(itemType, p.getOriginalJson(), p.getSignature());
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean verifySignature(String signedData, String signature) {
        // A missing key, data or signature counts as not verified instead of throwing.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and built on every call, and any decoding or crypto exception is
            // caught below and counts as failure.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact original JSON bytes in UTF-8, so the text must not be
            // re-serialized before the check.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        // For example, calling consumeAsync() during a pending inventory query throws "Can't start
        // consume: queryInventory is in progress".
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + ": " + asyncOperation + " is in progress");
        }
        asyncOperation = operation;
    }

    private void endAsync() {
        // Frees the slot unconditionally; every finishing path calls it before its listener runs.
        asyncOperation = null;
    }
}
