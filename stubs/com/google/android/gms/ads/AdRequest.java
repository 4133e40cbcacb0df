// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served and ads are not rebuilt).
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code the stand-in ads report: the request worked but no ad was there to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
