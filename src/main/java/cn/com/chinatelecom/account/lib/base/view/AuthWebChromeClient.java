/*
 * Lets the login pages' file inputs open the system's content picker. Each chooser call stores the
 * web view's callback and starts a GET_CONTENT activity for result. The activity's
 * onActivityResult must then pass the picked Uri, or null on cancel, to receiveData or
 * receiveDataFor5, matching the request code. Each callback is used once and then cleared.
 */
package cn.com.chinatelecom.account.lib.base.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * File picking for the login pages: opens a picker for result (10000 old web views, 10001 Android
 * 5+); the page's activity hands the picked file back with receiveData / receiveDataFor5.
 */
public class AuthWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public AuthWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by web views before Android 5.
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadMessage = callback;
        activity.startActivityForResult(pickIntent(), 10000);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        activity.startActivityForResult(pickIntent(), 10001);
        // Returning true takes ownership of the callback: the web view waits for exactly one
        // onReceiveValue, with null meaning cancel.
        return true;
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    public void receiveData(Uri uri) {
        // With no pick pending this does nothing, so a stray or repeated result is ignored.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    public void receiveDataFor5(Uri uri) {
        if (filePathCallback != null) {
            // A cancel maps to null, not an empty array; a picked uri becomes a one-element array.
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
