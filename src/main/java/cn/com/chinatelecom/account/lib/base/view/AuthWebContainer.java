/*
 * Sets up a WebView for the auth page in its constructor, so every instance, subclasses included,
 * starts with the same settings. JavaScript is on, file access and mixed content are off, three
 * built-in JS interfaces are removed, and a client keeps navigation inside this view.
 */
package cn.com.chinatelecom.account.lib.base.view;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of the auth page, set up like the SDK's other pages: JS on, no file access,
 * links open inside it.
 */
public class AuthWebContainer extends WebView {

    public AuthWebContainer(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        // setMixedContentMode exists only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        // Some older system web views add these JS interfaces on their own; removing them keeps
        // pages from calling them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
