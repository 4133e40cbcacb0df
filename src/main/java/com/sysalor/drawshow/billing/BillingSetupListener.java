package com.sysalor.drawshow.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.sysalor.drawshow.billing.product.ProductInfo;
import com.sysalor.drawshow.billing.product.ProductResult;

import h.a.a;

import rx.h_2;

class BillingSetupListener implements BillingClientStateListener {

    final h_2<ProductResult<String>> emitter;

    BillingSetupListener(BillingManager client, h_2<ProductResult<String>> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        a.d("IPayManager")
                .a("谷歌支付响应码: %s", billingResult.b());
        a.d("IPayManager")
                .a("谷歌支付响应内容: %s", billingResult.a());
        ProductInfo.Builder builder = ProductInfo.builder();
        builder.setSku(billingResult.a());
        builder.setLevel(billingResult.b());
        ProductInfo productInfo = builder.build();
        emitter.c(new ProductResult<>(productInfo, ""));
    }

    @Override
    public void onBillingServiceDisconnected() {
        a.d("IPayManager").a("谷歌链接断开");
    }
}
