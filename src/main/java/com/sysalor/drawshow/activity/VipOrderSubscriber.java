/*
 * Handles the reply to creating a VIP order in VipPurchaseActivity2. On "000" it logs the order
 * and starts the subscription with the activity's product id and the returned bill id; any other
 * code, or a failed request, shows the purchase_fail toast.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.util.CustomToast;

class VipOrderSubscriber extends ApiSubscriber<VipBillingBean> {

    final VipPurchaseActivity2 activity;

    VipOrderSubscriber(VipPurchaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(VipBillingBean vipBillingBean) {
        if ("000".equals(vipBillingBean.getSuccess())) {
            AnalyticsLogger.getInstance().logRawEvent("vip_order_success");
            // getBill() is read only on the "000" branch, the one case where the reply is used for
            // billing.
            activity.subscribe(activity.subProduct.getProductId(),
                    vipBillingBean.getBill()
                            .getBillId());
        } else {
            CustomToast.makeTextRes(R.string.purchase_fail)
                    .show();
        }
    }

    @Override
    public void onError(Throwable e) {
        CustomToast.makeTextRes(R.string.purchase_fail)
                .show();
    }
}
