/*
 * Fragment that fills one placeholder with a single ad chosen by a rule fetched from the server.
 * onCreateView inflates the layout and keeps the container. onViewCreated requests the rule built
 * from mMenusBean; on a non-null result it stores the platform and style strings and calls showAd.
 * showAd picks a Google Mobile Ads banner, a com.briratia SDK banner or a com.briratia SDK native
 * ad. Each SDK callback puts the loaded ad into the container and reports load, click and error
 * events through DsApi.countAd.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.AdBean;
import com.sysalor.drawshow.manager.request.RetrofitManager;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.ImageLoader;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.briratia.Ad;
import com.briratia.AdError;
import com.briratia.EtapAdType;
import com.briratia.EtapBanner;
import com.briratia.EtapBuild;
import com.briratia.EtapLib;
import com.briratia.EtapNative;
import com.briratia.IAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CptAdFragment extends BaseCptFragment {
    /**
     * Receives every ad view; each successful load clears it first, so it holds at most the latest
     * ad.
     */
    private RelativeLayout mAdContainer;
    /**
     * Native ad layout, inflated in the native branch and later registered with the SDK and added
     * to mAdContainer.
     */
    private View mBatmobiAdview;
    /**
     * Default only; onNext overwrites it with the server value before showAd runs.
     */
    private String AdPlatform = "admob";// 广告供应商（ admob ; batmobi ）
    private String AdStyle = "bannar";// 广告类型（ banner ; native ）
    // native广告view
    private ImageView mImg;
    private ImageView mIcon;
    private TextView mAppName;
    private TextView mAppDes;
    private TextView mCampId;
    private TextView mInstall;

    public CptAdFragment() {
        LogUtil.logDebug("广告","广告Fragment");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.layout_tutorial_detail_ad_new, container, false);
        // Stored for showAd and the ad callbacks; onNext checks it before showing anything.
        mAdContainer = (RelativeLayout) inflate.findViewById(R.id.fl_adplaceholder);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        // The rule URL is built from mMenusBean with two zero arguments, and the subscription is
        // registered against this fragment through RxUtil.subscribeManaged.
        RxUtil.subscribeManaged(this, RetrofitManager.getService().fetchAdvertRule(UrlUtil.spliceUrl(mMenusBean, 0, 0)),
                new SubscriberCallBack<AdBean>() {
                    @Override
                    public void onNext(AdBean adBean) {
                        LogUtil.logDebug("banner", "null");
                        if (null != adBean) {
                            AdBean.AdvertBean bean = adBean.getAdvert();
                            // Server values replace the defaults; a platform other than "admob" or
                            // "batmobi", or an unhandled style, makes showAd do nothing.
                            AdPlatform = bean.getAdvert();
                            AdStyle = bean.getAdvertStyle();
                            // showAd writes into mAdContainer, so it runs only once the container
                            // exists.
                            if (null != mAdContainer) {
                                showAd();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    public void refresh() {

    }

    private void showAd() {
        // A switch on a null String throws NullPointerException, so a missing style ends here.
        if (null == AdStyle) {
            return;
        }
        // Calling equals on the literal means a null AdPlatform matches neither branch instead of
        // throwing.
        if ("admob".equals(AdPlatform)) {

            switch (AdStyle) {
                // The two literals join into the constant "banner"; this branch handles no other
                // style, so for example "native" with "admob" shows nothing.
                case "b"
                        + "anner":
                    AdView admobBanner = new AdView(getContext());
                    admobBanner.setAdSize(AdSize.BANNER);
                    admobBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                    AdRequest admobRequest = new AdRequest.Builder().build();
                    // The banner is added only after it loads, replacing any previous content; a
                    // failed load is just logged and the container keeps what it had.
                    admobBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            LogUtil.logDebug("banner", "onAdFailedToLoad()");
                        }

                        @Override
                        public void onAdLoaded() {
                            LogUtil.logDebug("banner", "onAdLoaded()");
                            mAdContainer.removeAllViews();
                            mAdContainer.addView(admobBanner);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            LogUtil.logDebug("banner", "onAdOpened()");
                        }
                    });
                    // Loading runs asynchronously; the view joins the container in onAdLoaded
                    // above.
                    admobBanner.loadAd(admobRequest);
                    break;

            }
        } else if ("batmobi".equals(AdPlatform)) {
            switch (AdStyle) {
                case "banner":
                    // Requests a 320x50 banner through the com.briratia SDK.
                    EtapBuild batmobiBanner = new EtapBuild.Builder(getContext(), "YOUR_BATMOBI_BANNER_ID",
                            EtapAdType.Banner.BANNER_320X50.getType(), new IAdListener() {
                        @Override
                        public void onAdLoadFinish(Object ad) {
                            // The result is used only when it is an EtapBanner; anything else is
                            // ignored and nothing is reported.
                            if (null != ad && ad instanceof EtapBanner) {
                                EtapBanner adImage = (EtapBanner) ad;
                                mAdContainer.removeAllViews();
                                mAdContainer.addView(adImage.getView());

                                // Reports a successful request: event code 2, the request label
                                // and a final 1. The user id is turned into a String by prefixing
                                // "".
                                DsApi.getInstance().countAd("" +
                                                App.getInstance().getsUser().getCustInfo().getId(),
                                        "YOUR_BATMOBI_BANNER_ID",
                                        "Batmobi", DeviceUtil.getVersionCode(),
                                        "动态菜单页Banner广告", "Banner",
                                        DeviceUtil.getCountry2(),
                                        DeviceUtil.getLanguage2(),
                                        App.appType, 2, "广告请求", 1);

                            }
                        }

                        @Override
                        public void onAdClicked() {
                            // A click is reported with event code 3 and the click label.
                            DsApi.getInstance().countAd("" +
                                            App.getInstance().getsUser().getCustInfo().getId(),
                                    "YOUR_BATMOBI_BANNER_ID",
                                    "Batmobi", DeviceUtil.getVersionCode(),
                                    "动态菜单页Banner广告", "Banner",
                                    DeviceUtil.getCountry2(),
                                    DeviceUtil.getLanguage2(),
                                    App.appType, 3, "广告被点击打开", 1);
                        }

                        @Override
                        public void onAdShowed() {

                        }

                        @Override
                        public void onAdError(AdError adError) {
                            // Same report as a successful load, but with a final 0.
                            DsApi.getInstance().countAd("" +
                                            App.getInstance().getsUser().getCustInfo().getId(),
                                    "YOUR_BATMOBI_BANNER_ID",
                                    "Batmobi", DeviceUtil.getVersionCode(),
                                    "动态菜单页Banner广告", "Banner",
                                    DeviceUtil.getCountry2(),
                                    DeviceUtil.getLanguage2(),
                                    App.appType, 2, "广告请求", 0);
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    }).build();
                    // Starts the request; the result arrives through the IAdListener above.
                    EtapLib.load(batmobiBanner);
                    break;
                case "native":
                    // Inflated with no parent so it can be added to mAdContainer later without
                    // first detaching it.
                    mBatmobiAdview = LayoutInflater.from(getContext())
                            .inflate(R.layout.batmobi_item_native, null);
                    mAppName = (TextView) mBatmobiAdview.findViewById(R.id.app_name);
                    mAppDes = (TextView) mBatmobiAdview.findViewById(R.id.app_des);
                    mIcon = (ImageView) mBatmobiAdview.findViewById(R.id.icon);
                    mImg = (ImageView) mBatmobiAdview.findViewById(R.id.img_big);
                    mInstall = (TextView) mBatmobiAdview.findViewById(R.id.btn_install);
                    mCampId = (TextView) mBatmobiAdview.findViewById(R.id.text_camp_id);
                    // The builder asks for one ad (setAdsNum(1)) and, below, for 1200x627
                    // creatives; both must be set before build().
                    EtapBuild.Builder builder = new EtapBuild.Builder(
                            getContext(), "YOUR_BATMOBI_NATIVE_ID", EtapAdType.NATIVE.getType(),
                            new IAdListener() {
                                @Override
                                public void onAdLoadFinish(Object adObject) {
                                    if (null != adObject && adObject instanceof EtapNative) {
                                        EtapNative nativeAd = (EtapNative) adObject;
                                        // Uses only the first ad returned, matching the single ad
                                        // requested.
                                        Ad ad = (Ad) nativeAd.getAds().get(0);
                                        String adLogoUrl = ad.getIcon();
                                        // The single & evaluates both sides, but "".equals(null)
                                        // is false, so the icon loads only for a non-null,
                                        // non-empty URL.
                                        if (adLogoUrl != null & !"".equals(adLogoUrl)) {
                                            ImageLoader.loadImage(mIcon, 0, 0, adLogoUrl, true);

                                        }
                                        // Asks for creatives in the size set on the builder; an
                                        // empty list leaves the big image unset.
                                        List<String> creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
                                        if (!creatives.isEmpty()) {
                                            ImageLoader.loadImage(mImg, 0, 0, creatives.get(0), true);
                                        }
                                        mAppName.setText(ad.getName());
                                        mAppDes.setText(ad.getDescription());
                                        // TextUtils.isEmpty treats null and "" alike, so either
                                        // shows "Install" on the button.
                                        mInstall.setText(TextUtils.isEmpty(ad.getRecommendMessage()) ?
                                                "Install" : ad.getRecommendMessage());
                                        mCampId.setText("CampId:" + ad.getCampId());
                                        // The filled layout is registered with the native ad
                                        // object and then becomes the container's only child.
                                        nativeAd.registerView(mBatmobiAdview, ad);
                                        mAdContainer.removeAllViews();
                                        mAdContainer.addView(mBatmobiAdview);

                                        // Reports a native load with the same event code as the
                                        // banner but a native placement label; the id is passed
                                        // without the "" prefix used in the banner reports.
                                        DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                                                "YOUR_BATMOBI_NATIVE_ID",
                                                "Batmobi", DeviceUtil.getVersionCode(),
                                                "下载界面Native广告", "Native",
                                                DeviceUtil.getCountry2(),
                                                DeviceUtil.getLanguage2(),
                                                App.appType, 2, "广告请求", 1);
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    // Native clicks use event code 3, as banner clicks do.
                                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                                            "YOUR_BATMOBI_NATIVE_ID",
                                            "Batmobi", DeviceUtil.getVersionCode(),
                                            "下载界面Native广告", "Native",
                                            DeviceUtil.getCountry2(),
                                            DeviceUtil.getLanguage2(),
                                            App.appType, 3, "广告被点击打开", 1);
                                }

                                @Override
                                public void onAdShowed() {

                                }

                                @Override
                                public void onAdError(AdError adError) {
                                    // Errors repeat the load report with a final 0.
                                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                                            "YOUR_BATMOBI_NATIVE_ID",
                                            "Batmobi", DeviceUtil.getVersionCode(),
                                            "下载界面Native广告", "Native",
                                            DeviceUtil.getCountry2(),
                                            DeviceUtil.getLanguage2(),
                                            App.appType, 2, "广告请求", 0);
                                }

                                @Override
                                public void onAdClosed() {

                                }
                            }).setAdsNum(1); //每次请求一个广告

                    // 需要大图片时, 配置Creative尺寸
                    builder.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);

                    // Builds the request and starts loading it; results come back to the listener
                    // above.
                    EtapLib.load(builder.build());
                    break;
            }

        }
    }

}
