// Stand-in for the Pangle SDK's TTAdNative (ad loader). No ad is served here: every load ends, on
// the main thread, with onError(NO_AD_CODE, "no ad"), so no ad object is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    /** The error the stand-in reports: the request worked but no ad was there to show. */
    public static final int NO_AD_CODE = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    TTAdNative() {
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noAd(() -> listener.onError(NO_AD_CODE, "no ad"));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        noAd(() -> listener.onError(NO_AD_CODE, "no ad"));
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        noAd(() -> listener.onError(NO_AD_CODE, "no ad"));
    }

    private static void noAd(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
