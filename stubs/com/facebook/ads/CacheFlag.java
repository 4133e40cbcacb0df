// Stand-in for Facebook Audience Network's CacheFlag (what an interstitial caches on load).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
