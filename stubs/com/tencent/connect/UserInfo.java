// Stand-in for the Tencent QQ Connect SDK's UserInfo (QQ's servers cannot be reached here): asking
// for the user's info ends, on the main thread, with onError to the listener.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener != null) {
            // Sends no request, unlike the real SDK; the listener only gets onError.
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                    new UiError(Tencent.ERROR_NOT_AVAILABLE, "QQ user info is not available", null)));
        }
    }
}
