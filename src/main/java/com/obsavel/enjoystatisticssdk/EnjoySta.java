/*
 * Sends analytics events as POST requests through NetExecutor, merging one shared set of common
 * parameters into every request body. init must run first. It prepares the network executor and
 * preferences, creates the pending-request map, starts a daemon timer that calls runEveryTime
 * every five minutes and, when given an Application, registers lifecycle callbacks that forward
 * each activity stop to onActivityStopped. Both hooks are empty here, and subclasses override
 * them.
 */
package com.obsavel.enjoystatisticssdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.network.CommonData;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.NetExecutor;
import com.obsavel.enjoystatisticssdk.util.EnjoyPrefs;
import com.obsavel.enjoystatisticssdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnjoySta {
    private Timer timer;
    private ActivityLifecycleCallbackImpl lifecycleCallbacks;
    /**
     * 5 * 60 * 1000 = 300000 ms, used both as the delay before the first timer run and as the
     * period between runs.
     */
    private final long intervalMillis = 5 * 60 * 1000;
    protected Context context;
    /**
     * Requests held back until the device uuid is known, keyed by url.
     */
    protected HashMap<String, HashMap<String, String>> pendingRequests;
    /**
     * Shared by every request: updateCommonParams returns this same map, so its entries are copied
     * into each request body rather than a fresh map being built per call.
     */
    private HashMap<String, String> commonParams = new HashMap<>(5);

    public void setDebug(boolean isDebug) {
        Logger.setEnabled(isDebug);
    }

    public void event(String eventUrl) {
        event(eventUrl, new HashMap<String, String>(5), null);
    }

    public void event(String eventUrl, HashMap<String, String> params) {
        event(eventUrl, params, null);
    }

    /**
     * The caller's params map is changed in place: common parameters are merged into it,
     * overwriting keys of the same name. A uuId key whose value is null or empty is filled with
     * the device uuid once that uuid is known, and a body without a uuId key never gets one. A
     * null params goes to requestPost as is, without common parameters.
     */
    public void event(String eventUrl, HashMap<String, String> params, IServerResponseCallback responseCallback) {
        if (params != null) {
            params.putAll(updateCommonParams());
            if (params.containsKey("uuId") && TextUtils.isEmpty(params.get("uuId"))) {
                if (!TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
                    params.put("uuId", CommonData.getInstance().getDeviceUuid());
                }
            }
        }

        NetExecutor.getInstance().requestPost(eventUrl, params, responseCallback);
    }

    public void onActivityStopped() {
    }

    protected void runEveryTime() {
    }

    // lifecycle IMPL
    private static class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
        private EnjoySta owner;

        public ActivityLifecycleCallbackImpl(EnjoySta tab) {
            owner = tab;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the stop event is forwarded to the owner; every other lifecycle callback does
            // nothing.
            if (owner != null) {
                owner.onActivityStopped();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public void init(Context context, int version) {
        pendingRequests = new HashMap<>(5);
        NetExecutor.getInstance().init();
        EnjoyPrefs.init(context, version);
        this.context = context;
        // The true argument makes the timer thread a daemon, so it does not keep the process
        // alive, and runEveryTime runs on that thread rather than the main thread.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runEveryTime();
            }
        }, intervalMillis, intervalMillis);

        lifecycleCallbacks = new ActivityLifecycleCallbackImpl(this);
        // Lifecycle callbacks can only be registered on an Application; with any other Context,
        // onActivityStopped is never called.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

    }

    /**
     * Copies the current CommonData values, so it has to run again after any of them change;
     * requestId starts as the current nanoTime.
     */
    protected void initRequestCommonInfo() {
        commonParams.put("pkgName", CommonData.getInstance().getPackageName());
        commonParams.put("lang", CommonData.getInstance().getLang());
        commonParams.put("channelName", CommonData.getInstance().getChannel());
        commonParams.put("appVersion", CommonData.getInstance().getAppVersion());
        commonParams.put("requestId", "" + System.nanoTime());
    }

    /**
     * 设置渠道号
     * 不设置的话默认正式版google play - GOOGLEPLAY
     * 其他渠道包使用这个方法设置
     */
    public void setRequestChannel(String channel) {
        commonParams.put("channelName", channel);
    }

    /**
     * requestId is refreshed only when it is already present, that is, after
     * initRequestCommonInfo. The new value is nanoTime followed by a literal 0, so 123456 becomes
     * "1234560". The live shared map is returned, not a copy.
     */
    public Map<String, String> updateCommonParams() {
        if (commonParams != null && commonParams.containsKey("requestId")) {
            commonParams.put("requestId", System.nanoTime() + "0");
        }
        return commonParams;
    }
}
