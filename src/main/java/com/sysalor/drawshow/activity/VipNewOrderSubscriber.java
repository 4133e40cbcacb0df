/*
 * Handles the reply to creating a VIP order in VipPurchaseActivity_New. A "000" reply is logged
 * and passes the activity's subscription product id and the server's bill id to launchSubscribe;
 * any other code or a request error shows the purchase-failed toast.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.util.CustomToast;

class VipNewOrderSubscriber extends ApiSubscriber<VipBillingBean> {

    final VipPurchaseActivity_New activity;

    VipNewOrderSubscriber(VipPurchaseActivity_New activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(VipBillingBean vipBillingBean) {
        if ("000".equals(vipBillingBean.getSuccess())) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
            // subProduct must already be set on the activity when the reply arrives, since its
            // product id is read here.
            activity.launchSubscribe(activity.subProduct.getProductId(),
                    vipBillingBean.getBill()
                            .getBillId());
        } else {
            CustomToast.makeTextRes(R.string.google_purchase_fail)
                    .show();
        }
    }

    @Override
    public void onError(Throwable e) {
        CustomToast.makeTextRes(R.string.google_purchase_fail)
                .show();
    }
}
