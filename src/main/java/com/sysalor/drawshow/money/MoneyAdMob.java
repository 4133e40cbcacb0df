/*
 * Loads AdMob banner and native app-install ads and keeps the resulting views in two maps keyed by
 * ad unit id, so screens can fetch a ready view by id later. getMoneyAdMob hands out one shared
 * instance. loadBanners starts one request per banner id and drops any view whose load fails.
 * loadNative inflates and fills an app-install layout when a load succeeds, and falls back to
 * loadBanners when it fails. Loads finish asynchronously, so a getter called right after a load
 * may see a view that is still empty, or one that a failure will remove later.
 */
package com.sysalor.drawshow.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.HashMap;
import java.util.Map;

public class MoneyAdMob {
    /**
     * Created on the first call to getMoneyAdMob and reused after that.
     */
    private static MoneyAdMob sMoneyAdMob = null;
    /**
     * Banner views keyed by ad unit id; each loadBanners call rebuilds this map, and failed loads
     * shrink it.
     */
    private Map<String, AdView> mAdViewsBanner = new HashMap<>();
    /**
     * Holds at most one native view at a time, because each successful native load clears the map
     * before adding to it.
     */
    private Map<String, NativeAppInstallAdView> mAdViewsNative = new HashMap<>();
    private String[] bannerIds = new String[]{"ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_1","ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_2"};
    private String[] nativeIds = new String[]{"ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID_1"};
    /**
     * Holds the id being requested only while the loop in loadNative runs, and is reset to empty
     * afterwards; the listeners capture nativeId, not this field.
     */
    private String mNativeId = "";

    public static MoneyAdMob getMoneyAdMob() {
        if (sMoneyAdMob == null) {
            sMoneyAdMob = new MoneyAdMob();
        }
        return sMoneyAdMob;
    }

    public Map<String, AdView> loadBanners(Context ctx) {
        // Old views are discarded first, so the returned map holds only views created by this
        // call.
        mAdViewsBanner.clear();
        for(final String bannerId:bannerIds) {
            AdView adView = new AdView(ctx);
            adView.setAdUnitId(bannerId);
            adView.setAdSize(AdSize.BANNER);
            // The view goes into the map before loading so a caller can get it at once; the
            // failure listener below removes it again under the same id.
            mAdViewsBanner.put(bannerId,adView);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdViewsBanner.remove(bannerId);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return mAdViewsBanner;
    }
    /**
     * Returns null for an unknown id or for a banner whose load failed and was removed.
     */
    public AdView getBanners(String id){
        return mAdViewsBanner.get(id);
    }
    public void loadNative(final Context act){
        for(final String nativeId:nativeIds){
            mNativeId = nativeId;
            AdLoader.Builder builder = new AdLoader.Builder(act, mNativeId);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(act)
                            .inflate(R.layout.ad_app_install, null);

                    populateAppInstallView(ad, adView);

                    // Clearing first keeps only the latest native view; with two native ids, a
                    // later success would replace an earlier one.
                    mAdViewsNative.clear();
                    mAdViewsNative.put(nativeId,adView);

                }
            });
            AdLoader mAdLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed native load falls back to banners, which also clears and refills
                    // the banner map.
                    loadBanners(act);
                }
            }).build();
            mAdLoader.loadAd(new AdRequest.Builder().build());
        }
        mNativeId = "";
    }
    public void populateAppInstallView(NativeAppInstallAd nativeAppInstallAd,
                                NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // Both branches make the price view visible; a missing price shows a fixed string resource
        // in its place.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(R.string.ad_1);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // A missing rating is shown as a full 5.0 on the rating bar.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar) adView.getStarRatingView())
                    .setRating(5.0f);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }
    public NativeAppInstallAdView getAdViewsNative(String id){
        return mAdViewsNative.get(id);
    }
}
