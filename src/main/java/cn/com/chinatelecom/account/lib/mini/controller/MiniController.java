/*
 * Gives the small auth window's flow its own method names over AuthFlowController. getAuthUrl,
 * setAuthUrl and finishWithCode pass straight to getLoginUrl, setLoginUrl and onResult, so the
 * once-only result rule holds here too.
 */
package cn.com.chinatelecom.account.lib.mini.controller;

import android.app.Activity;
import android.graphics.Point;

import cn.com.chinatelecom.account.lib.base.manager.AuthFlowController;

/**
 * The auth flow of the small auth window (MiniAuthActivity). Like AuthFlowController, its link to
 * the operator's sign-in service is a stand-in that answers "not available".
 */
public class MiniController extends AuthFlowController {
    private Point windowSize;

    public MiniController(Activity activity) {
        super(activity);
    }

    public String getAuthUrl() {
        // Asking for the url therefore reports NOT_AVAILABLE and finishes the window at once.
        return getLoginUrl();
    }

    public void setAuthUrl(String authUrl) {
        setLoginUrl(authUrl);
    }

    public void finishWithCode(int code) {
        onResult(code);
    }

    public void setWindowSize(Point windowSize) {
        this.windowSize = windowSize;
    }
}
