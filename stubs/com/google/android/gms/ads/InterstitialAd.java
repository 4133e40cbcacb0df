// Stand-in for Google Mobile Ads' InterstitialAd: its loads find no ad, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No unit id needed; the SDK throws without one.
     */
    public void loadAd(AdRequest request) {
        NoFill.report(adListener);
    }

    /** Shows the loaded ad; none is ever loaded here, so nothing shows. */
    public void show() {
    }
}
