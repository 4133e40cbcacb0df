/*
 * Uploads one or more files plus string form fields as a single multipart POST to a fixed upload
 * path under App.BASE_URL. The body is built on a worker thread and wrapped by ProgressHelper so
 * the UIProgressRequestListener hears write progress. It is then queued on this class's own
 * client, which has 100-second timeouts. Results are posted to the main thread, where the
 * "success" field of the JSON reply decides between succecc and failure.
 */
package com.sysalor.drawshow.manager.upload;

import android.text.TextUtils;

import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ThreadUtils;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadManager {

    private static UpLoadManager sUpLoadManager;

    private UpLoadManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static UpLoadManager getInstance() {
        if (sUpLoadManager == null) {
            sUpLoadManager = new UpLoadManager();
            return sUpLoadManager;
        } else {
            return sUpLoadManager;
        }
    }

    /**
     * The interceptor passes each request on unchanged; 100000 ms means 100 seconds each for
     * connect, read and write.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();

                    return chain.proceed(request);
                }
            })
            .connectTimeout(100000, TimeUnit.MILLISECONDS)
            .readTimeout(100000, TimeUnit.MILLISECONDS)
            .writeTimeout(100000, TimeUnit.MILLISECONDS)
            .build();


    /**
     * 同时上传文件和参数
     */
    public void upLoadImages(String path, HashMap<String, String> params, UIProgressRequestListener progressListener, CallBack callBack) {
        // The single path is wrapped in a one-element list so both overloads share the same upload
        // code.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        upLoadImages(paths, params, progressListener, callBack);
    }

    public void upLoadImages(final List<String> paths, final HashMap<String, String> params, final UIProgressRequestListener progressListener, final CallBack callBack) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {

                // The string given to the builder is the multipart boundary that separates the
                // parts in the body.
                MultipartBody.Builder builder = new MultipartBody.Builder("--------------------------------------------------------------").setType(MultipartBody.FORM);
                // A null or empty list adds no file parts; each file goes under the same field
                // name "file" with its own file name and the type application/octet-stream.
                if (paths != null && paths.size() > 0) {
                    for (int i = 0; i < paths.size(); i++) {
                        File file = new File(paths.get(i));
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        builder.addFormDataPart("file", file.getName(), fileBody);
                    }
                }
                // Text fields are added after the file parts, in HashMap key order, which is
                // unspecified.
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        builder.addFormDataPart(key, value);
                    }
                }
                MultipartBody multipartBody = builder.build();
                LogUtil.logDebug("url",App.BASE_URL);
                Request request = new Request.Builder().url(UrlUtil.urlEncode(App.BASE_URL+"DrawShow/mobile/custInfo/uploadShareImage1"))
                        .post(ProgressHelper.addProgressRequestListener(multipartBody, progressListener)).build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // failure gets the exception message, or an empty string when the
                                // exception has none.
                                if (e != null) {
                                    String message = e.getMessage();
                                    if (message == null) {
                                        message = "";
                                    }
                                    callBack.failure(message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // If reading the body fails, json stays null and the main-thread check
                        // below returns without calling either callback.
                        String json = null;
                        try {
                            json = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String finalJson = json;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(finalJson)) {
                                    return;
                                }
                                try {
                                    JSONObject obj = new JSONObject(finalJson);
                                    // Only a "success" value of "000" counts as success, and then
                                    // the whole raw JSON text is passed on; any other value
                                    // reports "001".
                                    if ("000".equals(JsonUtils.optJsonString(obj, "success", ""))) {
                                        callBack.succecc(finalJson);
                                    } else {
                                        callBack.failure("001");
                                    }
                                } catch (JSONException e) {
                                    callBack.failure(e.getMessage().toString());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

            }
        });

    }
}
