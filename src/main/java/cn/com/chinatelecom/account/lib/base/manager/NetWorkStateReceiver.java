/*
 * Connectivity broadcasts are relayed into the login pages shown in a WebView as a small JSON
 * status: the current network type and whether automatic login is possible. onReceive picks the
 * flag: true when the broadcast's NetworkInfo is a connected mobile network, false when
 * NetworkUtils reports no mobile connection. In every other case nothing is sent. The result is
 * wrapped in a NetworkChangeTask and posted to a main-looper Handler, because WebView calls must
 * run on the UI thread. The task reaches the WebView and Activity only through weak references, so
 * a registered receiver does not keep them alive.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.app.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered at runtime by an Activity that passes in its WebView. The no-argument constructor
 * leaves both references null, and then onReceive never posts anything.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Every task shares this reference, so a WebView that has been collected makes each later task
     * a no-op.
     */
    public WeakReference<WebView> webViewRef = null;
    private WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread delivers the
     * broadcast.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NetWorkStateReceiver() {
        super();
    }

    public NetWorkStateReceiver(WebView webView, Activity activity) {
        this.webViewRef = new WeakReference<>(webView);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns true only when the intent carries a NetworkInfo under the "networkInfo" extra, its
     * state name is exactly CONNECTED and its type is TYPE_MOBILE. A null intent, missing extras,
     * another state or type, or any exception (for example a failed cast) gives false.
     */
    public boolean isMobileConnected(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    NetworkInfo ni = (NetworkInfo) extras.get("networkInfo");
                    if (ni != null && ni.getState() != null) {
                        String nState = ni.getState().name();
                        if (!TextUtils.isEmpty(nState) && "CONNECTED".equals(nState)) {
                            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网络变化时将网络类型和是否可自动登录回传给页面
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Recreated here as well as at field init, so a null handler cannot stop delivery.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (Build.VERSION.SDK_INT < 21) {
            if (handler == null || context == null) {
                return;
            }
            // An empty network type stops both branches below, so the page is never told of a
            // change with no type.
            String netType = NetworkUtils.getNetworkType(context);
            // A connected mobile network from the broadcast itself means automatic login is
            // possible, so the task carries true.
            if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(netType)) {
                handler.post(new NetworkChangeTask(webViewRef, activityRef, true, netType));
            } else if (webViewRef != null && activityRef != null && !NetworkUtils.isMobileConnected(context) && !TextUtils.isEmpty(netType)) {
                // Reached when the broadcast is not a connected mobile network and NetworkUtils
                // confirms no mobile connection. For example, switching from mobile data to Wi-Fi
                // with the mobile link down sends false with the new type.
                handler.post(new NetworkChangeTask(webViewRef, activityRef, false, netType));
            }
        } else {
            if (handler == null || context == null) {
                return;
            }
            String netType = NetworkUtils.getNetworkType(context);
            if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(netType)) {
                handler.post(new NetworkChangeTask(webViewRef, activityRef, true, netType));
            } else if (webViewRef != null && activityRef != null && !NetworkUtils.isMobileConnected(context) && !TextUtils.isEmpty(netType)) {
                handler.post(new NetworkChangeTask(webViewRef, activityRef, false, netType));
            }
        }
    }


    /**
     * Static, so it holds no hidden reference to the receiver; it keeps only the two weak
     * references and the values fixed at post time.
     */
    private static final class NetworkChangeTask implements Runnable {

        // 使用弱引用，避免发生内存泄漏
        private final WeakReference<WebView> webViewRef;
        private final WeakReference<Activity> activityRef;
        boolean canAutoLogin = true;
        private String networkType;

        public NetworkChangeTask(WeakReference<WebView> webView, WeakReference<Activity> activity, boolean canAutoLogin, String networkType) {
            this.webViewRef = webView;
            this.canAutoLogin = canAutoLogin;
            this.networkType = networkType;
            this.activityRef = activity;
        }

        @Override
        public void run() {
            // Both references are null only when the receiver was built without a WebView; the
            // referents may still have been cleared, which is checked later.
            if (webViewRef != null && activityRef != null) {
                JSONObject json = new JSONObject();
                try {
                    // With type "4G" and a connected mobile network, the payload is
                    // {"NetworkType":"4G","canAutoLogin":true}.
                    json.put("NetworkType", networkType);
                    json.put("canAutoLogin", canAutoLogin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WebView webView = webViewRef.get();
                    Activity activity = activityRef.get();
                    // Either object may have been collected between post and run; if so the update
                    // is dropped.
                    if (webView != null && activity != null) {
                        String url = webView.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // The two checks cannot both match, because "/sms_login.html" has an
                            // underscore rather than a slash before "login.html". Each page gets
                            // only its own callback object.
                            if (url.contains("/sms_login.html")) {
                                if (webView != null) {
                                    webView.loadUrl("javascript:sms_login.callBackNetWorkStatus('" + json.toString() + "')");
                                }
                            }
                            if (url.contains("/login.html")) {
                                if(webView != null){
                                    webView.loadUrl("javascript:commLogin.callBackNetWorkStatus('"+json.toString()+"')");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
