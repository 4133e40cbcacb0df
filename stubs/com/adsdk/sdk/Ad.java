// Stand-in for the "AdSdk" interstitial SDK's Ad (not served; ads are not rebuilt).
package com.adsdk.sdk;

public interface Ad {
}
