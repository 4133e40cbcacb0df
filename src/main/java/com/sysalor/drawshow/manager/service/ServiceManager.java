/*
 * getApi returns a newly created BannerApi proxy from ApiClient's Retrofit each time it is called.
 */
package com.sysalor.drawshow.manager.service;

import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.network.ApiClient;

/**
 * Gives the older banner component its BannerApi service on the app's server.
 */
public class ServiceManager {
    public static BannerApi getApi() {
        return ApiClient.getRetrofit().create(BannerApi.class);
    }
}
