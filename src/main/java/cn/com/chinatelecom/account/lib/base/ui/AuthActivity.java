/*
 * Hosts the login flow in a WebView: onCreate builds an AuthFlowController and AuthLayout, takes
 * the WebView from the layout, loads the controller's login URL and then registers receivers that
 * feed status back into the page. On API 21 and above a WebViewBridge handles network changes;
 * below that, or when the bridge throws, a NetWorkStateReceiver is registered instead. A
 * CanGetmobileReceiver always listens on LocalBroadcastManager. Back presses are resolved from the
 * current page URL and the login mode, either by navigating inside the WebView or by reporting
 * CANCELLED to the controller. onDestroy tears the views down and unregisters whatever was
 * registered.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.com.chinatelecom.account.lib.app.helper.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessages;
import cn.com.chinatelecom.account.lib.base.view.AuthLayout;
import cn.com.chinatelecom.account.lib.base.view.AuthWebContainer;
import cn.com.chinatelecom.account.lib.base.manager.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.base.manager.NetWorkStateReceiver;
import cn.com.chinatelecom.account.lib.base.manager.AuthFlowController;
import cn.com.chinatelecom.account.lib.base.manager.WebViewBridge;

/**
 * 认证Activity
 */
public class AuthActivity extends Activity {

    private static final String TAG = "AuthActivity";

    /**
     * Supplies the login URL and receives the final result code, such as CANCELLED on back press.
     */
    private AuthFlowController authHelper;

    /**
     * Static and shared across instances: read by setupAuthView when the layout is initialised,
     * refreshed from the layout in registerReceivers and cleared in onDestroy. On the first
     * creation the layout gets whatever value was already stored.
     */
    public static String contentView;

    private Context context;
    private AuthLayout authLayout = null;
    private AuthWebContainer authWebView = null;
    private WebViewBridge webBridge = null;
    private NetWorkStateReceiver networkReceiver = null;
    private String loginUrl;
    private CanGetmobileReceiver canGetMobileReceiver;
    /**
     * Becomes false only when WebViewBridge registration throws, which makes registerReceivers
     * fall back to the broadcast receiver on newer API levels too.
     */
    private boolean isReceiverEnabled = true;
    /**
     * Selects which back-press branch applies when no channel configuration is present.
     */
    private String loginType = "autoLogin";

    /**
     * 初始化webview
     */
    private void setupAuthView() {
        // Must run before loadLoginUrl and registerReceivers, since both use authWebView, which is
        // only set here.
        authLayout.init(authHelper, contentView);
        authWebView = authLayout.getAuthWebView();
    }

    /**
     * 处理activity返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
        // Code 10000 results go to receiveData and 10001 to receiveDataFor5; other codes are
        // ignored.
        if (requestCode == 10000) {
            if (data != null && resultCode == RESULT_OK) {
                // The chosen data URI is passed on only for RESULT_OK with an intent; otherwise
                // null is delivered, so the page's pending request still gets an answer.
                authLayout.getAuthWebChromeClient().receiveData(data.getData());
            } else {
                authLayout.getAuthWebChromeClient().receiveData(null);
            }
        } else {
            if (requestCode == 10001) {
                if (data != null && resultCode == RESULT_OK) {
                    authLayout.getAuthWebChromeClient().receiveDataFor5(data.getData());
                } else {
                    authLayout.getAuthWebChromeClient().receiveDataFor5(null);
                }
            }
        }
    }

    /**
     * 获取登录页url并加载
     */
    private void loadLoginUrl() {
        // The URL is kept in a field because onBackPressed compares the current page against it
        // and reloads it.
        loginUrl = authHelper.getLoginUrl();
        authHelper.setLoginUrl(loginUrl);
        authWebView.loadUrl(loginUrl);
    }

    /**
     * 注册、初始化receiver
     */
    private void registerReceivers() {
        // The bridge needs the WebView, so it is created only after setupAuthView has run.
        if (Build.VERSION.SDK_INT >= 21 && context != null && authWebView != null) {
            try {
                webBridge = new WebViewBridge();
                webBridge.register(context, this, authWebView);
            } catch (Throwable e) {
                // Any Throwable, including linkage errors, sends control into the fallback branch
                // below.
                isReceiverEnabled = false;
                e.printStackTrace();
            }
        }
        contentView = authLayout.getContView();
        // Example: on API 19 the first clause holds; on API 24 with a failed bridge, the
        // !isReceiverEnabled clause holds.
        if ((context != null && Build.VERSION.SDK_INT < 21 && authWebView != null) || !isReceiverEnabled) {
            // A null field means nothing is registered yet, so the receiver is created and
            // registered directly.
            if (networkReceiver == null) {
                try {
                    networkReceiver = new NetWorkStateReceiver(authWebView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    this.registerReceiver(networkReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // An earlier receiver is unregistered before it is replaced, so only one
                    // NetWorkStateReceiver listens for this activity.
                    this.unregisterReceiver(networkReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    networkReceiver = new NetWorkStateReceiver(authWebView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    this.registerReceiver(networkReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (context != null) {
            try {
                // Registered through LocalBroadcastManager, so only in-process broadcasts with
                // this action reach it; registration depends only on context, not on the API
                // level.
                canGetMobileReceiver = new CanGetmobileReceiver(authWebView, AuthActivity.this);
                IntentFilter canGetMobileFilter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(canGetMobileReceiver, canGetMobileFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 销毁View
     */
    private void releaseViews() {
        // Child views are detached first, then the WebView is hidden and destroyed; nothing may
        // use authWebView after this.
        if (authLayout != null) {
            authLayout.removeAllViews();
        }
        if (authWebView != null) {
            authWebView.setVisibility(View.GONE);
            authWebView.removeAllViews();
            authWebView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling errors are caught and printed so a bad result cannot crash the activity.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the WebView has no history, control falls through to reporting CANCELLED.
        if (authWebView != null && authWebView.canGoBack()) {
            String webViewUrl = authWebView.getUrl();
            if (webViewUrl == null) {
                // A null URL makes the back press do nothing at all.
                return;
            }
            // Channel mode: a channel other than "mm" with an app id and secret set. From the
            // error page the login page reloads; on the login or auto-login page the flow is
            // cancelled; elsewhere the WebView goes back.
            if (!TextUtils.isEmpty(SdkConfig.getLoginChannel()) && !SdkConfig.getLoginChannel().equals("mm") && !TextUtils.isEmpty(SdkConfig.getChannelAppId()) && !TextUtils.isEmpty(SdkConfig.getChannelAppSecret())) {
                if (webViewUrl.contains("/error.html")) {
                    authWebView.loadUrl(loginUrl);
                } else if (webViewUrl.contains(loginUrl) || webViewUrl.contains("/auto_login.html")) {
                    authHelper.onResult(ErrorMessages.CANCELLED);
                } else {
                    authWebView.goBack();
                }
                return;
            } else if (TextUtils.equals(loginType, "autoLogin")) {
                if (webViewUrl.contains("/error.html")) {
                    authWebView.loadUrl(loginUrl);
                } else if (webViewUrl.contains("/login.html") || webViewUrl.contains("/sms_login.html")) {
                    authWebView.loadUrl(loginUrl);
                } else if (webViewUrl.contains("/auto_login.html")) {
                    authHelper.onResult(ErrorMessages.CANCELLED);
                } else {
                    authWebView.goBack();
                }
                return;
            } else if (TextUtils.equals(loginType, "smsLogin")
                    || (TextUtils.equals(loginType, "accountLogin"))) {
                // SMS and account modes treat the auto-login page like the error page and reload
                // the login URL; only their own login pages cancel.
                if (webViewUrl.contains("/error.html")) {
                    authWebView.loadUrl(loginUrl);
                    return;
                }
                if (webViewUrl.contains("/auto_login.html")) {
                    authWebView.loadUrl(loginUrl);
                    return;
                }
                if (webViewUrl.contains("/sms_login.html")) {
                    authHelper.onResult(ErrorMessages.CANCELLED);
                } else if (webViewUrl.contains("/login.html")) {
                    authHelper.onResult(ErrorMessages.CANCELLED);
                } else {
                    authWebView.goBack();
                }
                return;
            } else {
                // Any other loginType makes back presses with WebView history do nothing.
                return;
            }
        }
        // Reached when there is no WebView or it cannot go back, so the flow ends with CANCELLED.
        authHelper.onResult(ErrorMessages.CANCELLED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerReceivers and onDestroy check this field before touching receivers.
        context = this;
        authHelper = new AuthFlowController(this);
        authLayout = new AuthLayout(this);
        setContentView(authLayout);

        setupAuthView();
        loadLoginUrl();
        // Runs last, so that authWebView exists and the page load has started before the receivers
        // are bound to it.
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        // The views are released before the receivers are unregistered; receiver tasks hold only
        // weak references and check for null.
        releaseViews();
        // 此处是切换的回调，需要设置listener为null
        SdkConfig.setSwitchListener(null);
        // Mirrors registerReceivers, which creates a bridge only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (webBridge != null) {
                try {
                    webBridge.unregister();
                    webBridge = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Non-null only if the fallback branch ran; an unregister failure is printed and ignored.
        if (networkReceiver != null) {
            try {
                this.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (context != null && canGetMobileReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(canGetMobileReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared so the next AuthActivity does not reuse this instance's content view.
        contentView = null;

        super.onDestroy();
    }

}
