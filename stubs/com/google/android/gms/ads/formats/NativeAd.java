// Stand-in for Google Mobile Ads' NativeAd base (no native ad is ever loaded by the stand-ins).
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
