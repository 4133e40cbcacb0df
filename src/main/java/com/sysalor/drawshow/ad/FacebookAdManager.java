/*
 * Loads Facebook Audience Network ads of three kinds (banner, interstitial and native), chosen by
 * the bean's ad type string, and turns them into something a caller can show. load sends the
 * request to a type-specific loader. That loader builds the SDK object and attaches a listener
 * that reports request and click counts through adCount. The listener then answers the caller's
 * AdListener2 with onSuccess(ad, bean), or with onNext to move on. storage keeps one loaded ad per
 * type in the singleton's fields, where getCache reads it back. getAdView wraps a cached object in
 * an inflated container for display.
 */
package com.sysalor.drawshow.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.interfaces.AdListener2;
import com.sysalor.drawshow.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * 直接用Facebook SDK的广告管理类
 */
public class FacebookAdManager extends BaseAdManager {

    /**
     * The single shared instance, created on the first getInstance call and returned on every
     * later call.
     */
    private static FacebookAdManager sManager;
    /**
     * One cached ad slot per type, written only through the setters and storage, and null until
     * something is stored.
     */
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;

    private FacebookAdManager() {
    }

    public static FacebookAdManager getInstance() {
        if (sManager == null) {
            sManager = new FacebookAdManager();
        }
        return sManager;
    }

    private void loadBanner(DsAdBean adBean, AdListener2 listener) {
        // Each call makes a new standard 50dp-high banner for the placement id held in the bean.
        AdView adView = new AdView(App.getContext(), adBean.getId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.logVerbose("广告", "facebook-banner-onError");
                // A failed request is counted with the fail result code before the listener is
                // told to try the next source.
                adCount("facebook", "banner", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (listener != null) {
                    listener.onNext();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.logVerbose("广告", "facebook-banner-onAdLoaded");
                adCount("facebook", "banner", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                // A null ad is handed on as onNext even though the request was already counted as
                // a success above.
                if (ad == null) {
                    if (listener != null) {
                        listener.onNext();
                    }
                } else {
                    if (listener != null && adView != null && adBean != null) {
                        listener.onSuccess(adView, adBean);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adCount("facebook", "banner", adBean.getId(), adBean.getPlacementDetail(), "广告被点击打开", ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }

            // Impressions are neither counted nor forwarded for banners.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    private void loadInterstitial(DsAdBean adBean, AdListener2 listener) {
        // This local shadows the interstitialAd field, so loading never fills the cache; only
        // storage does.
        InterstitialAd interstitialAd = new InterstitialAd(App.getContext(), adBean.getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.logVerbose("广告", "facebook-InterstitialAd-AdError : " + error.getErrorMessage());
                App.getInstance().setInterstitialAdFailed(true);
                adCount("facebook", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (listener != null) {
                    listener.onNext();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.logVerbose("广告", "facebook-InterstitialAd-onAdLoaded");
                App.getInstance().setInterstitialAdFailed(false);
                adCount("facebook", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                // Reports success only if the ad is loaded and not invalidated. For example, an ad
                // that reports loaded but has already been invalidated still ends in onNext.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    if (listener != null) {
                        listener.onNext();
                    }
                } else {
                    if (interstitialAd.isAdInvalidated()) {
                        if (listener != null) {
                            listener.onNext();
                        }
                    } else {
                        if (listener != null && interstitialAd != null && adBean != null) {
                            listener.onSuccess(interstitialAd, adBean);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adCount("facebook", "interstitial", adBean.getId(), adBean.getPlacementDetail(), "广告被点击打开", ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The VIDEO cache flag asks the SDK to cache video assets as part of the load.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    private void loadNative(DsAdBean adBean, AdListener2 listener) {
        // Shadows the nativeAd field just as the interstitial loader does, so the cache is
        // untouched until storage is called.
        NativeAd nativeAd = new NativeAd(App.getContext(), adBean.getId());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.logVerbose("广告", "facebook-native-onError:" + adError.getErrorMessage());
                adCount("facebook", "native", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (listener != null) {
                    listener.onNext();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.logVerbose("广告", "facebook-native-onAdLoaded");
                adCount("facebook", "native", adBean.getId(), adBean.getPlacementDetail(), "广告请求", ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                // Only the NativeAd created in this call counts as a success; a callback carrying
                // any other Ad object goes to onNext.
                if (nativeAd == null || nativeAd != ad) {
                    if (listener != null) {
                        listener.onNext();
                    }
                } else {
                    if (listener != null && nativeAd != null && adBean != null) {
                        listener.onSuccess(nativeAd, adBean);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                adCount("facebook", "native", adBean.getId(), adBean.getPlacementDetail(), "广告被点击打开", ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // MediaCacheFlag.ALL has the SDK download all media for the ad during the load.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Returns an inflated wrapper View for a banner or native ad, and the InterstitialAd object
     * itself for an interstitial. It returns null for null arguments or any other object. Each
     * call inflates a fresh wrapper layout.
     */
    public Object getAdView(Object adcache, DsAdBean adBean) {
        if (adcache == null || adBean == null) return null;
        View adView = LayoutInflater.from(App.getContext()).inflate(R.layout.activity_ad_facebook, null);
        FrameLayout flContainer = adView.findViewById(R.id.fl_ad_container);
        // Empties the container so that it holds only the ad added below.
        flContainer.removeAllViews();

        //adcache转成对应广告的View
        if (adcache instanceof AdView) {
            AdView bannerAdView = (AdView) adcache;
            // An Android view can have only one parent, so a banner already shown elsewhere is
            // detached by clearing its old container before it is added here.
            ViewParent viewParent = bannerAdView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeAllViews();
            }
            flContainer.addView(bannerAdView);
            return adView;
        } else if (adcache instanceof NativeAd) {
            ((NativeAd) adcache).unregisterView();
            // The NativeAdLayout hosts the unit layout and is passed to AdOptionsView, so the
            // options control belongs to this ad's layout.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(App.getContext()).inflate(R.layout.item_ad, null);
            View adV = LayoutInflater.from(App.getContext()).inflate(R.layout.ad_facebook_unit, null);
            nativeAdLayout.addView(adV);
            flContainer.addView(nativeAdLayout);

            LinearLayout adChoicesContainer = adV.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(flContainer.getContext(), (NativeAd) adcache, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            // Index 0 puts the options control first in its container, which was cleared just
            // before.
            adChoicesContainer.addView(adOptionsView, 0);
            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adV.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adV.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adV.findViewById(R.id.native_ad_media);
            TextView nativeAdBody = adV.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adV.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(((NativeAd) adcache).getAdvertiserName());
            nativeAdBody.setText(((NativeAd) adcache).getAdBodyText());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(((NativeAd) adcache).hasCallToAction() ? View.VISIBLE :
                    View.INVISIBLE);
            nativeAdCallToAction.setText(((NativeAd) adcache).getAdCallToAction());

            // Register the title, CTA button, media and body to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            // The title, call-to-action button, media view and body become clickable; the icon is
            // passed separately below as the ad's icon view.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdBody);
            ((NativeAd) adcache).registerViewForInteraction(
                    adV,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
            return adView;
        } else if (adcache instanceof InterstitialAd) {
            // An interstitial has no inline view, so the caller receives the SDK object to show it
            // itself.
            return ((InterstitialAd) adcache);
        } else {
            return null;
        }
    }

    public AdView getBannerAd() {
        return bannerAd;
    }

    /**
     * Maps the bean's ad type to the matching cache field and returns null for any other type. The
     * bean must not be null.
     */
    public Object getCache(DsAdBean adBean) {
        switch (adBean.getAdType()) {
            case "native":
                return getNativeAd();
            case "banner":
                return getBannerAd();
            case "interstitial":
                return getInterstitialAd();
            default:
                return null;
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void load(DsAdBean adBean, AdListener2 requestListener) {
        // A null bean returns at once, so no callback is ever made.
        if (adBean == null) return;
        // Only the three known type strings start a request; any other type does nothing and calls
        // no listener.
        switch (adBean.getAdType()) {
            case "native":
                // Each wrapper forwards onNext, and forwards onSuccess only when requestListener,
                // the ad and the bean are all non-null. onRewarded is dropped, since none of these
                // ad types reward.
                loadNative(adBean, new AdListener2() {
                            @Override
                            public void onRewarded() {
                            }

                            @Override
                            public void onNext() {
                                if (requestListener != null) {
                                    requestListener.onNext();
                                }
                            }

                            @Override
                            public void onSuccess(Object ad, DsAdBean adBean) {
                                if (requestListener != null && ad != null && adBean != null) {
                                    requestListener.onSuccess(ad, adBean);
                                }
                            }
                        }
                );
                break;
            case "banner":
                // Same forwarding rules as the native wrapper, applied to banner results.
                loadBanner(adBean, new AdListener2() {
                    @Override
                    public void onRewarded() {
                    }

                    @Override
                    public void onNext() {
                        if (requestListener != null) {
                            requestListener.onNext();
                        }
                    }

                    @Override
                    public void onSuccess(Object ad, DsAdBean adBean) {
                        if (requestListener != null && ad != null && adBean != null) {
                            requestListener.onSuccess(ad, adBean);
                        }
                    }
                });
                break;
            case "interstitial":
                // Same forwarding rules again, here for interstitial results, including the
                // invalidated-ad case that ends in onNext.
                loadInterstitial(adBean, new AdListener2() {
                    @Override
                    public void onRewarded() {
                    }

                    @Override
                    public void onNext() {
                        if (requestListener != null) {
                            requestListener.onNext();
                        }
                    }

                    @Override
                    public void onSuccess(Object ad, DsAdBean adBean) {
                        if (requestListener != null && ad != null && adBean != null) {
                            requestListener.onSuccess(ad, adBean);
                        }
                    }
                });
                break;
        }
    }

    public void setBannerAd(AdView bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Keeps one ad per type, so storing replaces the previous one. The cast throws
     * ClassCastException if adObject does not match the bean's type, and other types are ignored.
     */
    public void storage(Object adObject, DsAdBean adBean) {
        // The bean must not be null, because its type is read here without a check.
        switch (adBean.getAdType()) {
            case "native":
                setNativeAd((NativeAd) adObject);
                break;
            case "banner":
                setBannerAd((AdView) adObject);
                break;
            case "interstitial":
                setInterstitialAd((InterstitialAd) adObject);
                break;
        }
    }
}
