/*
 * Loads AdMob banner, native, interstitial and rewarded-video ads through the Google Mobile Ads
 * SDK and reports request results and opens to the server through the inherited adCount. It also
 * turns loaded ads into objects the caller can display. load dispatches on the bean's ad type to a
 * private loader, which creates the SDK object, attaches listeners and starts an asynchronous
 * request. The SDK later triggers onSuccess with the loaded ad, or onNext on failure so the caller
 * can move on. getAdView wraps banner and native ads in an inflated container and returns
 * interstitial and rewarded objects unchanged, while storage and getCache keep one cached ad per
 * type in the singleton's fields.
 */
package com.sysalor.drawshow.ad;

import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.interfaces.AdListener2;
import com.sysalor.drawshow.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobAdManager extends BaseAdManager{
    /**
     * Created on the first getInstance call and reused afterward; the private constructor leaves
     * getInstance as the only way to make one.
     */
    public static AdmobAdManager sManager;

    /**
     * Cache slots written by storage and read by getCache, one per ad type; each holds only the
     * most recently stored ad of its type, or null until something is stored.
     */
    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    private AdView bannerAd;
    private RewardedVideoAd rewardedVideoAd;


    public static AdmobAdManager getInstance() {
        if (sManager == null) {
            sManager = new AdmobAdManager();
        }
        return sManager;
    }

    private AdmobAdManager() {

    }

    /**
     * Starts an asynchronous load for the bean's ad type and returns at once; results arrive later
     * through requestListener. A null bean, or a type other than the four strings handled, does
     * nothing, and then no callback ever fires. A null type string makes the switch throw
     * NullPointerException. Each wrapper forwards onSuccess only when listener, ad and bean are
     * all non-null, and only the rewarded-video wrapper forwards onRewarded.
     */
    public void load(DsAdBean dsAdBean, AdListener2 requestListener) {
        if (dsAdBean != null) {
            switch (dsAdBean.getAdType()) {
                case "native":
                    loadNative(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
                case "banner":
                    loadBanner(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
                case "interstitial":
                    loadInterstitial(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
                case "rewarded_video":
                    loadRewardedVideo(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {
                            if (requestListener != null) {
                                requestListener.onRewarded();
                            }
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Returns a view ready to add to a layout for banner and native ads, and the ad object itself
     * for interstitial and rewarded-video ads. It returns null when either argument is null or the
     * object is of any other class.
     */
    public Object getAdView(Object object, DsAdBean bean) {
        if (object != null&&bean!=null) {
            // A fresh container is inflated on every call, so each returned wrapper is a new view;
            // the ad goes into its fl_content frame.
            View rootView = LayoutInflater.from(App.getContext()).inflate(R.layout.dsad_adview, null);
            FrameLayout contentView = rootView.findViewById(R.id.fl_content);
            // Drops any children fl_content was inflated with, so the frame ends up holding only
            // the ad.
            contentView.removeAllViews();
            if (object instanceof AdView) {
                AdView bannerAdView = (AdView) object;
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise. If an earlier call already placed this AdView in a container, it is
                // detached first. removeAllViews also removes any siblings in that old parent.
                ViewParent viewParent=bannerAdView.getParent();
                if(viewParent!=null){
                    ((ViewGroup)viewParent).removeAllViews();
                }
                contentView.addView(bannerAdView);
                return rootView;
            } else if (object instanceof UnifiedNativeAd) {
                UnifiedNativeAd unifiedNativeAd= (UnifiedNativeAd) object;
               // Each native ad gets a newly inflated UnifiedNativeAdView. The asset views are
               // registered on it before setNativeAd so the SDK knows which views belong to the ad
               // for clicks and impressions.
               UnifiedNativeAdView unifiedNativeAdView= (UnifiedNativeAdView) LayoutInflater.from(App.getContext()).inflate(R.layout.dsad_native_admob, null);
                unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.mediaview));
                unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.headline));
                unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.body));
                unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.call_to_action));
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.icon));

                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) unifiedNativeAdView.getBodyView()).setText(TextUtils.isEmpty(unifiedNativeAd.getBody()) ? "" : unifiedNativeAd.getBody());
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(TextUtils.isEmpty(unifiedNativeAd.getCallToAction()) ? App.getInstance().getResources().getString(R.string.dsbt_install_now) : unifiedNativeAd.getCallToAction());

                // A native ad may have no icon. When it has one, Glide loads its URI into the icon
                // view asynchronously; otherwise the view keeps what the layout gives it.
                if (unifiedNativeAd.getIcon() != null) {
                    Uri uri = unifiedNativeAd.getIcon().getUri();
                    Glide.with(App.getContext()).load(uri).into(((ImageView) unifiedNativeAdView.getIconView()));
                }
                unifiedNativeAdView.setNativeAd(unifiedNativeAd);

                ViewParent viewParent=unifiedNativeAdView.getParent();
                if(viewParent!=null){
                    ((ViewGroup)viewParent).removeAllViews();
                }
                contentView.addView(unifiedNativeAdView);
                return rootView;
            } else if (object instanceof InterstitialAd) {
                // Interstitial and rewarded-video ads need no wrapper and are returned as they
                // are.
                return (InterstitialAd) object;
            } else if (object instanceof RewardedVideoAd) {
                return (RewardedVideoAd) object;
            }
        }
        return null;
    }

    /**
     * Returns the cached ad for the bean's type, or null when nothing has been stored or the type
     * is unknown. A null bean or a null type throws NullPointerException here, whereas load
     * tolerates a null bean.
     */
    public Object getCache(DsAdBean dsAdBean) {
        switch (dsAdBean.getAdType()) {
            case "native":
                return getNativeAd();
            case "banner":
                return getBannerAd();
            case "interstitial":
                return getInterstitialAd();
            case "rewarded_video":
                return getRewardedVideoAd();
            default:
                return null;
        }
    }

    /**
     * Replaces the cached ad for the bean's type; there is one slot per type, so placements of the
     * same type overwrite each other. adObject must match the type's class or the cast throws
     * ClassCastException. Unknown types are ignored.
     */
    public void storage(Object adObject,DsAdBean dsAdBean) {
        switch (dsAdBean.getAdType()) {
            case "native":
                setNativeAd((UnifiedNativeAd) adObject);
                break;
            case "banner":
                setBannerAd((AdView) adObject);
                break;
            case "interstitial":
                setInterstitialAd((InterstitialAd) adObject);
                break;
            case "rewarded_video":
                setRewardedVideoAd((RewardedVideoAd) adObject);
                break;
        }

    }

    /**
     * Creates a standard BANNER-size AdView for the bean's ad unit id and loads it. The AdView
     * itself is what onSuccess delivers, ready for getAdView.
     */
    private void loadBanner(final DsAdBean adBean, final AdListener2 requestListener) {
        AdView adView = new AdView(App.getContext());
        adView.setAdUnitId(adBean.getId());
        adView.setAdSize(AdSize.BANNER);
        // onAdLoaded records a successful request and hands over adView. onAdFailedToLoad records
        // a failed request and calls onNext so the caller can move on. Opening the ad is recorded
        // as a click.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "banner", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                LogUtil.logVerbose("广告", "admob-banner-onAdFailedToLoad");
                if (requestListener != null) {
                    requestListener.onNext();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logVerbose("广告", "admob-banner-onAdLoaded");
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "banner", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                if (requestListener != null&&adView!=null&&adBean!=null) {
                    requestListener.onSuccess(adView, adBean);
                }
            }

            @Override
            public void onAdOpened() {
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "banner", adBean.getId(), adBean.getPlacementDetail(), ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }
        };

        adView.setAdListener(adListener);
        String adRequestId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5 = AdUtil.md5(adRequestId).toUpperCase();

            // A default request with no extras is sent; the ad unit id set on the view decides
            // what is requested.
            AdRequest adRequest = new AdRequest
                    .Builder()
                    .build();
            adView.loadAd(adRequest);
    }

    /**
     * Loads one unified native ad whose video starts muted. Success is split across two callbacks:
     * the OnUnifiedNativeAdLoadedListener hands the ad to the caller, while the AdListener's
     * onAdLoaded only records the successful request. A change to one callback therefore does not
     * affect the other.
     */
    private void loadNative(final DsAdBean adBean, final AdListener2 requestListener) {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // No statistic is sent here; the success count comes from onAdLoaded in the
                // AdListener below.
                if (requestListener != null&&unifiedNativeAd!=null&&adBean!=null) {
                    LogUtil.logVerbose("广告", "admob_native_succ");
                    requestListener.onSuccess(unifiedNativeAd, adBean);
                }
            }
        };

        AdLoader.Builder builder = new AdLoader.Builder(App.getContext(), adBean.getId());

        builder.forUnifiedNativeAd(unifiedNativeAdLoadedListener);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The error code is only logged. The statistic records a plain failed request, and
                // onNext lets the caller try another source.
                LogUtil.logVerbose("广告", "admob_native_onAdFailedToLoad  " + i);
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "native", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (requestListener != null) {
                    requestListener.onNext();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logVerbose("广告", "admob-native-onAdLoaded");
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "native", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);

            }

            @Override
            public void onAdOpened() {
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "native", adBean.getId(), adBean.getPlacementDetail(), ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);

            }
        };
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        String adRequestId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5 = AdUtil.md5(adRequestId).toUpperCase();
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Creates a new InterstitialAd for the bean's unit id on each call and loads it. The local
     * variable shadows the field of the same name, so the loaded ad reaches the caller through
     * onSuccess and is not cached here.
     */
    private void loadInterstitial(final DsAdBean adBean, final AdListener2 requestListener) {
        InterstitialAd interstitialAd = new InterstitialAd(App.getContext());
        interstitialAd.setAdUnitId(adBean.getId());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                LogUtil.logVerbose("广告", "admob-InterstitialAd-onAdFailedToLoad");
                // The app-wide interstitial-failed flag is set true on failure and cleared on each
                // successful load. It therefore follows the outcome of the most recent
                // interstitial load made here.
                App.getInstance().setInterstitialAdFailed(true);
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "interstitial", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (requestListener != null) {
                    requestListener.onNext();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logVerbose("广告", "admob-InterstitialAd-onAdLoaded");
                App.getInstance().setInterstitialAdFailed(false);
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "interstitial", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                if (requestListener != null&&interstitialAd!=null&&adBean!=null) {
                    requestListener.onSuccess(interstitialAd, adBean);
                }
            }

            @Override
            public void onAdOpened() {
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "interstitial", adBean.getId(), adBean.getPlacementDetail(), ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }
        });
        String adRequestId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5 = AdUtil.md5(adRequestId).toUpperCase();
        AdRequest adRequest = null;
        adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Uses the SDK's shared RewardedVideoAd instance, so each call replaces that instance's
     * listener. Callbacks from an earlier pending load then go to the newer requestListener. The
     * unit id is passed to loadAd rather than set on the object.
     */
    private void loadRewardedVideo(final DsAdBean adBean, final AdListener2 requestListener) {
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(App.getContext());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.logVerbose("广告", "admob-RewardedVideoAd-onAdLoaded");
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "rewarded_video", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS);
                if (requestListener != null&&rewardedVideoAd!=null&&adBean!=null) {
                    requestListener.onSuccess(rewardedVideoAd, adBean);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "rewarded_video", adBean.getId(), adBean.getPlacementDetail(), ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS);
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            // Grants the reward through load's rewarded wrapper, the only wrapper that forwards
            // onRewarded. The started, closed, completed and left-application events are ignored.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (requestListener != null) {
                    requestListener.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                LogUtil.logVerbose("广告", "admob-RewardedVideoAd-onAdFailedToLoad>>>" + i);
                adCount(Advertisers.ADVERTISERS_DETAIL_AD_MOB, "rewarded_video", adBean.getId(), adBean.getPlacementDetail(), ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL);
                if (requestListener != null) {
                    requestListener.onNext();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        String adRequestId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5 = AdUtil.md5(adRequestId).toUpperCase();
        AdRequest adRequest = null;
            adRequest = new AdRequest.Builder()
                    .build();

        rewardedVideoAd.loadAd(adBean.getId(), adRequest);

    }

    /**
     * Accessors for the cache slots, used by storage and getCache; other code can also read or
     * overwrite a slot directly through them.
     */
    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public AdView getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(AdView bannerAd) {
        this.bannerAd = bannerAd;
    }
}
