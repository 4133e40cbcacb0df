// Stand-in for the "AdSdk" interstitial SDK's InterstitialAd. No ad is served here: each request
// ends, on the main thread, with noAdFound, so there is never an ad to show.
package com.adsdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setVideoAdsEnabled(boolean enabled) {
    }

    public void requestAd() {
        final AdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(l::noAdFound);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; none is ever loaded here, so nothing shows. */
    public void showAd() {
    }

    public void release() {
        listener = null;
    }
}
