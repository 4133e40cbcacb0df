package com.briratia;

/**
 * A loaded interstitial ad. Stand-in part: the ad service serves none.
 */
public class EtapInterstitial {
}
