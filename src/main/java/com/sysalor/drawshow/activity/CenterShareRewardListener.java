/*
 * Reacts to a rewarded video ad shown from CenterShareActivity. Opening the ad closes the
 * WatchAdDialog, and a reward or a click out of the app sets the activity's forceVip flag. Closing
 * the ad logs success or cancel from that flag. forceVip lives on the activity and nothing here
 * resets it, so once any ad has set it, a later close still logs success.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.dialog.WatchAdDialog;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class CenterShareRewardListener implements RewardedVideoAdListener {

    final CenterShareActivity activity;
    final WatchAdDialog       dialog;

    CenterShareRewardListener(CenterShareActivity activity, WatchAdDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        activity.forceVip = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AnalyticsLogger.getInstance().logRawEvent(activity.forceVip ? "prmt_mark_watch_success" : "prmt_mark_watch_cancel");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        activity.forceVip = true;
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
