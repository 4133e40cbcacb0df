/*
 * Loads Google Mobile Ads banner and interstitial ads, keeps the most recently loaded ones in
 * public fields of a lazily created singleton, and reports each load result and each open to
 * DsApi's ad counter. A caller first runs loadBannerAd or loadInterstitialAd. Both do nothing when
 * the network is down or isNoAd says the user is exempt. Otherwise the SDK listener stores an ad
 * only on success, so getBannerAdView and getInterstitialAd return null until a load has finished.
 * Interstitial slots are keyed by unit id, and opening one starts the next load for that same
 * slot.
 */
package com.sysalor.drawshow.ad;

import android.content.Context;

import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobLoader  extends  BaseAdLoader{

    /**
     * Advertiser name sent with every count call made from this loader, whether the call goes
     * directly to DsApi or through adCount.
     */
    public static final String ADVERTISERS = "AdMob";

    /*---------------------广告id列表开始---------------------*/
    //BannerAd
    private static final String BANNERAD_DETAIL = "YOUR_ADMOB_BANNER_DETAIL_UNIT_ID";


    //InterstitialAd
    private static final String INTERSTITIALAD_BIGPIC = "YOUR_ADMOB_INTERSTITIAL_BIGPIC_UNIT_ID";
    /**
     * The unit ids also act as slot keys in the switches of getInterstitialAd and of the
     * interstitial onAdLoaded listener. An ad loaded under any other id is still counted but is
     * stored in no field.
     */
    private static final String INTERSTITIALAD_UPLOAD = "YOUR_ADMOB_INTERSTITIAL_UPLOAD_UNIT_ID";
    /*---------------------广告id列表结束---------------------*/


    /*---------------------广告备注列表开始---------------------*/
    //BannerAd
    public static final String ADVERTREMARK_BANNER = "详情界面Banner广告";

    //InterstitialAd
    public static final String ADVERTREMARK_INTERSTITIALAD_BIGPIC = "下载原图插屏广告";
    /**
     * Remark labels travel as the advertRemark of a count call so the server can tell the slots
     * apart. The banner remark is used here directly; interstitial remarks arrive as a parameter.
     */
    public static final String ADVERTREMARK_INTERSTITIALAD_UPLOAD = "作品上传结束插屏广告";

    //NativeAdvancedAd
    public static final String ADVERTREMARK_NATIVE_ESPRESSE = "详情界面快速原生Native广告";
    public static final String ADVERTREMARK_NATIVE_ADVANCED = "详情界面高级原生Native广告";

    /*---------------------广告备注列表结束---------------------*/


    public static AdMobLoader sLoader;

    /**
     * Set only in the banner listener's onAdLoaded. It stays null until the first banner loads,
     * and it keeps the previous view when a later load fails.
     */
    public AdView mBannerAdView;
    /**
     * Each field is filled by onAdLoaded for its own unit id and replaced by a new instance every
     * time that slot loads again.
     */
    public InterstitialAd mInterstitialAdUpload;
    public InterstitialAd mInterstitialAdBigPic;

    private AdMobLoader(){

    }

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards, so the stored ads persist between callers.
     */
    public static AdMobLoader getInstance(){
        if(sLoader == null){
            sLoader = new AdMobLoader();
        }
        return sLoader;
    }

    public AdView getBannerAdView(){
        return mBannerAdView;
    }

    /**
     * Interstitial Ad
     * @param id advertisement id
     * @return Interstitial Ad
     */
    public InterstitialAd getInterstitialAd(String id){
        InterstitialAd ad = null;
        // Maps a unit id to its stored interstitial. BIGPIC gives mInterstitialAdBigPic, UPLOAD
        // gives mInterstitialAdUpload, and any other id gives null. The id must not be null,
        // because a switch on a null String throws NullPointerException.
        switch (id){
            case INTERSTITIALAD_BIGPIC:
                ad = mInterstitialAdBigPic;
                break;
            case INTERSTITIALAD_UPLOAD:
                ad = mInterstitialAdUpload;
                break;
        }
        return ad;
    }
    
    
    
    public void loadBannerAd(final Context ctx){
        // When offline, or when isNoAd reports an ad-free VIP, the method returns without building
        // a view, so no listener runs and nothing is counted.
        if(NetworkUtils.isNetworkAvailable(ctx) && !isNoAd()){
            // A new AdView is built on every call. It only becomes visible to getBannerAdView
            // after it reports loaded.
            final AdView adView = new AdView(ctx);
            //Banner广告ID
            adView.setAdUnitId(BANNERAD_DETAIL);
            // Banner广告尺寸
            adView.setAdSize(AdSize.BANNER);
            // 设置广告监听类,当广告关闭、加载失败时有相应的回调。
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                   LogUtil.logDebug("Banner", "关闭");
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load is counted as a request (action code 2) with result 0, and
                    // mBannerAdView is left as it was.
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_DETAIL,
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
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_DETAIL,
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
                    LogUtil.logDebug("Banner", "加载成功");
                    // The new view is stored only here, after the success count, which replaces
                    // any earlier banner.
                    mBannerAdView = adView;
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    // The SDK's open callback is what this loader counts as a click: action code 3
                    // with result 1.
                    DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                            BANNERAD_DETAIL,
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
                    super.onAdOpened();
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 加载插屏广告
     * @param context Context，广告上下文
     * @param id String，广告ID
     */
    public void loadInterstitialAd(final Context context, final String id, final String advertRemark){
        // Uses the same gate as the banner: with no network or an ad-free VIP there is no request
        // and no count.
        if(NetworkUtils.isNetworkAvailable(context) && !isNoAd()){
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            // id serves both as the AdMob unit id and as the slot key that onAdLoaded switches on.
            interstitialAd.setAdUnitId(id);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                    LogUtil.logDebug("admob", "加载失败");
                    // A failure is only logged and counted, so any ad stored earlier for this slot
                    // stays available to getInterstitialAd.
                    adCount(AD_TYPE_INTERSTITIAL, id, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_FAIL, ADVERTISERS);
                }

                @Override
                public void onAdOpened() {
                    // Starts the next load for the same id and remark as soon as this ad opens, so
                    // the slot field is swapped for a fresh ad once that load succeeds. The chain
                    // stops whenever the network or isNoAd check fails.
                    loadInterstitialAd(context, id, advertRemark);
                    adCount(AD_TYPE_INTERSTITIAL, id, advertRemark, ACTION_CLICK, ACTION_CODE_CLICK, RESULT_CODE_SUCCESS, ADVERTISERS);
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.logDebug("admob", "加载成功");
                    // The unit id picks the field. For example, INTERSTITIALAD_UPLOAD stores the
                    // ad in mInterstitialAdUpload, while an unknown id stores nothing but still
                    // counts a success below.
                    switch (id){
                        case INTERSTITIALAD_BIGPIC:
                            mInterstitialAdBigPic = interstitialAd;
                            break;
                        case INTERSTITIALAD_UPLOAD:
                            mInterstitialAdUpload = interstitialAd;
                            break;
                    }

                    adCount(AD_TYPE_INTERSTITIAL, id, advertRemark, ACTION_REQUEST, ACTION_CODE_REQUEST, RESULT_CODE_SUCCESS, ADVERTISERS);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    
}
