/*
 * Sends the SDK's HTTP GET and POST requests on a background executor, reached through a lazily
 * created singleton. init or setThreadExecutor must be called first; until then execute logs and
 * drops every request. Each request resolves a relative path against baseUrl, copies identity
 * headers from CommonData, and adds the params as a query string (GET) or as an encrypted JSON
 * body (POST). Results go to the optional callback: onSuccess only for HTTP 200 with a parsed
 * retCode of 1, and onError for everything else, including I/O failures reported as 500.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.bean.Response;
import com.obsavel.enjoystatisticssdk.encoding.Base64Key;
import com.obsavel.enjoystatisticssdk.encoding.Encryptor;
import com.obsavel.enjoystatisticssdk.util.JsonUtils;
import com.obsavel.enjoystatisticssdk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @desc:  使用单例全局发送请求，作为GET、POST之间的桥梁，方便统一管理
 */
public class NetExecutor {
    /**
     * Passed once through Base64Key in the constructor. The resulting 24-character string is what
     * POST bodies are encrypted with.
     */
    public static final String CURRENT_PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    public static final int CURRENT_ENCRYPTION_MODE = 3;
    public static final String DEFAULT_CHARSET = "UTF-8";

    private static NetExecutor instance;

    /**
     * 请求的一些默认参数
     */
    String baseUrl;
    /**
     * Both timeouts are in milliseconds: 5 s to read and 10 s to connect. They are read when each
     * request opens its connection, so changes affect later requests only.
     */
    int readTimeOut = 5 * 1000;
    int connectTimeOut = 10 * 1000;

    /**
     * Threadpool for executing client threads
     */
    private Executor threadExecutor = null;

    /**
     * Computed once per instance. Its UTF-8 bytes are the key argument to Encryptor.encrypt for
     * every POST body.
     */
    String encodedPublicKey;

    private NetExecutor() {
        encodedPublicKey = Base64Key.encode(CURRENT_PUBLIC_KEY, DEFAULT_CHARSET);
    }

    public static NetExecutor getInstance() {
        // Construction happens at most once under the class lock. The outer check skips locking on
        // later calls.
        if (instance == null) {
            synchronized (NetExecutor.class) {
                if (instance == null) {
                    instance = new NetExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Validation runs on the caller's thread and returns silently when it fails. The network work
     * and every callback run on an executor thread, never on the caller's.
     */
    private void execute(final String url,
                         final String method,
                         final HashMap<String, String> params,
                         final IServerResponseCallback callback) {
        if (null == threadExecutor) {
            Logger.logDebug("please init this sdk before send server request.");
            return;
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            Logger.logDebug("server request info not correct, please check it.");
            return;
        }

        // Each request is a separate task, so concurrent requests may finish, and call back, in
        // any order.
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection;
                    String path = url;
                    if (TextUtils.isEmpty(path)) {
                        throw new InvalidParameterException("request url is empty or not valid.");
                    }

                    // 相对路径时拼接baseUrl
                    if (path.indexOf("http") != 0) {
                        path = (path.indexOf('/') < 0) ? (baseUrl + "/" + path) : (baseUrl + path);
                    }

                    // Only GET requests get a query string. The first pair is added after "?" and
                    // later pairs after "&". HashMap iteration order means parameter order is not
                    // fixed.
                    if (method == "GET" && params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Keys and values are URL-encoded as UTF-8. For example, a value "a b"
                            // becomes "a+b".
                            String key = URLEncoder.encode(entry.getKey(), DEFAULT_CHARSET);
                            String value = URLEncoder.encode(entry.getValue(), DEFAULT_CHARSET);
                            if (!path.contains("?")) {
                                path = path + "?" + key + "=" + value;
                            } else {
                                path = path + "&" + key + "=" + value;
                            }
                        }
                    }

                    URL url = new URL(path);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setReadTimeout(readTimeOut);
                    httpURLConnection.setConnectTimeout(connectTimeOut);
                    httpURLConnection.setRequestMethod(method);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);

                    // The octet-stream content type matches the encrypted binary POST body.
                    httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
                    httpURLConnection.setRequestProperty("charset", "utf-8");
                    httpURLConnection.setRequestProperty("User-Agent", CommonData.getInstance().getHttpUserAgent());

                    // When CommonData has no device ID yet (for example before loadData), a
                    // "deviceUuid" entry in params is used for the header instead.
                    String defaultDeviceUuid = CommonData.getInstance().getDeviceUuid();
                    if (TextUtils.isEmpty(defaultDeviceUuid) && params != null && params.containsKey("deviceUuid")) {
                        defaultDeviceUuid = params.get("deviceUuid");
                    }

                    httpURLConnection.setRequestProperty("x-uuid", defaultDeviceUuid);
                    httpURLConnection.setRequestProperty("x-userid", CommonData.getInstance().getUserId());
                    httpURLConnection.setRequestProperty("x-openid", CommonData.getInstance().getOpenId());

                    Logger.logDebug("request url：" + path + "  header:" + httpURLConnection.getRequestProperties().toString());

                    // A POST with null params enables output but writes no body and sets no
                    // Content-Length.
                    if (method.equals("POST")) {
                        httpURLConnection.setDoOutput(true);
                        if (params != null) {
                            String jsonData = JsonUtils.toJson(params);
                            // The JSON form of params is encrypted with the encoded public key
                            // bytes. Content-Length is the size of the encrypted bytes, not of the
                            // JSON.
                            byte[] data = Encryptor.encrypt(encodedPublicKey.getBytes(DEFAULT_CHARSET),
                                    jsonData.getBytes(DEFAULT_CHARSET));

                            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                            httpURLConnection.getOutputStream().write(data);
                            Logger.logDebug("post data：" + jsonData);
                        }
                    }
                    // Blocks until the status line arrives or a timeout fires. A timeout raises an
                    // IOException, which is handled below.
                    int code = httpURLConnection.getResponseCode();
                    // The body is read only when the status is 200 and a callback exists. The
                    // lines are joined without their line breaks.
                    if (code == 200 && callback != null) {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        String line;
                        StringBuilder responseText = new StringBuilder();

                        while ((line = rd.readLine()) != null) {
                            responseText.append(line);
                        }

                        Logger.logDebug("server response code：" + code + "  response data:" + responseText.toString());
                        Response responseData = (Response) JsonUtils.fromJson(responseText.toString(), Response.class);
                        // A 200 response is a success only when the JSON parses and retCode is 1.
                        // Malformed JSON makes fromJson return null, which is reported as
                        // onError(200, body).
                        if (responseData != null && responseData.getRetCode() == 1) {
                            callback.onSuccess(responseText.toString());
                        } else {
                            // 服务器已返回但数据不对，当成失败
                            callback.onError(200, responseText.toString());
                        }
                        rd.close();
                    } else {
                        if (callback != null) {
                            // Non-200 statuses pass the HTTP status code and reason phrase to
                            // onError.
                            Logger.logError("server response code：" + code + "  error message:" + httpURLConnection.getResponseMessage());
                            callback.onError(code, httpURLConnection.getResponseMessage());
                        } else {
                            // With no callback, the response body is read and logged only when
                            // logging is on. Otherwise just the code is logged.
                            if (Logger.isEnabled()) {
                                BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                                String line;
                                StringBuilder responseText = new StringBuilder();

                                while ((line = rd.readLine()) != null) {
                                    responseText.append(line);
                                }

                                Logger.logDebug("server response code：" + code + "  response data:" + responseText.toString());
                            } else {
                                Logger.logError("server response code：" + code);
                            }
                        }
                    }
                    httpURLConnection.disconnect();
                } catch (IOException ex) {
                    Logger.logError("server request exception：" + ex.getMessage());
                    if (callback != null) {
                        callback.onError(500, ex.getMessage());
                    }
                }
            }
        });
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public Executor getThreadExecutor() {
        return threadExecutor;
    }

    /**
     * Lets the caller supply their own executor instead of calling init. Passing null makes every
     * later request be dropped.
     */
    public void setThreadExecutor(Executor threadExecutor) {
        this.threadExecutor = threadExecutor;
    }

    /**
     * A cached pool creates threads as needed and reuses idle ones, so requests never wait in a
     * queue. Calling init again replaces the executor.
     */
    public void init(){
        threadExecutor = Executors.newCachedThreadPool();
    }

    /**
     * 发送get请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void requestGet(final String url, HashMap<String, String> params, IServerResponseCallback callback) {
        // The "GET" literal passed here is what execute compares against when deciding to build a
        // query string.
        execute(url, "GET", params, callback);
    }

    /**
     * 发送post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void requestPost(final String url, HashMap<String, String> params, IServerResponseCallback callback) {
        // The params become the encrypted JSON body.
        execute(url, "POST", params, callback);
    }
}
