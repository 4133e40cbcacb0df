/*
 * Wraps one shared Play Billing client behind RxJava Singles. connect() reuses or starts the
 * client connection, and each product or purchase query chains off it with flatMap before calling
 * the client. Product lookups turn SkuDetails into SubscriptionInfo lists wrapped in
 * ProductResult, and queryAllSkuDetails merges the in-app and subscription lists. A purchase finds
 * the matching SkuDetails, opens the billing flow and stores the caller's listener in a shared
 * field. The client later reports the outcome to onPurchasesUpdated, which acknowledges bought
 * items and passes a numeric status to that stored listener until disconnect() clears it.
 */
package com.sysalor.drawshow.billing;

import android.app.Activity;
import android.util.Pair;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.billing.product.MonthlySkus;
import com.sysalor.drawshow.billing.product.ProductInfo;
import com.sysalor.drawshow.billing.product.ProductResult;
import com.sysalor.drawshow.billing.product.PurchaseListener;
import com.sysalor.drawshow.billing.product.SubscriptionInfo;
import com.sysalor.drawshow.billing.product.SubscriptionSkus;
import com.sysalor.drawshow.util.ListUtil;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.Subscription;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Built once in the constructor and shared by every call; connect() checks isReady() on it
     * before most queries run.
     */
    private BillingClient billingClient;

    /**
     * Listener from the most recent launchBillingFlow call; each new flow replaces it and
     * disconnect() clears it, so only the latest caller hears from onPurchasesUpdated.
     */
    private PurchaseListener purchaseListener;

    /**
     * Holder idiom: INSTANCE is created on first access through getInstance(), and class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final BillingManager INSTANCE = new BillingManager();
    }

    /**
     * Registers this object as the purchase-update listener, so every purchase result from the
     * client, whichever caller started it, arrives in onPurchasesUpdated.
     */
    private BillingManager() {
        BillingClient.Builder builder = BillingClient.newBuilder(App.getContext());
        builder.enablePendingPurchases();
        builder.setListener(this);
        this.billingClient = builder.build();
    }

    /**
     * Connects first, then asks the client for the details of the given ids. The Single always
     * succeeds, with the callback's list copied into a new list, or with an empty list when the
     * callback gave null or nothing, so an unknown id simply yields no entry.
     */
    private Single<List<SkuDetails>> querySkuDetails(String type, List<String> skuLists) {
        return connect().flatMap(x -> Single.create(e -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuLists);

            builder.setType(type);
            billingClient.querySkuDetailsAsync(builder.build(), (r, skuDetailsList) -> {
                List<SkuDetails> list = new ArrayList<>();
                // Guards against a null list from the callback so callers never receive null.
                if (ListUtil.isNotEmpty(skuDetailsList)) {
                    list.addAll(skuDetailsList);
                }
                e.onSuccess(list);
            });
        }));

    }

    /**
     * Acknowledges one purchase by its token without waiting; the outcome is only logged, and any
     * exception from building the params or calling the client is caught and printed so the
     * caller's loop keeps going.
     */
    private void acknowledgePurchase(Purchase purchase) {
        try {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams ackPurchase = builder.build();
            billingClient.acknowledgePurchase(ackPurchase, r -> {
                Timber.tag("IPayManager").i("确认购买交易code :%s, msg: %s", r.getResponseCode(), r.getDebugMessage());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static BillingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 购买
     */
    public Subscription purchase(Activity activity, String skuId, String skuType, String accountId,
        PurchaseListener purchaseListener) {
        // The id list depends on the type: "inapp" looks up the SubscriptionSkus ids, any other
        // type the MonthlySkus ids. The list is flattened to single SkuDetails and filtered to
        // skuId, so the flow launches once on a match, on the main thread, and not at all when
        // nothing matches; in that case neither callback fires and the listener hears nothing.
        return querySkuDetails(skuType, "inapp".equals(skuType)
            ? SubscriptionSkus.getSubscriptionSkus() : MonthlySkus.getMonthlySkus()).toObservable()
                .flatMap(rx.Observable::from)
                .filter(skuDetails -> skuId.equals(skuDetails.getSku()) )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(skuDetails -> launchBillingFlow(activity, skuDetails, accountId, purchaseListener),
                    e -> {
                        // Any error in the chain reports status 3 to the listener passed to this
                        // call, not to the stored field.
                        if (purchaseListener != null) {
                            purchaseListener.onResult(3, "fail", null);
                        }
                        Timber.tag("IPayManager").e(e);
                    });
    }

    /**
     * Opens the client's purchase screen for the given details and then stores the listener, so
     * the outcome delivered later to onPurchasesUpdated reaches this caller.
     */
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails,
                                  String accountId, PurchaseListener purchaseListener) {
        String skuId = skuDetails.getSku();
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);

        //给谷歌服务器的AccountID
        builder.setObfuscatedAccountId(accountId);
        // The same accountId is also passed as the profile id.
        builder.setObfuscatedProfileId(accountId);


        BillingFlowParams billingParams = builder.build();
        billingClient.launchBillingFlow(activity, billingParams);
        this.purchaseListener = purchaseListener;
    }

    /**
     * Runs the in-app query first, then the subscription query, and ResultMerger appends the
     * in-app items after the subscription items; the subscription result's ProductInfo is the one
     * kept. A failure in either query fails the whole Single.
     */
    public Single<ProductResult<List<SubscriptionInfo>>> queryAllSkuDetails() {
        return queryInAppSkuDetails()
                .flatMap(x -> querySubsSkuDetails()
                        .map(new ResultMerger(x)));
    }

    /**
     * Queries in-app products using the SubscriptionSkus id list.
     */
    public Single<ProductResult<List<SubscriptionInfo>>> queryInAppSkuDetails() {
        return querySkuDetailsByType("inapp", SubscriptionSkus.getSubscriptionSkus());
    }

    //用于判断是否有订阅
    public Single<Boolean> hasActiveSubscription() {
        // Succeeds with true when queryPurchases returns at least one SUBS purchase, whatever its
        // purchase state; only the first purchase's first SKU is logged.
        return connect().flatMap(x -> Single.create(e -> {
            Purchase.PurchasesResult result1 = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            boolean hasSubscription = false;
            if (ListUtil.isNotEmpty(result1.getPurchasesList()) && result1.getPurchasesList().size() > 0) {
                Timber.tag("IPayManager").i(result1.getPurchasesList().get(0).getSkus().get(0));
                Purchase purchases = result1.getPurchasesList().get(0);
                hasSubscription = true;
                Timber.tag("TAG").d("订阅的商品id:%s",purchases.getSkus().get(0));
            }
            e.onSuccess(hasSubscription);

        }));

    }

    // 获取已拥有的SKU，并确认未确认的订阅
    public Single<List<String>> queryOwnedSkus() {

        // Runs without connect(), reading whatever queryPurchases returns from the client as it
        // stands. Collects the first SKU of every subscription purchase, then of every in-app
        // purchase, so subscriptions come first and duplicates are kept.
        return Single.create(res -> {
            List<String> ownedSkus = new ArrayList<>();
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (ListUtil.isNotEmpty(result.getPurchasesList())) {
                for (Purchase purchases : result.getPurchasesList()) {
                    Timber.tag("IPayManager").d("是否确认：" + purchases.isAcknowledged());
                    // The acknowledgement is started and not awaited; the SKU is added to the list
                    // either way.
                    if (!purchases.isAcknowledged()) {
                        acknowledgePurchase(purchases);
                    }
                    ownedSkus.add(purchases.getSkus().get(0));
                }
            }
            Purchase.PurchasesResult result2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (ListUtil.isNotEmpty(result2.getPurchasesList())) {
                for (Purchase purchases : result2.getPurchasesList()) {
                    ownedSkus.add(purchases.getSkus().get(0));
                }
            }
            res.onSuccess(ownedSkus);
        });
    }

    /**
     * Same Single as queryOwnedSkus.
     */
    public Single<List<String>> getOwnedSkus() {
        return queryOwnedSkus();
    }

    // 通过SKU获取SkuDetailList
    public Single<ProductResult<List<SubscriptionInfo>>> querySkuDetailsByType(String type,
                                                                            List<String> skuLists) {
        // connect() runs here and again inside querySkuDetails; when the first call leaves the
        // client ready, the second succeeds at once.
        return connect().flatMap(x -> querySkuDetails(type, skuLists))
                .map(skuDetailsList -> {
                    // Every result carries a ProductInfo from a bare builder; only the list holds
                    // product data.
                    ProductInfo productInfo = ProductInfo.builder().build();
                    List<SubscriptionInfo> subscriptions = new ArrayList<>();
                    if (ListUtil.isNotEmpty(skuDetailsList)) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            // Each SkuDetails becomes one SubscriptionInfo built from its id,
                            // price text, title and description, with the setters below filled
                            // from further SkuDetails getters.
                            SubscriptionInfo subscription =
                                    new SubscriptionInfo(skuDetails.getSku(), skuDetails.getPrice(),
                                            skuDetails.getTitle(),
                                            skuDetails.getDescription());
                            subscription.setIconUrl(skuDetails.getIconUrl());
                            subscription.setPriceMicros(skuDetails.getPriceAmountMicros());
                            subscription.setPeriod(skuDetails.getFreeTrialPeriod());
                            subscription.setCurrencyCode(skuDetails.getPriceCurrencyCode());
                            subscription.setFreeTrialPeriod(skuDetails.getPriceCurrencyCode());
                            subscription.setIntroPrice(skuDetails.getIntroductoryPrice());
                            subscription.setTrialDurationMillis(skuDetails.getIntroductoryPriceAmountMicros());
                            subscriptions.add(subscription);

                            Timber.tag("IPayManager").d("skuId:%s", skuDetails.getSku());

                        }
                    }
                    return new ProductResult<>(productInfo, subscriptions);
                });
    }

    /**
     * 获取订阅信息
     */
    public Single<ProductResult<List<SubscriptionInfo>>> querySubsSkuDetails() {
        // Queries subscription products using the MonthlySkus id list.
        return querySkuDetailsByType("subs", MonthlySkus.getMonthlySkus());
    }

    /**
     * Same check as hasActiveSubscription, but also returns the first SKU of the first
     * subscription purchase; with no purchase the pair is false with an empty skuId.
     */
    public Single<Pair<Boolean, String>> queryActiveSubscription() {
        return connect().flatMap(x -> Single.create(e -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            boolean hasSubscription = false;
            String skuId = "";

            if (ListUtil.isNotEmpty(result.getPurchasesList()) && result.getPurchasesList().size() > 0) {
                Timber.tag("IPayManager").i(result.getPurchasesList().get(0).getSkus().get(0));
                Purchase purchases = result.getPurchasesList().get(0);
                hasSubscription = true;
                skuId = purchases.getSkus().get(0);
                Timber.tag("TAG").d("订阅的商品id:%s", skuId);
            }
            e.onSuccess(new Pair<>(hasSubscription, skuId));
        }));
    }

    /**
     * Maps the client's response code to the status passed to the stored listener: 2 for an
     * unsupported feature or a disconnected service, 0 for OK with purchases, 1 for OK without
     * purchases and for a user cancel, -1 for any other code. Only the first purchase is passed
     * on; the rest are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Timber.tag("IPayManager").i("Purchases Updated billingResult Message:%s", billingResult.getDebugMessage());
        Timber.tag("IPayManager").i("Purchases Updated billingResult Code:%s", billingResult.getResponseCode());

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                if (purchaseListener != null) {
                    purchaseListener.onResult(2, billingResult.getDebugMessage(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                }
                break;
            case BillingClient.BillingResponseCode.OK:
                // OK with no purchase list is reported as status 1 with no purchase, the same
                // status a cancel gets.
                if (!ListUtil.isNotEmpty(purchases)) {
                    if (purchaseListener == null) {
                        return;
                    }
                    purchaseListener.onResult(1, billingResult.getDebugMessage(), null);
                    return;
                } else {
                    for (Purchase purchase : purchases) {
                        Timber.tag("IPayManager")
                                .i("Purchases Updated sku:%s, orderId:%s", purchase.getSkus().get(0),
                                        purchase.getOrderId());
                        Timber.tag("IPayManager").i("Purchases Updated sku:%s, State:%s",
                                purchase.getSkus().get(0), purchase.getPurchaseState());
                    }

                    Purchase purchase = purchases.get(0);
                    Timber.tag("IPayManager").i("Purchases: 商品是否已确认购买：%s", purchase.isAcknowledged());

                    // Only a PURCHASED purchase is acknowledged; a pending one is still reported
                    // as status 0 without acknowledgement, so the listener has to check
                    // getPurchaseState itself.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Both branches send the same acknowledgement by token and differ only in
                        // the log text; "monthly_vip" is the one id singled out.
                        if ("monthly_vip".equals(purchase.getSkus().get(0))) {
                            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                            builder.setPurchaseToken(purchase.getPurchaseToken());
                            AcknowledgePurchaseParams ackPurchase = builder.build();
                            billingClient.acknowledgePurchase(ackPurchase,
                                    r -> Timber.tag("IPayManager").i("确认购买交易code :%s, msg: %s", r.getResponseCode(), r.getDebugMessage()));
                        } else {
                            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                            builder.setPurchaseToken(purchase.getPurchaseToken());
                            AcknowledgePurchaseParams ackPurchase = builder.build();
                            billingClient.acknowledgePurchase(ackPurchase,
                                    r -> Timber.tag("IPayManager")
                                            .i("确认半成品购买交易code :%s, msg: %s", r.getResponseCode(), r.getDebugMessage()));
                        }

                        if (purchaseListener == null) return;
                        else purchaseListener.onResult(0, billingResult.getDebugMessage(), purchases.get(0));
                    } else {
                        if (purchaseListener == null) {
                            return;
                        }
                        purchaseListener.onResult(0, billingResult.getDebugMessage(), purchases.get(0));
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                if (purchaseListener != null) {
                    purchaseListener.onResult(1, billingResult.getDebugMessage(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                }
                break;
            // Any other code, for example ITEM_ALREADY_OWNED or ERROR, is reported as status -1.
            default:
                if (purchaseListener != null) {
                    purchaseListener.onResult(-1, billingResult.getDebugMessage(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                    return;
                }
        }

    }

    /**
     * Drops the stored listener so later purchase updates are only logged; the client connection
     * itself stays open.
     */
    public void disconnect() {
        if (purchaseListener != null) {
            purchaseListener = null;
        }
    }


    /**
     * Consumes the first in-app purchase whose first SKU equals skuId. The Single succeeds either
     * way: with the consume response code as level and its debug message as sku when a match is
     * found, or with level ERROR and "purchase not exist" when none is. No connect() runs first.
     */
    public Single<ProductResult<String>> queryPurchase(String skuId) {
        return Single.create(e -> {
            boolean find = false;
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                // 消耗第一个匹配该SKU的购买
                for (Purchase purchase : purchases) {
                    if (skuId.equals(purchase.getSkus().get(0))) {
                        find = true;
                        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        ConsumeParams consumeParams = builder.build();
                        // The Single completes inside this callback, after the loop has already
                        // exited; the find flag stops the not-found branch below from emitting as
                        // well.
                        billingClient.consumeAsync(consumeParams, (r1, s) -> {
                            ProductInfo.Builder builder1 = ProductInfo.builder();
                            builder1.setLevel(r1.getResponseCode());
                            builder1.setSku(r1.getDebugMessage());
                            ProductInfo productInfo = builder1.build();
                            e.onSuccess(new ProductResult<>(productInfo, "success"));
                        });
                        break;
                    }
                }
            }
            if (!find) {
                // A BillingResult is built only to carry the ERROR code into the same ProductInfo
                // shape that the consume callback produces.
                BillingResult.Builder cBuilder1 = BillingResult.newBuilder();
                cBuilder1.setResponseCode(BillingClient.BillingResponseCode.ERROR);
                BillingResult result1 = cBuilder1.build();
                ProductInfo.Builder builder = ProductInfo.builder();
                builder.setLevel(result1.getResponseCode());
                builder.setSku(result1.getDebugMessage());
                ProductInfo productInfo = builder.build();
                e.onSuccess(new ProductResult<>(productInfo, "purchase not exist"));
            }
        });
    }

    /**
     * Emits at once with level OK and sku "success" when the client is ready; otherwise it starts
     * a connection and hands the emitter to BillingSetupListener, which emits when setup finishes.
     */
    public Single<ProductResult<String>> connect() {
        return Single.create(e -> {
            if (billingClient.isReady()) {
                ProductInfo.Builder builder = ProductInfo.builder();
                builder.setLevel(BillingClient.BillingResponseCode.OK);
                builder.setSku("success");
                ProductInfo productInfo = builder.build();
                e.onSuccess(new ProductResult<>(productInfo, ""));
                Timber.tag("IPayManager").i("谷歌支付已就绪");
            } else {
                BillingSetupListener billingSetupListener = new BillingSetupListener(this, e);
                billingClient.startConnection(billingSetupListener);
            }
        });
    }


}
