/*
 * Holds one auth page's activity and ends its flow only once. getLoginUrl calls onResult with
 * NOT_AVAILABLE before it returns "about:blank", so asking for the url already reports -8001 and
 * finishes the activity. onResult builds the JSON, hands it to SdkConfig's result listener if one
 * is set, then finishes the activity. The finished flag turns any later call, such as a cancel,
 * into a no-op.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;

import cn.com.chinatelecom.account.lib.app.helper.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one auth page: gives the login page's url and ends the flow with a result code, handed
 * to SdkConfig's ResultListener as {"result": code, "msg": message}.
 *
 * Stand-in part: the login page is served by the operator's sign-in service, which is not
 * available here. getLoginUrl ends the flow with ErrorMessages.NOT_AVAILABLE ("not available")
 * and gives a blank page.
 */
public class AuthFlowController {
    private static final String BLANK_PAGE = "about:blank";

    private final Activity activity;
    private String loginUrl;
    private boolean finished;

    public AuthFlowController(Activity activity) {
        this.activity = activity;
    }

    public String getLoginUrl() {
        onResult(ErrorMessages.NOT_AVAILABLE);
        return BLANK_PAGE;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * Reports the flow's result once and closes the page.
     */
    public void onResult(int code) {
        // Without this guard the listener would hear both -8001 and a later -7002 for the same
        // page.
        if (finished) {
            return;
        }
        finished = true;
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("msg", ErrorMessages.getMessage(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkConfig.ResultListener listener = SdkConfig.getResultListener();
        if (listener != null) {
            listener.onResult(json.toString());
        }
        // Runs whether or not a listener was set, so the page always closes on the first result.
        activity.finish();
    }
}
