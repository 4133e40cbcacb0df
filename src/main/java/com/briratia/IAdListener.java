/*
 * onAdLoadFinish passes the loaded ad as Object, so the receiver casts it to the type it asked
 * for.
 */
package com.briratia;

/**
 * Callbacks of one ad load (EtapBuild): the loaded ad object or an AdError, then show, close and
 * click events of that ad.
 */
public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdError(AdError adError);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
