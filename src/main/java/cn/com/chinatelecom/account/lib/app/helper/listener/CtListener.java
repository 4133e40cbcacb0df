/*
 * A single-method callback; unlike SdkConfig.ResultListener, its result arrives as a parsed
 * JSONObject.
 */
package cn.com.chinatelecom.account.lib.app.helper.listener;

import org.json.JSONObject;

/**
 * Receives the result JSON of the QR code login page ({"result": code, "msg": message}).
 */
public interface CtListener {
    void onCallBack(JSONObject result);
}
