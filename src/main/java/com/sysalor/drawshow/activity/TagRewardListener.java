/*
 * Drives what happens around a rewarded video ad in SubmitDetailActivity, which may be entered to
 * add a tag or to top a work. Opening the ad closes the WatchAdDialog, and a reward or a click out
 * of the app marks this listener as rewarded. Closing the ad logs the outcome and, when rewarded,
 * opens the label dialog or sends the top request. The rewarded flag belongs to this instance, so
 * each new listener starts unrewarded.
 */
package com.sysalor.drawshow.activity;

import android.os.Handler;
import android.view.Gravity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.LabelAdditionDialog;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class TagRewardListener implements RewardedVideoAdListener {

    final SubmitDetailActivity activity;
    final WatchAdDialog        dialog;
    /**
     * Set by onRewarded or onRewardedVideoAdLeftApplication and never cleared, so for this
     * listener it can only turn true.
     */
    private boolean rewarded;

    TagRewardListener(SubmitDetailActivity activity, WatchAdDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // fromTag and fromRecommend are checked separately, so if both are set, both events are
        // logged and both branches below run.
        if (activity.fromTag) {
            AnalyticsLogger.getInstance().logRawEvent(rewarded ? "prmt_tag_watch_success" : "prmt_tag_watch_cancel");
        }
        if (activity.fromRecommend) {
            AnalyticsLogger.getInstance().logRawEvent(rewarded ? "prmt_rcmd_watch_success" : "prmt_rcmd_watch_cancel");
        }
        if (rewarded) {
            if (activity.fromTag) {
                // The label dialog appears one second after the ad closes, posted through a
                // Handler bound to the calling thread's looper.
                new Handler().postDelayed(() -> {
                    // The dialog is created once and reused; its listener is replaced on each
                    // show, and after each added label the input is cleared so the dialog can take
                    // another.
                    if (activity.labelAdditionDialog == null) {
                        activity.labelAdditionDialog = new LabelAdditionDialog();
                    }
                    activity.labelAdditionDialog.setOnLabelAddedCompleteListener(label -> {
                        activity.addLabel(label, activity.labelsAdapter);
                        activity.labelAdditionDialog.clearInput();
                    });
                    activity.labelAdditionDialog.show(activity.getSupportFragmentManager(), "addLabel");
                }, 1000);
            }
            if (activity.fromRecommend) {
                WorkBean.ListBean bean = activity.submitBean.getValue();
                // These local checks run before any request: the user's own work gets the
                // cannot-top toast and an already topped work gets the repeat toast, so no call is
                // made in either case.
                if (App.getInstance().getsUser().getCustInfo().getId().equals(bean.getCreateCustId())) {
                    CustomToast.makeTextRes(R.string.cannot_top)
                            .show();
                } else if (bean.isTopped()) {
                    CustomToast.makeTextRes(R.string.top_repeat)
                            .show();
                } else {
                    ServerApi.getInstance().topWork(activity, bean.getId(),
                            new ApiSubscriber<BaseBean>() {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    switch (baseBean.getSuccess()) {
                                        case "000":
                                            // On success the same bean is updated in place and set
                                            // back into submitBean so that holder carries the new
                                            // count and topped state, then the topped users are
                                            // reloaded.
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
                                                // The positive button closes this dialog and opens
                                                // the VIP purchase screen for a result, casting the
                                                // activity's context to BaseAppCompatActivity.
                                                VipPurchaseActivity2.startForResult((BaseAppCompatActivity) activity.context, false, 3);
                                            });
                                            dialog.show(activity.getSupportFragmentManager(), "check");
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        dialog.setLoading(false);
        dialog.dismiss();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
