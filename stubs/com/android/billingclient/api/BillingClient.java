// Stand-in for Google Play Billing 4's BillingClient (com.android.billingclient:billing; billing
// is not rebuilt). The stand-in store answers UNPAID: the connection works, each SKU asked for has
// details (the SKU id as title, one plain stand-in price), nothing is owned, and a purchase flow
// ends with USER_CANCELED. Listeners are called on the main thread.
// Only a test can change that, through the test-only StandIn hooks: a purchase added there is
// owned (queryPurchases lists it) and a purchase flow for its SKU reports it as bought. No key,
// setting or start of the app adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    static final String STAND_IN_PRICE = "US$0.99";
    static final long STAND_IN_PRICE_MICROS = 990000L;
    static final String STAND_IN_CURRENCY = "USD";

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Purchases of the stand-in store, for the whole process (as Play keeps them per device). */
    private static final List<Purchase> OWNED = new ArrayList<>();

    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub is ready at once and reports OK, and it never calls onBillingServiceDisconnected;
     * Play Billing binds to the Play service asynchronously and calls that method when the service
     * drops.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        post(() -> responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details));
    }

    /** The owned purchases of skuType; a null list when the client is not connected. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.skuType.equals(skuType)) {
                    purchase.packageName = packageName;
                    found.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(found);
    }

    /**
     * Opens the purchase flow; its outcome goes to the PurchasesUpdatedListener. With no test
     * purchase for the SKU the user is taken to have backed out (USER_CANCELED).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        String sku = params.getSkuDetails().getSku();
        Purchase bought = null;
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSkus().contains(sku)) {
                    purchase.packageName = packageName;
                    purchase.obfuscatedAccountId = params.getObfuscatedAccountId();
                    purchase.obfuscatedProfileId = params.getObfuscatedProfileId();
                    bought = purchase;
                    break;
                }
            }
        }
        final Purchase result = bought;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (result == null) {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(result);
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), purchases);
            }
        });
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ready ? owned(params.getPurchaseToken()) : null;
        if (purchase != null) {
            purchase.acknowledge();
        }
        final BillingResult result = !ready ? disconnected() : purchase == null
                ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : BillingResult.of(BillingResponseCode.OK, "");
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Uses up an owned purchase: it is no longer owned afterwards. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        Purchase purchase = ready ? owned(token) : null;
        if (purchase != null) {
            synchronized (OWNED) {
                OWNED.remove(purchase);
            }
        }
        final BillingResult result = !ready ? disconnected() : purchase == null
                ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : BillingResult.of(BillingResponseCode.OK, "");
        post(() -> responseListener.onConsumeResponse(result, token));
    }

    private static Purchase owned(String purchaseToken) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub ignores the call; Play Billing's build() throws unless enablePendingPurchases
         * was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Only the context is checked here; Play Billing's build() also throws when no
         * PurchasesUpdatedListener was set, so only in this stub can launchBillingFlow meet a null
         * listener.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * TEST-ONLY hooks of the stand-in store. Only tests call these; no app code, key, setting or
     * start does. They stand for a purchase the user made in Play.
     */
    public static final class StandIn {

        private StandIn() {
        }

        /**
         * Adds an owned purchase of sku (skuType SkuType.INAPP or SkuType.SUBS) with the given
         * order id, not yet acknowledged; a purchase flow for sku then reports it as bought.
         */
        public static Purchase addTestPurchase(String skuType, String sku, String orderId) {
            Purchase purchase = new Purchase(skuType, sku, orderId);
            synchronized (OWNED) {
                OWNED.add(purchase);
            }
            return purchase;
        }

        /** Removes every test purchase: the store is unpaid again. */
        public static void clearTestPurchases() {
            synchronized (OWNED) {
                OWNED.clear();
            }
        }
    }
}
