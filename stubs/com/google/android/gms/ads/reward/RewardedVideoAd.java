// Stand-in for Google Mobile Ads' rewarded video ad (the ads SDK is not served and ads are not
// rebuilt). No ad is served here: every load reports onRewardedVideoAdFailedToLoad(3, no fill) on
// the main thread, so no video shows and no reward is ever granted by the app's own run.
// Only a test can make a load succeed and a shown video end with a reward, through ForTests.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * The SDK's RewardedVideoAd is an interface; here it is a final class with one shared instance.
 */
public final class RewardedVideoAd {

    /** The one instance of the process, as MobileAds hands it out. */
    public static final RewardedVideoAd INSTANCE = new RewardedVideoAd();

    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean showing;
    private boolean fillNextLoad;

    private RewardedVideoAd() {
    }

    public synchronized void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored, unlike the SDK; a fill comes only from ForTests.fillNextLoad.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean fill;
        synchronized (this) {
            fill = fillNextLoad;
            fillNextLoad = false;
        }
        post(() -> {
            RewardedVideoAdListener l;
            synchronized (this) {
                loaded = fill;
                l = listener;
            }
            if (l == null) {
                return;
            }
            if (fill) {
                l.onRewardedVideoAdLoaded();
            } else {
                l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Starts the loaded video; without a loaded one nothing happens. */
    public void show() {
        synchronized (this) {
            if (!loaded) {
                return;
            }
            loaded = false;
            showing = true;
        }
        // Nothing here ever reports onRewardedVideoAdLeftApplication, which the SDK sends when a
        // tap on the ad leaves the app.
        post(() -> {
            RewardedVideoAdListener l = currentListener();
            if (l != null) {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
            }
        });
    }

    private synchronized RewardedVideoAdListener currentListener() {
        return listener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * TEST-ONLY hooks. Only tests call these; no app code, setting or start does. They stand for
     * what a user and the ad network would do on a device.
     */
    public static final class ForTests {

        private ForTests() {
        }

        /** The next loadAd finds an ad (onRewardedVideoAdLoaded) instead of no fill. */
        public static void fillNextLoad() {
            synchronized (INSTANCE) {
                INSTANCE.fillNextLoad = true;
            }
        }

        /**
         * The video being shown plays to its end and is closed: onRewardedVideoCompleted,
         * onRewarded with the given reward, onRewardedVideoAdClosed. Call on the main thread.
         */
        public static void watchShownVideo(String rewardType, int rewardAmount) {
            RewardedVideoAdListener l = INSTANCE.endShowing();
            if (l != null) {
                l.onRewardedVideoCompleted();
                l.onRewarded(new RewardItem(rewardType, rewardAmount));
                l.onRewardedVideoAdClosed();
            }
        }

        /** The video being shown is closed before its end: onRewardedVideoAdClosed, no reward. */
        public static void closeShownVideo() {
            RewardedVideoAdListener l = INSTANCE.endShowing();
            if (l != null) {
                l.onRewardedVideoAdClosed();
            }
        }

        /** Drops a pending fill and any video being shown. */
        public static void reset() {
            synchronized (INSTANCE) {
                INSTANCE.fillNextLoad = false;
                INSTANCE.loaded = false;
                INSTANCE.showing = false;
                INSTANCE.listener = null;
            }
        }
    }

    private synchronized RewardedVideoAdListener endShowing() {
        if (!showing) {
            throw new IllegalStateException("No rewarded video is being shown");
        }
        showing = false;
        return listener;
    }
}
