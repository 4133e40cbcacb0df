// Stand-in for Google Mobile Ads' NativeAppInstallAd (no native ad is ever loaded by the stand-ins).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract CharSequence getPrice();

    public abstract Double getStarRating();
}
