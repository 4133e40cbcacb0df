// Stand-in for the "AdSdk" interstitial SDK's AdListener.
package com.adsdk.sdk;

public interface AdListener {
    void adShown(Ad ad, boolean succeeded);

    void adClicked();

    void adClosed(Ad ad, boolean completed);

    void adLoadSucceeded(Ad ad);

    void noAdFound();
}
