// Stand-in for the Weibo SDK's SsoHandler (Weibo login is not rebuilt). Weibo cannot be reached
// here: authorize ends, on the main thread, with onFailure, and no activity result is Weibo's.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * Starts no Weibo or web login, unlike the real SDK; it only fails.
     */
    public void authorize(final WbAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                    new WbConnectErrorMessage("not_available", "Weibo login is not available")));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
