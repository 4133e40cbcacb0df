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

import h.a.a;

import java.util.ArrayList;
import java.util.List;

import rx.g_2;
import rx.j;

public class BillingManager implements PurchasesUpdatedListener {
    private BillingClient billingClient;

    private PurchaseListener purchaseListener;

    private static class SingletonHolder {
        private static final BillingManager INSTANCE = new BillingManager();
    }

    private BillingManager() {
        BillingClient.Builder builder = BillingClient.newBuilder(App.getContext());
        builder.b();
        builder.setListener(this);
        this.billingClient = builder.a();
    }

    private g_2<List<SkuDetails>> querySkuDetails(String type, List<String> skuLists) {
        return connect().c(x -> g_2.b(e -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.c();
            builder.setSkusList(skuLists);

            builder.setType(type);
            billingClient.querySkuDetailsAsync(builder.a(), (r, skuDetailsList) -> {
                List<SkuDetails> list = new ArrayList<>();
                if (ListUtil.isNotEmpty(skuDetailsList)) {
                    list.addAll(skuDetailsList);
                }
                e.c(list);
            });
        }));

    }

    private void acknowledgePurchase(Purchase purchase) {
        try {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.b();
            builder.setPurchaseToken(purchase.d());
            AcknowledgePurchaseParams ackPurchase = builder.a();
            billingClient.acknowledgePurchase(ackPurchase, r -> {
                a.d("IPayManager").f("确认购买交易code :%s, msg: %s", r.b(), r.a());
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
    public j purchase(Activity activity, String skuId, String skuType, String accountId,
        PurchaseListener purchaseListener) {
        return querySkuDetails(skuType, "inapp".equals(skuType)
            ? SubscriptionSkus.getSubscriptionSkus() : MonthlySkus.getMonthlySkus()).k()
                .g(rx.c_2::h)
                .f(skuDetails -> skuId.equals(skuDetails.i()) )
                .C(rx.o.a.c())
                .q(rx.k.b.a.a())
                .B(skuDetails -> launchBillingFlow(activity, skuDetails, accountId, purchaseListener),
                    e -> {
                        if (purchaseListener != null) {
                            purchaseListener.onResult(3, "fail", null);
                        }
                        a.d("IPayManager").b(e);
                    });
    }

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails,
                                  String accountId, PurchaseListener purchaseListener) {
        String skuId = skuDetails.i();
        BillingFlowParams.Builder builder = BillingFlowParams.b();
        builder.setSkuDetails(skuDetails);

        //给谷歌服务器的AccountID
        builder.b(accountId);
        builder.c(accountId);


        BillingFlowParams billingParams = builder.a();
        billingClient.launchBillingFlow(activity, billingParams);
        this.purchaseListener = purchaseListener;
    }

    public g_2<ProductResult<List<SubscriptionInfo>>> queryAllSkuDetails() {
        return queryInAppSkuDetails()
                .c(x -> querySubsSkuDetails()
                        .d(new ResultMerger(x)));
    }

    public g_2<ProductResult<List<SubscriptionInfo>>> queryInAppSkuDetails() {
        return querySkuDetailsByType("inapp", SubscriptionSkus.getSubscriptionSkus());
    }

    //用于判断是否有订阅
    public g_2<Boolean> hasActiveSubscription() {
        return connect().c(x -> g_2.b(e -> {
            Purchase.PurchasesResult result1 = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            boolean hasSubscription = false;
            if (ListUtil.isNotEmpty(result1.a()) && result1.a().size() > 0) {
                a.d("IPayManager").f(result1.a().get(0).f().get(0));
                Purchase purchases = result1.a().get(0);
                hasSubscription = true;
                a.d("TAG").a("订阅的商品id:%s",purchases.f().get(0));
            }
            e.c(hasSubscription);

        }));

    }

    // 获取已拥有的SKU，并确认未确认的订阅
    public g_2<List<String>> queryOwnedSkus() {

        return g_2.b(res -> {
            List<String> ownedSkus = new ArrayList<>();
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (ListUtil.isNotEmpty(result.a())) {
                for (Purchase purchases : result.a()) {
                    a.d("IPayManager").a("是否确认：" + purchases.g());
                    if (!purchases.g()) {
                        acknowledgePurchase(purchases);
                    }
                    ownedSkus.add(purchases.f().get(0));
                }
            }
            Purchase.PurchasesResult result2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (ListUtil.isNotEmpty(result2.a())) {
                for (Purchase purchases : result2.a()) {
                    ownedSkus.add(purchases.f().get(0));
                }
            }
            res.c(ownedSkus);
        });
    }

    public g_2<List<String>> getOwnedSkus() {
        return queryOwnedSkus();
    }

    // 通过SKU获取SkuDetailList
    public g_2<ProductResult<List<SubscriptionInfo>>> querySkuDetailsByType(String type,
                                                                            List<String> skuLists) {
        return connect().c(x -> querySkuDetails(type, skuLists))
                .d(skuDetailsList -> {
                    ProductInfo productInfo = ProductInfo.builder().build();
                    List<SubscriptionInfo> subscriptions = new ArrayList<>();
                    if (ListUtil.isNotEmpty(skuDetailsList)) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            SubscriptionInfo subscription =
                                    new SubscriptionInfo(skuDetails.i(), skuDetails.f(),
                                            skuDetails.k(),
                                            skuDetails.a());
                            subscription.setIconUrl(skuDetails.h());
                            subscription.setPriceMicros(skuDetails.g());
                            subscription.setPeriod(skuDetails.b());
                            subscription.setCurrencyCode(skuDetails.j());
                            subscription.setFreeTrialPeriod(skuDetails.j());
                            subscription.setIntroPrice(skuDetails.c());
                            subscription.setTrialDurationMillis(skuDetails.d());
                            subscriptions.add(subscription);

                            a.d("IPayManager").a("skuId:%s", skuDetails.i());

                        }
                    }
                    return new ProductResult<>(productInfo, subscriptions);
                });
    }

    /**
     * 获取订阅信息
     */
    public g_2<ProductResult<List<SubscriptionInfo>>> querySubsSkuDetails() {
        return querySkuDetailsByType("subs", MonthlySkus.getMonthlySkus());
    }

    public g_2<Pair<Boolean, String>> queryActiveSubscription() {
        return connect().c(x -> g_2.b(e -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            boolean hasSubscription = false;
            String skuId = "";

            if (ListUtil.isNotEmpty(result.a()) && result.a().size() > 0) {
                a.d("IPayManager").f(result.a().get(0).f().get(0));
                Purchase purchases = result.a().get(0);
                hasSubscription = true;
                skuId = purchases.f().get(0);
                a.d("TAG").a("订阅的商品id:%s", skuId);
            }
            e.c(new Pair<>(hasSubscription, skuId));
        }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        a.d("IPayManager").f("Purchases Updated billingResult Message:%s", billingResult.a());
        a.d("IPayManager").f("Purchases Updated billingResult Code:%s", billingResult.b());

        switch (billingResult.b()) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                if (purchaseListener != null) {
                    purchaseListener.onResult(2, billingResult.a(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                }
                break;
            case BillingClient.BillingResponseCode.OK:
                if (!ListUtil.isNotEmpty(purchases)) {
                    if (purchaseListener == null) {
                        return;
                    }
                    purchaseListener.onResult(1, billingResult.a(), null);
                    return;
                } else {
                    for (Purchase purchase : purchases) {
                        a.d("IPayManager")
                                .f("Purchases Updated sku:%s, orderId:%s", purchase.f().get(0),
                                        purchase.a());
                        a.d("IPayManager").f("Purchases Updated sku:%s, State:%s",
                                purchase.f().get(0), purchase.c());
                    }

                    Purchase purchase = purchases.get(0);
                    a.d("IPayManager").f("Purchases: 商品是否已确认购买：%s", purchase.g());

                    if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                        if ("monthly_vip".equals(purchase.f().get(0))) {
                            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.b();
                            builder.setPurchaseToken(purchase.d());
                            AcknowledgePurchaseParams ackPurchase = builder.a();
                            billingClient.acknowledgePurchase(ackPurchase,
                                    r -> a.d("IPayManager").f("确认购买交易code :%s, msg: %s", r.b(), r.a()));
                        } else {
                            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.b();
                            builder.setPurchaseToken(purchase.d());
                            AcknowledgePurchaseParams ackPurchase = builder.a();
                            billingClient.acknowledgePurchase(ackPurchase,
                                    r -> a.d("IPayManager")
                                            .f("确认半成品购买交易code :%s, msg: %s", r.b(), r.a()));
                        }

                        if (purchaseListener == null) return;
                        else purchaseListener.onResult(0, billingResult.a(), purchases.get(0));
                    } else {
                        if (purchaseListener == null) {
                            return;
                        }
                        purchaseListener.onResult(0, billingResult.a(), purchases.get(0));
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                if (purchaseListener != null) {
                    purchaseListener.onResult(1, billingResult.a(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                }
                break;
            default:
                if (purchaseListener != null) {
                    purchaseListener.onResult(-1, billingResult.a(),
                            ListUtil.isNotEmpty(purchases) ? purchases.get(0) : null);
                    return;
                }
        }

    }

    public void disconnect() {
        if (purchaseListener != null) {
            purchaseListener = null;
        }
    }


    public g_2<ProductResult<String>> queryPurchase(String skuId) {
        return g_2.b(e -> {
            boolean find = false;
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = result.a();
            if (purchases != null && !purchases.isEmpty()) {
                // 消耗第一个匹配该SKU的购买
                for (Purchase purchase : purchases) {
                    if (skuId.equals(purchase.f().get(0))) {
                        find = true;
                        ConsumeParams.Builder builder = ConsumeParams.b();
                        builder.setPurchaseToken(purchase.d());
                        ConsumeParams consumeParams = builder.a();
                        billingClient.consumeAsync(consumeParams, (r1, s) -> {
                            ProductInfo.Builder builder1 = ProductInfo.builder();
                            builder1.setLevel(r1.b());
                            builder1.setSku(r1.a());
                            ProductInfo productInfo = builder1.build();
                            e.c(new ProductResult<>(productInfo, "success"));
                        });
                        break;
                    }
                }
            }
            if (!find) {
                BillingResult.Builder cBuilder1 = BillingResult.c();
                cBuilder1.setResponseCode(BillingClient.BillingResponseCode.ERROR);
                BillingResult result1 = cBuilder1.a();
                ProductInfo.Builder builder = ProductInfo.builder();
                builder.setLevel(result1.b());
                builder.setSku(result1.a());
                ProductInfo productInfo = builder.build();
                e.c(new ProductResult<>(productInfo, "purchase not exist"));
            }
        });
    }

    public g_2<ProductResult<String>> connect() {
        return g_2.b(e -> {
            if (billingClient.c()) {
                ProductInfo.Builder builder = ProductInfo.builder();
                builder.setLevel(BillingClient.BillingResponseCode.OK);
                builder.setSku("success");
                ProductInfo productInfo = builder.build();
                e.c(new ProductResult<>(productInfo, ""));
                a.d("IPayManager").f("谷歌支付已就绪");
            } else {
                BillingSetupListener billingSetupListener = new BillingSetupListener(this, e);
                billingClient.startConnection(billingSetupListener);
            }
        });
    }


}
