/*
 * Fetches data from the DrawShow server with OkHttp, prefixing App.BASE_URL to each path and
 * building a new OkHttpClient per call. usage makes a blocking GET on the calling thread and
 * reports whether the body is exactly 000. The two fetch methods run their GET on a worker thread
 * through ThreadUtils and parse the JSON with Gson. They then deliver the bean, or the error text,
 * to the callback on the main thread.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.LessonInfoBean;
import com.sysalor.drawshow.bean.ListFirstItemBean;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DrawShowAPI {

    /**
     * Runs synchronously on the caller's thread, so on Android it must be called from a background
     * thread; an IO failure or any other body yields false.
     */
    public static boolean usage(int tutorialid){
        String json ="";
        String urlStr = App.BASE_URL + "DrawShow/mobile/uploadUseTutorialLog?tutorialId="+tutorialid+ GlobalsUtil.getNeedUrlDefaultParams();
        Request request = new Request.Builder()
                .url(urlStr)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            // The body is read whole; only the exact text 000 counts as success.
            json = response.body().string();
            if("000".equals(json))
            {
                return true;
            }
        }catch (IOException e) {}
        return false;
    }

    /**
     * The raw APICallBack receives the parsed ListFirstItemBean as a plain Object.
     */
    public static void getListFirst(final String itemUrl, final APICallBack apiCallBack){

        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {

                String json ="";
                // itemUrl must already carry a query string, since the added parameters start with
                // &; page 1 with a page size of 1 asks for just the first item.
                String urlStr = App.BASE_URL + itemUrl + "&appType="+GlobalsUtil.APP_TYPE+"&pageNo=1&pageSize=1";
                System.out.println("main  引导"+ urlStr);
                Request request = new Request.Builder()
                        .url(urlStr)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                final Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    json = response.body().string();
                    Gson gson=new Gson();
                    // Gson returns null for an empty body, and that null is then passed to
                    // succecc.
                    final ListFirstItemBean listFirstItemBean =gson.fromJson(json,ListFirstItemBean.class);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            apiCallBack.succecc(listFirstItemBean);
                        }
                    });
                }catch (final IOException | JsonParseException e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            apiCallBack.failure(e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Works like getListFirst but adds a categoryId taken from id, and the typed callback receives
     * a LessonInfoBean.
     */
    public static void getLessonInfo(final Integer id, final String configurl, final APICallBack<LessonInfoBean> apiCallBack){
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                String json ="";
                // configurl must already contain a query; a null id is appended as the text null.
                String urlStr = App.BASE_URL + configurl
                        + "&appType="+GlobalsUtil.APP_TYPE+"&pageSize=1&pageNo=1&categoryId="
                        +String.valueOf(id);
                System.out.println("第一页"+urlStr);
                Request request = new Request.Builder()
                        .url(urlStr)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                final Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    json = response.body().string();
                    Gson gson=new Gson();
                    final LessonInfoBean lessonInfoBean =gson.fromJson(json,LessonInfoBean.class);

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            apiCallBack.succecc(lessonInfoBean);
                        }
                    });
                }catch (final IOException | JsonParseException e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            apiCallBack.failure(e.toString());
                        }
                    });
                }
            }
        });
    }
}
