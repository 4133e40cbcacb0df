/*
 * Each getInstance call creates a fresh BannerApi proxy through ApiClient's Retrofit; despite the
 * name, no instance is kept.
 */
package com.sysalor.drawshow.manager.net;

import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.network.ApiClient;

/**
 * Gives the older tutorial-list components their BannerApi service on the app's server.
 */
public class NetManager {
    public static BannerApi getInstance() {
        return ApiClient.getRetrofit().create(BannerApi.class);
    }
}
