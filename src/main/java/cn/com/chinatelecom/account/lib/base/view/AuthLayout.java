/*
 * Builds the auth page's content as a frame layout holding one full-size web view and the chrome
 * client that routes file picks back to the activity. init must run before getAuthWebView or
 * getAuthWebChromeClient return anything but null. Subclasses change the web view type by
 * overriding createWebView, which init calls. getContView reports the web view's url, or the page
 * handed to init.
 */
package cn.com.chinatelecom.account.lib.base.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.chinatelecom.account.lib.base.manager.AuthFlowController;

/**
 * Content of the auth page: one web view filling the page, with the file-picking chrome client.
 */
public class AuthLayout extends FrameLayout {
    protected final Activity activity;
    private AuthWebContainer webView;
    private AuthWebChromeClient chromeClient;
    private String contView;

    public AuthLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds the web view. contentView is the page shown before the activity was recreated, kept
     * until the web view shows a page of its own.
     */
    public void init(AuthFlowController controller, String contentView) {
        this.contView = contentView;
        // Called from init and not from the constructor, so an override can use the activity
        // field, as MiniAuthView does.
        webView = createWebView();
        chromeClient = new AuthWebChromeClient(activity);
        webView.setWebChromeClient(chromeClient);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected AuthWebContainer createWebView() {
        return new AuthWebContainer(activity);
    }

    public AuthWebContainer getAuthWebView() {
        return webView;
    }

    public AuthWebChromeClient getAuthWebChromeClient() {
        return chromeClient;
    }

    /**
     * The page now shown, for the activity to keep across recreation.
     */
    public String getContView() {
        String url = webView == null ? null : webView.getUrl();
        return TextUtils.isEmpty(url) ? contView : url;
    }
}
