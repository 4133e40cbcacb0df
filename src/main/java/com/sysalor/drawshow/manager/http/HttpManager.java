/*
 * Each call makes a new BannerApi proxy from ApiClient's Retrofit; callers hold no shared service
 * object of their own.
 */
package com.sysalor.drawshow.manager.http;

import com.sysalor.drawshow.api.BannerApi;
import com.sysalor.drawshow.network.ApiClient;

/**
 * Gives the older moments component its BannerApi service on the app's server.
 */
public class HttpManager {
    public static BannerApi getInstance() {
        return ApiClient.getRetrofit().create(BannerApi.class);
    }
}
