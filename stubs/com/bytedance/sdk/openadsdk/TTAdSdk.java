// Stand-in for the Pangle (TT / bytedance open ad) SDK's TTAdSdk (not served; ads are not rebuilt).
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = context -> new TTAdNative();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
