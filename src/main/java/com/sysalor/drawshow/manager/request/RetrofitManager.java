/*
 * Builds and caches two Retrofit instances, one rooted at App.BASE_URL and one at
 * App.BASE_SOURCE_URL. Both use Gson conversion, RxJava call adapters and a client from the shared
 * 40-second OkHttp builder. getService and getSourceService create an ApiService from the matching
 * instance on each call.
 */
package com.sysalor.drawshow.manager.request;

import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.base.App;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    //超时时间
    private static final int DEFAULT_TIME_OUT = 40;
    //okhttp的默认配置
    private static OkHttpClient.Builder sOKHttpClient = null;
    //Retrofit的默认配置
    private static Retrofit sRetrofit= null;
    /**
     * Cache for the resource-address instance; it shares the class lock with sRetrofit but is
     * created on its own on the first call to getInstance_Source.
     */
    private static Retrofit sRetrofit_Source= null;

    /**
     * 获取默认的okhttp对象
     */
    public static OkHttpClient getsOKHttpClient(){

        // Only the object in sOKHttpClient is cached. Every call returns a fresh result of
        // sOKHttpClient.build(), so each Retrofit instance gets its own one with the same settings.
        if (null == sOKHttpClient) {
            synchronized (RetrofitManager.class) {
                if (null == sOKHttpClient) {
                    sOKHttpClient = new OkHttpClient.Builder();
                    sOKHttpClient.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    sOKHttpClient.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    sOKHttpClient.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                }
            }
        }
        return sOKHttpClient.build();
    }

    /**
     * 获取默认的Retrofit对象
     */
    public static Retrofit getInstance(){

        // Created once on the first call, after which the same object is returned, so its base URL
        // and client stay fixed while the class is loaded.
        if (null == sRetrofit) {
            synchronized (RetrofitManager.class) {
                if (null == sRetrofit) {
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(App.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getsOKHttpClient())
                            .build();
                }
            }
        }
        return sRetrofit;
    }

    /**
     * 获取资源地址的Retrofit对象
     */
    public static Retrofit getInstance_Source(){

        if (null == sRetrofit_Source) {
            synchronized (RetrofitManager.class) {
                if (null == sRetrofit_Source) {
                    // Same setup as getInstance apart from the base URL, so the two services
                    // differ only in the host they address.
                    sRetrofit_Source = new Retrofit.Builder()
                            .baseUrl(App.BASE_SOURCE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getsOKHttpClient())
                            .build();
                }
            }
        }
        return sRetrofit_Source;
    }

    public static ApiService getService() {

        // A new ApiService is created from the cached Retrofit on every call, so callers that call
        // this repeatedly get distinct objects.
        return getInstance().create(ApiService.class);
    }

    public static ApiService getSourceService() {

        return getInstance_Source().create(ApiService.class);
    }
}
