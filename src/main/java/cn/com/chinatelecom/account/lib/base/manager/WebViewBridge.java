/*
 * Registers a network callback for the login page and turns each network gained or lost into a
 * CONNECTIVITY_ACTION intent carrying the active NetworkInfo. That intent goes straight to a
 * NetWorkStateReceiver built for the same web view and activity. register and unregister (also
 * reachable as attach and detach) must be paired: the callback stays registered until unregister
 * runs.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.webkit.WebView;

/**
 * Keeps the open login page told of network changes on Android 5+ through a network callback
 * (older versions use NetWorkStateReceiver on the connectivity broadcast). Each change is passed
 * to a NetWorkStateReceiver as the connectivity intent it reads, so both paths tell the page alike.
 */
public class WebViewBridge {
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public void register(Context context, Activity activity, WebView webView) {
        final Context appContext = context.getApplicationContext();
        final NetWorkStateReceiver receiver = new NetWorkStateReceiver(webView, activity);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                report();
            }

            @Override
            public void onLost(Network network) {
                report();
            }

            private void report() {
                Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
                // The active network is read at report time, so after onLost another network may
                // already be active; the extra is null when none is.
                intent.putExtra("networkInfo", connectivityManager.getActiveNetworkInfo());
                receiver.onReceive(appContext, intent);
            }
        };
        // Call register once per unregister: a second register overwrites networkCallback, and
        // unregister then removes only the newest one.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
    }

    public void attach(Context context, Activity activity, WebView webView) {
        register(context, activity, webView);
    }

    public void unregister() {
        // Calling this before register, or a second time, does nothing, because networkCallback is
        // null then.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
    }

    public void detach() {
        unregister();
    }
}
