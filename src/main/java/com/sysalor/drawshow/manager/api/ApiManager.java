/*
 * Creates a BannerApi service from ApiClient's Retrofit instance. Every call returns a new service
 * object.
 */
package com.sysalor.drawshow.manager.api;

import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.network.ApiClient;

/**
 * Gives the older home components their BannerApi service on the app's server.
 */
public class ApiManager {
    public static BannerApi getApi() {
        return ApiClient.getRetrofit().create(BannerApi.class);
    }
}
