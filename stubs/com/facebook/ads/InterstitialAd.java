// Stand-in for Facebook Audience Network's InterstitialAd: its loads find no ad, so it never shows.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        NoFill.report(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always true here; in the SDK a freshly loaded ad gives false.
     */
    public boolean isAdInvalidated() {
        return true;
    }

    /** Shows the loaded ad; none is ever loaded here, so nothing shows. */
    public boolean show() {
        return false;
    }
}
