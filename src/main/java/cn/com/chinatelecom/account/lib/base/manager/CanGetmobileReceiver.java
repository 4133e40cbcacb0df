/*
 * Turns a broadcast's canGetMobile flag into a JS call on the login page shown in a web view. It
 * holds the web view and activity only weakly, so being registered does not keep them alive.
 * Broadcasts are ignored once either is collected or the activity is finishing. The current url
 * picks which page object is called.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local broadcast "com_cangetmobile_receiver_action": tells the open login page whether the phone
 * number can be read (boolean extra "canGetMobile"), through the page's JS, in the form
 * NetWorkStateReceiver uses. Stand-in part: the login pages and the number check are the
 * operator's sign-in service, not available here, so nothing sends this broadcast.
 */
public class CanGetmobileReceiver extends BroadcastReceiver {
    private final WeakReference<WebView> webViewRef;
    private final WeakReference<Activity> activityRef;

    public CanGetmobileReceiver(WebView webView, Activity activity) {
        this.webViewRef = new WeakReference<>(webView);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WebView webView = webViewRef.get();
        Activity activity = activityRef.get();
        // Stops calls into a web view whose page is already going away.
        if (webView == null || activity == null || activity.isFinishing()) {
            return;
        }
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A missing extra reads as false, giving {"canGetMobile":false}.
            json.put("canGetMobile", intent.getBooleanExtra("canGetMobile", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Urls matching neither page get no call. The JSON sits inside single quotes, so the page
        // gets a string, e.g. commLogin.callBackCanGetMobile('{"canGetMobile":true}').
        if (url.contains("/sms_login.html")) {
            webView.loadUrl("javascript:sms_login.callBackCanGetMobile('" + json + "')");
        } else if (url.contains("/login.html")) {
            webView.loadUrl("javascript:commLogin.callBackCanGetMobile('" + json + "')");
        }
    }
}
