/*
 * Sends asynchronous GET requests through an OkHttpClient taken lazily from ApiClient. OkHttp
 * delivers replies and failures on its own worker thread; they are reposted to the main thread
 * through one shared Handler, so callbacks may touch views. A null callback makes the request
 * fire-and-forget, with errors dropped as well.
 */
package com.sysalor.drawshow.manager;

import android.os.Handler;
import android.os.Looper;

import com.sysalor.drawshow.network.ApiClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET helper of the older screens: getAsyn fetches a URL in the background and hands the body
 * text, or the failure, to the callback on the main thread.
 */
public class OkHttpClientManager {
    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls all end up with the same client reference.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = ApiClient.getHttpClient();
        }
        return client;
    }

    /**
     * Fire-and-forget request; the reply is not read.
     */
    public static void getAsyn(String url) {
        getAsyn(url, null);
    }

    public static void getAsyn(String url, final ResultCallback<String> callback) {
        final Request request;
        try {
            // An invalid URL makes the builder throw. The error goes to the callback with a null
            // request instead of reaching the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliverError(null, e, callback);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on the worker thread before the response is closed. An
                    // empty string stands in for a missing body.
                    final String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        // Replies outside 2xx become an IOException carrying the status code, such
                        // as "HTTP 404", and the body read above is dropped.
                        deliverError(request, new IOException("HTTP " + response.code()), callback);
                    } else if (callback != null) {
                        handler.post(() -> callback.onResponse(body));
                    }
                } catch (IOException e) {
                    deliverError(request, e, callback);
                } finally {
                    // Closed in every path so the connection is released.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Request request, Exception e, ResultCallback<String> callback) {
        if (callback != null) {
            // The request is null when the URL was rejected before a Request could be built.
            handler.post(() -> callback.onError(request, e));
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
