// Stand-in for Google Play services' ConnectionResult (Play services are not served here).
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (errorCode == SERVICE_MISSING ? "SERVICE_MISSING" : errorCode) + "}";
    }
}
