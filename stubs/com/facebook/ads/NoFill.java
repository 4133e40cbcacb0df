// Not part of Facebook Audience Network: shared helper of the ad stand-ins in this package. No ad
// is ever served here, so each load reports AdError.NO_FILL, later on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }
}
