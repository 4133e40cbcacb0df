// Stand-in for Google Mobile Ads' InterstitialAd: its loads find no ad, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.reportNoFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; none is ever loaded here, so nothing shows. */
    public void show() {
    }
}
