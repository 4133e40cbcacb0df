/*
 * Wraps a banner's view; isAdLoaded is true just when that view is set.
 */
package com.briratia;

import android.view.View;

/**
 * A loaded banner ad and its view. Stand-in part: the ad service serves none, so no banner is
 * ever handed to a listener.
 */
public class EtapBanner {
    private View view;

    public View getView() {
        return view;
    }

    public boolean isAdLoaded() {
        return view != null;
    }
}
