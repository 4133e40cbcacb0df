package com.sysalor.drawshow.manager.request;

import android.content.Context;

import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.ThreadUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.e;
import okhttp3.f;
import okhttp3.v;
import okhttp3.x;
import okhttp3.z;

/**
 * Holds one shared client and offers GET and form POST helpers. Every public request method
 * returns silently, without calling back, when NetworkUtils.isNetworkAvailable is false.
 */
public class RequestManager<T> {

    private static final v MEDIA_TYPE_JSON = v.a("application/x-www-form-urlencoded; charset=utf-8");
    private static RequestManager mInstance;

    private x mOkHttpClient;

    /**
     * Lazy creation checked twice, the second time under the class lock. The constructor ignores
     * its Context argument.
     */
    public static RequestManager getInstance() {

        if (mInstance == null) {

            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager(App.getInstance().mContext);
                }
            }
        }

        return mInstance;
    }

    private z.a addHeaders() {
        z.a builder = new z.a();

        // Every request in this class starts from this builder, so a header added here goes out on
        // all GET and POST helpers.
        builder.b("Connection", "keep-alive");
        builder.b("Content-Type", " text/html; charset=UTF-8");

        return builder;
    }

    public RequestManager(Context context) {
        mOkHttpClient = new x().z()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a();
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

            z request = addHeaders()
                    .a(url)
                    .a();

            e call = mOkHttpClient.a(request);

            try {
                ab response = call.b();

                callBack.succecc(response.h().string());
            } catch (Exception e) {
                callBack.failure(e.toString());
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * The response is discarded and failures are only printed, so the caller never learns the
     * outcome.
     */
    public void request(String url) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        LogUtil.logDebug("url",url);
        ThreadUtils.runOnSubThread(() -> {

            z request = addHeaders()
                    .a(url)
                    .a();

            e call = mOkHttpClient.a(request);

            try {
                call.b();

            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * Callbacks are posted through runOnMainThread. An exception thrown by succecc is caught and
     * dropped.
     */
    public void request(final String url, final String path, final HashMap<T, T> paramsKey, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        ThreadUtils.runOnSubThread(() -> {

            StringBuilder strParams = new StringBuilder();
            try {
                int idx = 0;
                // HashMap iteration order decides parameter order, so the order in the URL is not
                // fixed.
                for (Object key : paramsKey.keySet()) {
                    if (idx > 0) {
                        strParams.append("&");
                    }
                    // Only values are URL-encoded as UTF-8; keys go in as they are. "" + value
                    // turns a null value into the text "null". Example: {a=1, b="x y"} gives
                    // "a=1&b=x+y".
                    strParams.append(String.format("%s=%s", key, URLEncoder.encode("" + paramsKey.get(key), "utf-8")));
                    idx++;
                }
                String strUrl = String.format("%s/%s?%s", url, path, strParams.toString());
                LogUtil.logDebug("url",strUrl);
                z request = addHeaders()
                        .a(strUrl)
                        .a();


                String reponseResult = mOkHttpClient.a(request).b().h().string();
                ThreadUtils.runOnMainThread(() -> {
                    try {
                        callBack.succecc(reponseResult);
                    } catch (Exception e) {

                    }
                });

            } catch (Exception e) {
                ThreadUtils.runOnMainThread(() -> callBack.failure(e.toString()));
            }
        });
    }

    /**
     * The URL comes from spliceUrl, which returns "" if encoding fails. Any exception thrown while
     * building or enqueueing is swallowed with no callback. Callbacks run on whatever thread
     * delivers the result.
     */
    public void requestAsyn(final String url, final String path, final HashMap<T, T> params, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        try {

            String strUrl = spliceUrl(url, path, params);
            z request = addHeaders()
                    .a(strUrl)
                    .a();
            LogUtil.logDebug("url",strUrl);
            mOkHttpClient.a(request).a(new f() {

                @Override
                public void onFailure(e call, IOException e) {

                    callBack.failure(e.toString());
                }

                @Override
                public void onResponse(e call, ab response) throws IOException {

                    callBack.succecc(response.h().string());
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Builds a separate client on each call with 2-second values instead of the shared 10-second
     * ones. succecc receives the raw response object rather than a string, so the receiver must
     * read the body itself.
     */
    public void requestAsyn(String strUrl, final CallBack callBack) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {
            return;
        }
        LogUtil.logDebug("url",strUrl);
        // short-timeout client used only for this request
        x client = new x().z()
                .a(2, TimeUnit.SECONDS)
                .b(2, TimeUnit.SECONDS)
                .c(2, TimeUnit.SECONDS)
                .a();
        z request = addHeaders().a(strUrl).a();

        client.a(request).a(new f() {
            @Override
            public void onFailure(e call, IOException e) {
                callBack.failure(e.getMessage());
            }

            @Override
            public void onResponse(e call, ab response) throws IOException {

                callBack.succecc(response);
            }
        });
    }

    /**
     * strUrl is appended to App.BASE_URL with a slash, so "user/login" becomes BASE_URL +
     * "/user/login". When response.d() is false, neither callback runs.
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
                    // A null value makes URLEncoder.encode throw. That reaches the catch below and
                    // reports failure.
                    String value=params.get(key);
                    tempParams.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                    pos++;
                }
                String requestUrl = String.format("%s/%s", App.BASE_URL, strUrl);
                LogUtil.logDebug("post:  ",requestUrl);
                String requestParams = tempParams.toString();
                LogUtil.logDebug("post: 参数 ",requestParams);
                aa body = aa.create(MEDIA_TYPE_JSON, requestParams);
                z request = addHeaders()
                        .a(requestUrl)
                        .a(body)
                        .a();
                ab response = mOkHttpClient.a(request).b();
                String reponseResult = response.h().string();

                if (response.d()) {
                    ThreadUtils.runOnMainThread(() -> callBack.succecc(reponseResult));
                }
            } catch (Exception e) {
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
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key) + "", "utf-8")));
                pos++;
            }
            String StrUrl = String.format("%s/%s?%s", url, path, tempParams.toString());
            return StrUrl;
        } catch (Exception e) {
            return "";
        }
    }
}
