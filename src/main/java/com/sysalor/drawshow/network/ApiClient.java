/*
 * Lazily builds and caches three Retrofit instances: default, backup and debug. All three parse
 * JSON with Gson, adapt calls to RxJava types through the RxJava call adapter, and take their
 * OkHttpClient from getHttpClient. The first call of each getter builds its instance under the
 * ApiClient class lock, and later calls return the cached one. Each service method asks its
 * Retrofit to create an ApiService proxy on every call.
 */
package com.sysalor.drawshow.network;

import com.sysalor.drawshow.api.ApiService;
import com.sysalor.drawshow.base.App;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装Retrofit,负责创建API
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static Retrofit backupRetrofit;
    private static Retrofit debugRetrofit;

    /**
     * 获取默认域名请求Retrofit
     * @return retrofit
     */
    public static Retrofit getRetrofit() {
        // Double-checked creation. The unlocked test skips locking once the instance is built, and
        // the second test inside the lock stops two threads that both saw null from building it
        // twice.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl(App.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getHttpClient());
                    retrofit = builder.build();
                }
            }
        }
        return retrofit;
    }

    /**
     * 获取备用域名请求Retrofit
     * @return retrofit
     */
    public static Retrofit getBackupRetrofit() {
        // Same double-checked creation and configuration as getRetrofit, cached in its own field.
        if (backupRetrofit == null) {
            synchronized (ApiClient.class) {
                if (backupRetrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl(App.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getHttpClient());
                    backupRetrofit = builder.build();
                }
            }
        }
        return backupRetrofit;
    }

    /**
     * 获取内部测试域名请求Retrofit
     * @return retrofit
     */
    public static Retrofit getDebugRetrofit() {
        if (debugRetrofit == null) {
            synchronized (ApiClient.class) {
                if (debugRetrofit == null) {
                    // Uses a fixed base URL instead of App.BASE_URL.
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl("http://192.168.1.181:8080/")
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getHttpClient());
                    debugRetrofit = builder.build();
                }
            }
        }
        return debugRetrofit;
    }

    /**
     * 获取默认域名请求服务
     * @return ApiService
     */
    public static ApiService getService() {
        // Retrofit.create returns a new proxy on each call, so callers that want one service
        // should keep the returned object.
        return getRetrofit().create(ApiService.class);
    }

    /**
     * 获取备用域名请求服务
     * @return ApiService
     */
    public static ApiService getBackupService() {
        return getBackupRetrofit().create(ApiService.class);
    }

    /**
     * 获取内部测试域名请求服务
     * @return ApiService
     */
    public static ApiService getDebugService() {
        return getDebugRetrofit().create(ApiService.class);
    }

    /**
     * Shared builder holding the timeout settings; it is configured once and afterwards only built
     * from.
     */
    private static OkHttpClient.Builder clientBuilder;

    /**
     * Each call builds a new OkHttpClient from the shared builder. Every Retrofit above therefore
     * gets its own client with the same 40-second connect, read and write timeouts.
     */
    public static OkHttpClient getHttpClient() {
        if (clientBuilder == null) {
            synchronized (ApiClient.class) {
                if (clientBuilder == null) {
                    clientBuilder = new OkHttpClient.Builder();
                    //设置连接超时时间
                    clientBuilder.connectTimeout(40, TimeUnit.SECONDS);
                    //设置读取超时时间
                    clientBuilder.readTimeout(40, TimeUnit.SECONDS);
                    //设置写入超时时间
                    clientBuilder.writeTimeout(40, TimeUnit.SECONDS);
                }
            }
        }
        return clientBuilder.build();
    }
}
