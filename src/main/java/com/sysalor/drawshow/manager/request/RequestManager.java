/*
 * Sends HTTP requests through OkHttp and hands the reply to a CallBack. Requests either block on a
 * worker thread from ThreadUtils.runOnSubThread or are queued with enqueue. Every request starts
 * from addHeaders, and all but requestAsyn(String, CallBack) run on the one 10-second client built
 * in the constructor. GET query strings join URL-encoded key=value pairs with &, either inline or
 * through spliceUrl, and form POSTs go to App.BASE_URL. The thread that runs the callback differs
 * by method: some post to the main thread through ThreadUtils.runOnMainThread, while others call
 * back on the worker or OkHttp thread.
 */
package com.sysalor.drawshow.manager.request;

import android.content.Context;

import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.ThreadUtils;
import com.sysalor.drawshow.util.LogUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds one shared client and offers GET and form POST helpers. Every public request method
 * returns silently, without calling back, when NetworkUtils.isNetworkAvailable is false.
 */
public class RequestManager<T> {

    /**
     * Form content type used only by requestPostBySyn, where it sets the POST body's media type.
     */
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Created on first use in getInstance with the App context; the public constructor still lets
     * callers build separate managers.
     */
    private static RequestManager mInstance;

    /**
     * Shared by every request method except requestAsyn(String, CallBack), which builds its own
     * short-timeout client.
     */
    private OkHttpClient mOkHttpClient;

    public static RequestManager getInstance() {

        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {

            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager(App.getInstance().mContext);
                }
            }
        }

        return mInstance;
    }

    /**
     * Every request in this class is built from this builder, so both headers appear on all of
     * them.
     */
    private Request.Builder addHeaders() {
        Request.Builder builder = new Request.Builder();

        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("Content-Type", " text/html; charset=UTF-8");

        return builder;
    }

    public RequestManager(Context context) {
        // Connect, read and write each time out after 10 seconds.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Runs the blocking call inside ThreadUtils.runOnSubThread. succecc and failure are called on
     * that thread, not posted to the main thread. failure receives e.toString(), which includes
     * the exception class name.
     */
    public void request(String url, CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        LogUtil.logDebug("url",url);
        ThreadUtils.runOnSubThread(() -> {

            Request request = addHeaders()
                    .url(url)
                    .build();

            Call call = mOkHttpClient.newCall(request);

            try {
                // The status is not checked before the body is read, so an error status such as
                // 404 still reaches succecc with its body text.
                Response response = call.execute();

                callBack.succecc(response.body().string());
            } catch (Exception e) {
                callBack.failure(e.toString());
                e.printStackTrace();
            }
        });
    }

    /**
     * Fire-and-forget GET: the response is discarded, nothing is called back, and failures are
     * only printed.
     */
    public void request(String url) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        LogUtil.logDebug("url",url);
        ThreadUtils.runOnSubThread(() -> {

            Request request = addHeaders()
                    .url(url)
                    .build();

            Call call = mOkHttpClient.newCall(request);

            try {
                call.execute();

            } catch (Exception e) {

                e.printStackTrace();
            }
        });
    }

    public void request(final String url, final String path, final HashMap<T, T> paramsKey, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        ThreadUtils.runOnSubThread(() -> {

            StringBuilder strParams = new StringBuilder();
            try {
                int idx = 0;
                // Keys are written as they are, values are URL-encoded as UTF-8, and pairs are
                // joined with &; the order follows HashMap iteration, which is unspecified. For
                // example {"q":"a b"} gives "q=a+b".
                for (Object key : paramsKey.keySet()) {
                    if (idx > 0) {
                        strParams.append("&");
                    }
                    strParams.append(String.format("%s=%s", key, URLEncoder.encode("" + paramsKey.get(key), "utf-8")));
                    idx++;
                }
                String strUrl = String.format("%s/%s?%s", url, path, strParams.toString());
                LogUtil.logDebug("url",strUrl);
                Request request = addHeaders()
                        .url(strUrl)
                        .build();


                // The body is read in full on the worker thread before switching threads, so the
                // main-thread callback gets a plain String.
                String reponseResult = mOkHttpClient.newCall(request).execute().body().string();
                ThreadUtils.runOnMainThread(() -> {
                    // An exception thrown by succecc on the main thread is caught here and
                    // ignored.
                    try {
                        callBack.succecc(reponseResult);
                    } catch (Exception e) {

                    }
                });

            } catch (Exception e) {
                // A null paramsKey, an encoding error and a network error all end here and are
                // reported on the main thread as e.toString().
                ThreadUtils.runOnMainThread(() -> callBack.failure(e.toString()));
            }
        });
    }

    public void requestAsyn(final String url, final String path, final HashMap<T, T> params, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        // Building the URL and the request runs on the caller's thread; an exception there is
        // caught below, and then no callback runs.
        try {

            String strUrl = spliceUrl(url, path, params);
            Request request = addHeaders()
                    .url(strUrl)
                    .build();
            LogUtil.logDebug("url",strUrl);
            // enqueue returns at once, and OkHttp calls onFailure or onResponse on its own
            // background thread, not the main thread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    callBack.failure(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // As in request(String, CallBack), an error status still goes to succecc with
                    // its body.
                    callBack.succecc(response.body().string());
                }
            });

        } catch (Exception e) {

        }
    }

    public void requestAsyn(String strUrl, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        LogUtil.logDebug("url",strUrl);
        // short-timeout client used only for this request
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .build();
        Request request = addHeaders().url(strUrl).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike most other methods here, failure gets getMessage(), which can be null.
                callBack.failure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The raw Response is passed rather than its body text, so reading the body is
                // left to the receiver.
                callBack.succecc(response);
            }
        });
    }

    /**
     * strUrl is appended to App.BASE_URL with a slash, so "user/login" becomes BASE_URL +
     * "/user/login". When response.isSuccessful() is false, failure receives the status code.
     */
    public void requestPostBySyn(final String strUrl, final HashMap<String, String> params, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        ThreadUtils.runOnSubThread(() -> {
            StringBuilder tempParams = new StringBuilder();
            try {
                int pos = 0;
                for (String key : params.keySet()) {
                    if (pos > 0) {
                        tempParams.append("&");
                    }
                    // URLEncoder.encode throws on a null value, which ends in the catch below. For
                    // example {"name":"a b"} becomes the body "name=a+b".
                    String value=params.get(key);
                    tempParams.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                    pos++;
                }
                String requestUrl = String.format("%s/%s", App.BASE_URL, strUrl);
                LogUtil.logDebug("post:  ",requestUrl);
                String requestParams = tempParams.toString();
                LogUtil.logDebug("post: 参数 ",requestParams);
                RequestBody body = RequestBody.create(MEDIA_TYPE_FORM, requestParams);
                Request request = addHeaders()
                        .url(requestUrl)
                        .post(body)
                        .build();
                Response response = mOkHttpClient.newCall(request).execute();
                // The body is read before the status check, so it is consumed even when failure is
                // reported.
                String reponseResult = response.body().string();

                if (response.isSuccessful()) {
                    ThreadUtils.runOnMainThread(() -> callBack.succecc(reponseResult));
                } else {
                    int code = response.code();
                    ThreadUtils.runOnMainThread(() -> callBack.failure("HTTP " + code));
                }
            } catch (Exception e) {
                // failure gets e.getMessage(), which can be null, for example for a
                // NullPointerException.
                ThreadUtils.runOnMainThread(() -> callBack.failure(e.getMessage()));
            }
        });
    }

    /**
     * 拼接GET请求URL
     */
    public String spliceUrl(String url, String path, HashMap<T, T> params) {
        StringBuilder tempParams = new StringBuilder();
        try {
            int pos = 0;
            for (T key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                // params.get(key) + "" turns a null value into the text "null" before encoding, so
                // unlike requestPostBySyn a null value does not throw.
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key) + "", "utf-8")));
                pos++;
            }
            return String.format("%s/%s?%s", url, path, tempParams.toString());
        } catch (Exception e) {
            // Any exception, including a null params map, yields an empty string instead of a URL.
            return "";
        }
    }
}
