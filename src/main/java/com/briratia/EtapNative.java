/*
 * Holds a list of native ads and a hook for binding an ad's view.
 */
package com.briratia;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaded native ads. Stand-in part: the ad service serves none, so the list stays empty and there
 * is no ad to bind a view to.
 */
public class EtapNative {
    /**
     * getAds returns this list itself and never null; a new instance's list is empty.
     */
    private final List<Ad> ads = new ArrayList<>();

    public List<Ad> getAds() {
        return ads;
    }

    /**
     * Binds the app's view of ad to its show and click tracking; with no served ads there is none.
     */
    public void registerView(View view, Ad ad) {
    }
}
