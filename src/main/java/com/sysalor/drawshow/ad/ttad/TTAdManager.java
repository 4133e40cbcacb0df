/*
 * Loads and shows ads through the bytedance openadsdk from one shared manager instance. A caller
 * passes a DsAdBean to load, which picks a loader by the bean's ad type string. Each loader builds
 * an AdSlot from the bean id, requests one ad, passes the outcome to adCount, and hands the first
 * ad to AdLoadCallback.onSuccess; on an error or an empty result it calls onNext instead. The
 * loaded object is later passed back to showIncentiveAd or showInterstitialAd, which check its SDK
 * type, attach listeners that forward SDK events to an OnAdListener, and display it. Apart from
 * the singleton itself, no state is kept between calls.
 */
package com.sysalor.drawshow.ad.ttad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.BaseAdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.ad.OnAdListener;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.interfaces.AdLoadCallback;

import java.util.List;

public class TTAdManager extends BaseAdManager {
    public static final String TAG = "TTAdManager";

    private static final int TIME_OUT = 3000;

    private TTAdManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static final TTAdManager INSTANCE = new TTAdManager();
    }

    public static TTAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Object getAdView(Context context, Object adObject, DsAdBean adBean) {
        if (adObject == null || adBean == null) {
            return null;
        }
        View adContainer = LayoutInflater.from(context).inflate(R.layout.ad_container,null);
        FrameLayout container = adContainer.findViewById(R.id.fl_ad_container);

        return null;
    }

    /**
     * Dispatch uses the exact, case-sensitive type string. A null bean or an unrecognised type
     * returns without touching the callback, so the caller gets neither onSuccess nor onNext. A
     * null type string makes the switch throw NullPointerException.
     */
    public void load(Context context, DsAdBean adBean, AdLoadCallback callback) {
        if (adBean == null) {
            return;
        }
        switch (adBean.getAdType()) {
            case "interstitial":
                // 加载插屏广告
                LogUtil.logDebug(TAG, "ad type is interstitial");
                loadInterstitial(context, adBean, callback);
                break;
            case "rewarded_video":
                // 加载激励广告
                LogUtil.logInfo(TAG, "ad type is 激励广告");
                loadRewardVideo(context, adBean, callback);
                break;
            case "native":
                // 加载原生广告
                LogUtil.logInfo(TAG, "ad type is native");
                loadNative(context, adBean, callback);
                break;
            default:
                break;
        }
    }

    private void loadInterstitial(Context context, DsAdBean adBean, AdLoadCallback callback) {
        // A fresh TTAdNative is created for each request from the given context.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // setAdCount(1) matches the handlers below, which only ever use the first ad in the
        // returned list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBean.getId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(350, 480)
                .setImageAcceptedSize(600, 600)
                .setAdCount(1)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(TAG, "穿山甲插屏广告加载错误 code:" + code + " message:" + message);
                adCount("4", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list counts as a failure, just like onError: the caller moves on
                // through onNext and adCount gets RESULT_CODE_FAIL. A null list would throw
                // NullPointerException here.
                if (list.size() == 0) {
                    if (callback != null) {
                        callback.onNext();
                    }
                    adCount("4", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                    return;
                }
                LogUtil.logDebug(TAG, "穿山甲插屏广告加载成功");
                adCount("4", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                if (callback != null) {
                    // Only list.get(0) is passed on; any further ads in the list are dropped.
                    callback.onSuccess(list.get(0), adBean);
                }
            }
        });
    }

    private void loadRewardVideo(Context context, DsAdBean adBean, AdLoadCallback callback) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Asks for one rewarded video with 1080x1920 images, a reward amount of 1 and an empty
        // user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBean.getId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("素材")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtil.logInfo(TAG, "穿山甲激励广告加载错误 code:" + code + " msg: " + msg);
                adCount("4", "rewarded_video", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.logInfo(TAG, "激励广告加载成功");
                // Both the callback and the success record depend on callback, ad and adBean all
                // being non-null. A null ad produces no onNext either, so in that case the caller
                // receives no result at all.
                if (callback != null && ad != null && adBean != null) {
                    callback.onSuccess(ad, adBean);
                    adCount("4", "rewarded_video", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogUtil.logInfo(TAG, "激励广告已缓存");
            }

        });
    }

    private void loadNative(Context context, DsAdBean adBean, AdLoadCallback callback) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Unlike the other loaders, no deep-link flag is set here; the native type and the 820x447
        // image size go straight to the SDK.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBean.getId())
                .setAdCount(1)
                .setNativeAdType(1)
                .setImageAcceptedSize(820, 447)
                .build();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {

                LogUtil.logInfo(TAG, "错误信息：%s"+message);
                adCount("4", "native", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Whatever ValidationUtil.isListNotEmpty rejects is handled like an error: onNext
                // is called, then a failure record is made. On success the record is made before
                // the callback runs.
                if (ValidationUtil.isListNotEmpty(list)) {
                    adCount("4", "native", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                    if (callback != null) {
                        callback.onSuccess(list.get(0), adBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onNext();
                    }
                    adCount("4", "native", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                }
            }
        });
    }

    /**
     * Acts only on a TTRewardVideoAd such as the one loadRewardVideo delivers; any other object,
     * null included, is ignored and no listener call is made. The interaction listener is attached
     * before showRewardVideoAd, so show, click, close and reward events reach the OnAdListener.
     * adBean is not read.
     */
    public void showIncentiveAd(Activity activity, Object adObject, DsAdBean adBean, final OnAdListener listener) {
        if (adObject instanceof TTRewardVideoAd) {
            TTRewardVideoAd ad = (TTRewardVideoAd) adObject;
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                // Completion and skip are not forwarded; the listener's reward signal comes only
                // from onRewardVerify.
                @Override
                public void onVideoComplete() {
                }

                // A playback error reaches the listener as onClosed, so callers see the same
                // ending event whether the user closed the video or playback failed.
                @Override
                public void onVideoError() {
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    if (listener != null) {
                        listener.onRewarded();
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            // Download and install progress for ads that offer an app is received but ignored.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
            // 在获取到广告后展示
            ad.showRewardVideoAd(activity);
        }
    }

    /**
     * Expects the TTNativeExpressAd that loadInterstitial delivers; anything else returns
     * silently. The ad is shown inside onRenderSuccess, after render() below, so the activity must
     * still be usable when rendering finishes.
     */
    public void showInterstitialAd(Activity activity, Object adObject, DsAdBean adBean, final OnAdListener listener) {

        if (!(adObject instanceof TTNativeExpressAd)) {
            return;
        }
        TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) adObject;
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                LogUtil.logInfo(TAG, "穿山甲广告点击");
                if (listener != null) {
                    listener.onClicked();
                }

            }

            @Override
            public void onAdShow(View view, int i) {
                LogUtil.logInfo(TAG, "穿山甲插屏广告展示");
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtil.logInfo(TAG, "穿山甲Fail:" + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogUtil.logInfo(TAG, "穿山甲广告Success:");
                ttNativeExpressAd.showInteractionExpressAd(activity);
            }

            @Override
            public void onAdDismiss() {
                LogUtil.logInfo(TAG, "穿山甲插屏广告关闭");
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        // The interaction listener is set first so render and show events reach it. The render is
        // asynchronous; the ad is shown once it succeeds.
        ttNativeExpressAd.render();
    }
}
