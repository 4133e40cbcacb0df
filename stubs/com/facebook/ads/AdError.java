// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

public class AdError {

    /** What the stand-in ads report: the request worked but no ad was there to show. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
