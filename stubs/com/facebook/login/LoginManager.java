// Stand-in for the Facebook SDK's LoginManager (Facebook login is not rebuilt). A login cannot
// happen here: each login request ends, on the main thread, with onCancel to the callback
// registered by then (one report for requests made before it is delivered).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private boolean cancelPending;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored; the SDK routes login results through it.
     */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (cancelPending) {
            return;
        }
        cancelPending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> c;
            synchronized (this) {
                cancelPending = false;
                c = callback;
            }
            if (c != null) {
                c.onCancel();
            }
        });
    }

    /**
     * Empty: there is no token or profile to clear here, unlike the SDK.
     */
    public void logOut() {
    }
}
