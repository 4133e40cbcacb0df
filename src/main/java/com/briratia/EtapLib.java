/*
 * Answers an ad load by posting a single onAdError with AdError.NO_OFFERS to the build's listener.
 */
package com.briratia;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Etap ad service (an ad network, not served here): load() fetches nothing and
 * answers every request on the main thread with the "no fill" error AdError.NO_OFFERS.
 */
public final class EtapLib {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EtapLib() {
    }

    public static void load(EtapBuild build) {
        final IAdListener listener = build.mAdListener;
        // With no listener nobody can be told, so the request is dropped.
        if (listener == null) {
            return;
        }
        // Posting means the error arrives after load returns, and on the main thread even when
        // load is called from another thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(AdError.NO_OFFERS);
            }
        });
    }
}
