/*
 * Applies the server's answer to a request to top a work from SubmitDetailActivity. Each response
 * code maps to one outcome: success updates the work shown on the page, and the VIP-only code
 * offers the purchase screen. Any code outside the five handled ones is ignored without feedback.
 */
package com.sysalor.drawshow.activity;

import android.view.Gravity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberFormatUtil;

class TopWorkSubscriber extends ApiSubscriber<BaseBean> {

    final SubmitDetailActivity activity;
    /**
     * The work being topped; it is changed in place on success, so every holder of this reference
     * sees the new values too.
     */
    final WorkBean.ListBean    bean;

    TopWorkSubscriber(SubmitDetailActivity activity, WorkBean.ListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onNext(BaseBean baseBean) {
        switch (baseBean.getSuccess()) {
            case "000":
                // Count and topped flag are set before setValue so the submitBean holder receives
                // the finished bean; loadToppedUsers then refreshes the list of users who topped
                // it.
                bean.setTopCnt(NumberFormatUtil.increment(bean.getTopCnt()));
                bean.setTopped(true);
                activity.submitBean.setValue(bean);
                CustomToast.makeTextRes(R.string.top_success)
                        .show();
                activity.loadToppedUsers();
                break;
            case "003":
                CustomToast.makeTextRes(R.string.overflow_today)
                        .show();
                break;
            case "005":
                CustomToast.makeTextRes(R.string.cannot_top)
                        .show();
                break;
            case "004":
                CustomToast.makeTextRes(R.string.top_repeat)
                        .show();
                break;
            case "002":
                // topping requires a VIP membership
                NewCheckDialog dialog = new NewCheckDialog();
                dialog.setGravity(Gravity.START);
                dialog.setMessage(activity.getString(R.string.need_buy_vip));
                dialog.setTitleText(activity.getString(R.string.vip_only));
                dialog.setPositiveListener(v -> {
                    dialog.dismiss();
                    // The purchase screen is opened for a result from the activity's context,
                    // which must be a BaseAppCompatActivity for this cast to hold.
                    VipPurchaseActivity2.startForResult((BaseAppCompatActivity) activity.context, false, 3);
                });
                dialog.show(activity.getSupportFragmentManager(), "check");
                break;
        }
    }
}
