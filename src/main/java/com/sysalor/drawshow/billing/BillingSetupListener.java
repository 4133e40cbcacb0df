/*
 * Completes the Single that BillingManager.connect() creates when the client is not ready. When
 * setup finishes, whatever its response code, it emits a ProductResult whose ProductInfo holds the
 * code as level and the debug message as sku. A later disconnect is only logged, so the Single,
 * once completed, stays completed, and later queries start a new connection through connect().
 */
package com.sysalor.drawshow.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.sysalor.drawshow.billing.product.ProductInfo;
import com.sysalor.drawshow.billing.product.ProductResult;

import timber.log.Timber;

import rx.SingleSubscriber;

class BillingSetupListener implements BillingClientStateListener {

    /**
     * Subscriber of the pending connect() Single; onSuccess is called on it from
     * onBillingSetupFinished.
     */
    final SingleSubscriber<? super ProductResult<String>> emitter;

    /**
     * The BillingManager argument is not stored; only the emitter is kept.
     */
    BillingSetupListener(BillingManager client, SingleSubscriber<? super ProductResult<String>> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Timber.tag("IPayManager")
                .d("谷歌支付响应码: %s", billingResult.getResponseCode());
        Timber.tag("IPayManager")
                .d("谷歌支付响应内容: %s", billingResult.getDebugMessage());
        ProductInfo.Builder builder = ProductInfo.builder();
        builder.setSku(billingResult.getDebugMessage());
        builder.setLevel(billingResult.getResponseCode());
        ProductInfo productInfo = builder.build();
        emitter.onSuccess(new ProductResult<>(productInfo, ""));
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.tag("IPayManager").d("谷歌链接断开");
    }
}
