// Stand-in for the Pangle SDK's TTNativeAd (never loaded by the stand-in).
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}
