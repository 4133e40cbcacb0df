/*
 * Loads the Batmobi ad formats through EtapLib: a 320x50 banner, 300x250 medium banners, 320x480
 * interstitials and native ads. Each successful result is kept in a public field of a lazily
 * created singleton. Every load method first checks the network and isNoAd, then builds an
 * EtapBuild with an IAdListener, and onAdLoadFinish stores or clears the field chosen by placement
 * id. The getters read those fields, so they return null before any success or after a load
 * finishes without an ad. Load results, shows and clicks are reported to DsApi, directly for the
 * banner and through adCount for the other formats.
 */
package com.sysalor.drawshow.ad;

import android.content.Context;

import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.briratia.Ad;
import com.briratia.AdError;
import com.briratia.EtapAdType;
import com.briratia.EtapBanner;
import com.briratia.EtapBuild;
import com.briratia.EtapInterstitial;
import com.briratia.EtapLib;
import com.briratia.EtapNative;
import com.briratia.EtapRectangleBanner;
import com.briratia.IAdListener;

public class BatmobiLoader  extends  BaseAdLoader{

    /**
     * Advertiser name attached to every count sent from this loader.
     */
    private static final String ADVERTISERS = "Batmobi";

    /********************Advertisement ID_start********************/
    //Banner Ad
    private static final String BANNERAD_ID = "YOUR_BATMOBI_BANNER_PLACEMENT_ID";

    //MediumBannder Ad
    private static final String MEDIUMBANNERAD_DOWNLOAD_ID = "YOUR_BATMOBI_MEDIUMBANNER_DOWNLOAD_PLACEMENT_ID";
    /**
     * The placement ids also serve as slot keys in the getters and listener switches. An id
     * outside these constants still loads and counts but fills no field.
     */
    private static final String MEDIUMBANNERAD_HOMEEXIT_ID = "YOUR_BATMOBI_MEDIUMBANNER_HOMEEXIT_PLACEMENT_ID";

    //Interstitial Ad
    private static final String INTERSTITIALAD_BIGPIC_ID = "YOUR_BATMOBI_INTERSTITIAL_BIGPIC_PLACEMENT_ID";
    private static final String INTERSTITIALAD_UPLOAD_ID = "YOUR_BATMOBI_INTERSTITIAL_UPLOAD_PLACEMENT_ID";

    //Native Ad
    private static final String NATIVEAD_DETAIL_ID = "YOUR_BATMOBI_NATIVE_DETAIL_PLACEMENT_ID";
    private static final String NATIVEAD_HOMEEXIT_ID = "YOUR_BATMOBI_NATIVE_HOMEEXIT_PLACEMENT_ID";
    /**
     * The three native placements map to batmobiNativeAds_detail, batmobiNativeAds_home_exit and
     * batmobiNativeAds_download respectively.
     */
    private static final String NATIVEAD_DOWNLOAD_ID = "YOUR_BATMOBI_NATIVE_DOWNLOAD_PLACEMENT_ID";
    /********************Advertisement ID_end********************/


    /********************advertisement positioning_start********************/
    //Banner
    private String ADVERTREMARK_BANNER = "动态菜单页Banner广告";

    //MediumBanner Ad
    public static final String ADVERTREMARK_MEDIUMBANNER_DOWNLOAD= "下载界面MediumBanner广告";
    public static final String ADVERTREMARK_MEDIUMBANNER_HOMEEXIT= "首页退出MediumBanner广告";

    //Interstitial Ad
    public static final String ADVERTREMARK_INTERSTITIAL_BIGPIC = "下载大图界面Interstitial广告";
    public static final String ADVERTREMARK_INTERSTITIAL_UPLOAD= "上传界面Interstitial广告";

    //Native Ad
    public static final String ADVERTREMARK_NATIVE_DETAIL = "详情界面Native广告";
    public static final String ADVERTREMARK_NATIVE_EXIT = "退出时Native广告";
    public static final String ADVERTREMARK_NATIVE_DOWNLOAD = "下载界面Native广告";
    /********************advertisement positioning_end********************/


    public static BatmobiLoader sLoader;
    private BatmobiLoader(){}
    /**
     * Creates the shared instance on the first call and returns it afterwards, so every screen
     * reads the same stored ads.
     */
    public static BatmobiLoader getInstance(){
        if(sLoader == null){
            sLoader = new BatmobiLoader();
        }
        return sLoader;
    }

    /**
     * Banner slot: set in onAdLoadFinish, cleared to null when a load finishes with no ad, and
     * left as it was on onAdError.
     */
    public EtapBanner batmobiBannerAd;
    /**
     * Medium banner slots, keyed by MEDIUMBANNERAD_DOWNLOAD_ID and MEDIUMBANNERAD_HOMEEXIT_ID in
     * loadMediumBanner.
     */
    public EtapRectangleBanner batmobiRectangleBannerAdTutorialDownload;
    public EtapRectangleBanner batmobiRectangleBannerAdHomeExit;
    /**
     * Interstitial slots, keyed by INTERSTITIALAD_UPLOAD_ID and INTERSTITIALAD_BIGPIC_ID in
     * loadInterstitialAd.
     */
    public EtapInterstitial batmobiInterstitialAd_upload;
    public EtapInterstitial batmobiInterstitialAd_bigPic;
    /**
     * Native slots, each filled by loadNativeAd under its own placement id.
     */
    public EtapNative batmobiNativeAds_detail;
    public EtapNative batmobiNativeAds_home_exit;
    public EtapNative batmobiNativeAds_download;

    public EtapBanner getBannerAd() {
        return batmobiBannerAd;
    }

    public EtapInterstitial getBatmobiInterstitialAd(String id) {
        EtapInterstitial interstitial = null;
        // Returns the interstitial stored for the upload or big-picture placement, and null for
        // any other id or before a load succeeds. A null id throws NullPointerException in the
        // String switch.
        switch (id){
            case INTERSTITIALAD_UPLOAD_ID:
                interstitial = batmobiInterstitialAd_upload;
                break;
            case INTERSTITIALAD_BIGPIC_ID:
                interstitial = batmobiInterstitialAd_bigPic;
                break;
        }
        return interstitial;
    }

    public EtapRectangleBanner getBatmobiRectangleBannerAd(String id) {
        EtapRectangleBanner banner = null;
        // Same lookup for medium banners: the home-exit and download ids map to their own fields,
        // and anything else gives null.
        switch (id){
            case MEDIUMBANNERAD_HOMEEXIT_ID:
                banner = batmobiRectangleBannerAdHomeExit;
                break;
            case MEDIUMBANNERAD_DOWNLOAD_ID:
                banner = batmobiRectangleBannerAdTutorialDownload;
                break;
        }
        return banner;
    }

    public EtapNative getNativeAd(String id){
        EtapNative nativeAd = null;
        // Native lookup across the three placements, with the same null results for unknown ids or
        // slots that are not loaded.
        switch (id){
            case NATIVEAD_DOWNLOAD_ID:
            nativeAd = batmobiNativeAds_download;
                break;
            case NATIVEAD_DETAIL_ID:
                nativeAd = batmobiNativeAds_detail;
                break;
            case NATIVEAD_HOMEEXIT_ID:
                nativeAd = batmobiNativeAds_home_exit;
                break;
        }
        return nativeAd;
    }

    public void loadBanner(Context ctx){
        // Skipped entirely when offline or for an ad-free VIP, so the banner field keeps its
        // current value and nothing is counted.
        if(NetworkUtils.isNetworkAvailable(ctx) && !isNoAd()){
            // The banner always uses BANNERAD_ID and the 320x50 size. The listener is built inline
            // and handed to EtapLib.load in one expression.
            EtapLib.load(new EtapBuild.Builder(ctx, BANNERAD_ID, EtapAdType.Banner.BANNER_320X50.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object ad) {
                    // A load that finishes with no ad clears the slot and counts a failed request.
                    // A non-null result that is not an EtapBanner matches neither branch, so
                    // nothing is stored or counted.
                    if(ad == null) {
                        batmobiBannerAd = null;
                        DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                                BANNERAD_ID,
                                ADVERTISERS,
                                DeviceUtil.getVersionCode(),
                                ADVERTREMARK_BANNER,
                                AD_TYPE_BANNER,
                                DeviceUtil.getCountry2(),
                                DeviceUtil.getLanguage2(),
                                App.appType,
                                ACTION_CODE_REQUEST,
                                ACTION_REQUEST,
                                RESULT_CODE_FAIL);
                    } else if(ad instanceof EtapBanner){
                        batmobiBannerAd = (EtapBanner) ad;
                        DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                                BANNERAD_ID,
                                ADVERTISERS,
                                DeviceUtil.getVersionCode(),
                                ADVERTREMARK_BANNER,
                                AD_TYPE_BANNER,
                                DeviceUtil.getCountry2(),
                                DeviceUtil.getLanguage2(),
                                App.appType,
                                ACTION_CODE_REQUEST,
                                ACTION_REQUEST,
                                RESULT_CODE_SUCCESS);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // onAdError counts a failed request but keeps whatever banner was stored
                    // before.
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_ID,
                            ADVERTISERS,
                            DeviceUtil.getVersionCode(),
                            ADVERTREMARK_BANNER,
                            AD_TYPE_BANNER,
                            DeviceUtil.getCountry2(),
                            DeviceUtil.getLanguage2(),
                            App.appType,
                            ACTION_CODE_REQUEST,
                            ACTION_REQUEST,
                            RESULT_CODE_FAIL);
                }

                @Override
                public void onAdShowed() {
                    // Shows are counted with action code 4 and result 1.
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_ID,
                            ADVERTISERS,
                            DeviceUtil.getVersionCode(),
                            ADVERTREMARK_BANNER,
                            AD_TYPE_BANNER,
                            DeviceUtil.getCountry2(),
                            DeviceUtil.getLanguage2(),
                            App.appType,
                            ACTION_CODE_SHOW,
                            ACTION_SHOW,
                            RESULT_CODE_SUCCESS);
                }

                // Closing is neither counted nor reflected in the stored field.
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {
                    // Clicks are counted with action code 3 and result 1.
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_ID,
                            ADVERTISERS,
                            DeviceUtil.getVersionCode(),
                            ADVERTREMARK_BANNER,
                            AD_TYPE_BANNER,
                            DeviceUtil.getCountry2(),
                            DeviceUtil.getLanguage2(),
                            App.appType,
                            ACTION_CODE_CLICK,
                            ACTION_CLICK,
                            RESULT_CODE_SUCCESS);
                }
            }).build());
        }
    }


    /**
     * load interstitial ads
     * @param context
     * @param advertisementId
     */
    public void loadInterstitialAd(final Context context, final String advertisementId, final String advertRemark){
        if(NetworkUtils.isNetworkAvailable(context) && !isNoAd()){
            // The request is built with App's mContext, not the context argument, which is used
            // here only for the network check.
            EtapLib.load(new EtapBuild.Builder(App.getInstance().mContext, advertisementId, EtapAdType.INTERSTITIAL_320X480.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object ad) {
                    if(ad == null){
                        // A load with no ad clears only the slot named by advertisementId, then
                        // counts a failure. For example, INTERSTITIALAD_BIGPIC_ID sets
                        // batmobiInterstitialAd_bigPic to null.
                        switch (advertisementId){
                            case INTERSTITIALAD_UPLOAD_ID:
                                batmobiInterstitialAd_upload = null;
                                break;
                            case INTERSTITIALAD_BIGPIC_ID:
                                batmobiInterstitialAd_bigPic = null;
                                break;
                        }
                        adCount(AD_TYPE_INTERSTITIAL, advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);
                    } else if(ad instanceof EtapInterstitial){
                        // A loaded interstitial replaces the earlier one for its placement.
                        // Unknown ids store nothing but still count a success.
                        switch (advertisementId){
                            case INTERSTITIALAD_UPLOAD_ID:
                                batmobiInterstitialAd_upload = (EtapInterstitial) ad;
                                break;
                            case INTERSTITIALAD_BIGPIC_ID:
                                batmobiInterstitialAd_bigPic = (EtapInterstitial) ad;
                                break;
                        }
                        adCount(AD_TYPE_INTERSTITIAL, advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS, ADVERTISERS);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // An error counts a failed request and leaves the stored interstitial in
                    // place.
                    adCount(AD_TYPE_INTERSTITIAL, advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);
                }

                @Override
                public void onAdShowed() {
                    // Show events are counted under the same id and remark as the load.
                    adCount(AD_TYPE_INTERSTITIAL, advertisementId, advertRemark, ACTION_SHOW, ACTION_CODE_SHOW, RESULT_CODE_SUCCESS, ADVERTISERS);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {
                    // Clicks are counted with action code 3.
                    adCount(AD_TYPE_INTERSTITIAL, advertisementId, advertRemark, ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS, ADVERTISERS);
                }
            }).build());
        }
    }

    /**
     * load med_Banner ads
     * @param context
     * @param advertisementId
     */
    public void loadMediumBanner(Context context, final String advertisementId, final String advertRemark){
        // Uses the same gate as the other loads: no network or an ad-free VIP means no request.
        if(NetworkUtils.isNetworkAvailable(context) && !isNoAd()){
            EtapBuild.Builder builder = new EtapBuild.Builder(context,
                    advertisementId,
                    EtapAdType.Banner.MEDIUM_300X250.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object ad) {
                    // A load with no ad clears the matching rectangle-banner slot, so
                    // getBatmobiRectangleBannerAd returns null for it afterwards.
                    if(ad == null) {
                        switch (advertisementId) {
                            case MEDIUMBANNERAD_DOWNLOAD_ID:
                                batmobiRectangleBannerAdTutorialDownload = null;
                                break;
                            case MEDIUMBANNERAD_HOMEEXIT_ID:
                                batmobiRectangleBannerAdHomeExit = null;
                                break;
                        }
                        // The type sent is the literal "MediumBanner", because BaseAdLoader
                        // defines no constant for it.
                        adCount("MediumBanner", advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);

                    }else if(ad instanceof  EtapRectangleBanner){
                        // A loaded EtapRectangleBanner replaces the slot for its placement, and a
                        // result of any other type is ignored.
                        switch (advertisementId){
                            case MEDIUMBANNERAD_DOWNLOAD_ID:
                                batmobiRectangleBannerAdTutorialDownload = (EtapRectangleBanner) ad;
                                break;
                            case MEDIUMBANNERAD_HOMEEXIT_ID:
                                batmobiRectangleBannerAdHomeExit = (EtapRectangleBanner) ad;
                                break;
                        }
                        adCount("MediumBanner", advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS, ADVERTISERS);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // An error counts a failed request without touching the stored banner.
                    adCount("MediumBanner", advertisementId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);

                }

                @Override
                public void onAdShowed() {
                    adCount("MediumBanner", advertisementId, advertRemark, ACTION_SHOW, ACTION_CODE_SHOW, RESULT_CODE_SUCCESS, ADVERTISERS);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {
                    adCount("MediumBanner", advertisementId, advertRemark, ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS, ADVERTISERS);
                }
            });

            // The finished build is passed to EtapLib.load, which starts the request. Results
            // arrive only through the listener above.
            EtapBuild build = builder.build();
            EtapLib.load(build);
        }
    }

    /**
     * load native ads
     * @param context
     * @param nativeAdId
     */
    public void loadNativeAd(Context context , final String nativeAdId, final String advertRemark){
        // Native ads are also skipped when offline or for an ad-free VIP.
        if(NetworkUtils.isNetworkAvailable(context) && !isNoAd()){
            EtapBuild.Builder builder = new EtapBuild.Builder(context,
                    nativeAdId,
                    EtapAdType.NATIVE.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(Object ad) {
                    if(ad == null){
                        // A load with no ad clears the slot for nativeAdId, so a later getNativeAd
                        // with that id returns null.
                        switch (nativeAdId){
                            case NATIVEAD_DETAIL_ID:
                                batmobiNativeAds_detail = null;
                                break;
                            case NATIVEAD_DOWNLOAD_ID:
                                batmobiNativeAds_download = null;
                                break;
                            case NATIVEAD_HOMEEXIT_ID:
                                batmobiNativeAds_home_exit = null;
                                break;
                        }

                        adCount(AD_TYPE_NATIVE, nativeAdId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);
                    }else if(ad instanceof EtapNative) {
                        // A loaded EtapNative replaces the slot for its placement. Results of
                        // other types are neither stored nor counted.
                        switch (nativeAdId) {
                            case NATIVEAD_DETAIL_ID:
                                batmobiNativeAds_detail = (EtapNative) ad;
                                break;
                            case NATIVEAD_DOWNLOAD_ID:
                                batmobiNativeAds_download = (EtapNative) ad;
                                break;
                            case NATIVEAD_HOMEEXIT_ID:
                                batmobiNativeAds_home_exit = (EtapNative) ad;
                                break;
                        }

                        adCount(AD_TYPE_NATIVE, nativeAdId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS, ADVERTISERS);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // An error is counted as a failed request, and the previous native ad stays
                    // stored.
                    adCount(AD_TYPE_NATIVE, nativeAdId, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);

                }

                @Override
                public void onAdShowed() {
                    // Show and click events below use action codes 4 and 3.
                    adCount(AD_TYPE_NATIVE, nativeAdId, advertRemark, ACTION_SHOW, ACTION_CODE_SHOW, RESULT_CODE_SUCCESS, ADVERTISERS);

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {
                    adCount(AD_TYPE_NATIVE, nativeAdId, advertRemark, ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS, ADVERTISERS);
                }
            }).setAdsNum(1);
            // The request asks for one ad per load and sets the creative size to 1200x627. Both
            // settings are on the builder before build, so they are part of the request.
            builder.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
            EtapBuild build = builder.build();
            EtapLib.load(build);
        }
    }
}
