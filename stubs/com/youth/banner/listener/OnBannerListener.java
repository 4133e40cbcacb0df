// Stand-in for the youth banner 1.4 library (com.youth.banner, not served): told which image
// (0-based index into the images given to setImages) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
