package com.sysalor.quicklogin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysalor.quicklogin.bean.ResultBean;
import com.sysalor.quicklogin.interfaces.Result;

import cn.com.chinatelecom.account.lib.app.helper.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessages;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-tap mobile login through the bundled operator login SDK (cn.com.chinatelecom.account): login
 * opens the SDK's small auth window and answers with its result. The SDK's link to the operator's
 * sign-in service is a stand-in, so the answer is ErrorMessages.NOT_AVAILABLE ("not available").
 */
public class LoginManager {
    private static LoginManager instance;
    private Context appContext;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void initSdk(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public void login(Context context, final Result<ResultBean> result) {
        Context starter = context != null ? context : appContext;
        SdkConfig.setResultListener(new SdkConfig.ResultListener() {
            @Override
            public void onResult(String resultJson) {
                SdkConfig.setResultListener(null);
                result.onResult(toResultBean(resultJson));
            }
        });
        Intent intent = new Intent(starter, MiniAuthActivity.class);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    private static ResultBean toResultBean(String resultJson) {
        int code = ErrorMessages.NOT_AVAILABLE;
        String phoneNumber = null;
        try {
            JSONObject json = new JSONObject(resultJson);
            code = json.optInt("result", code);
            phoneNumber = json.optString("phoneNumber", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ResultBean(code == ErrorMessages.SUCCESS ? ResultBean.SUCCESS : null,
                String.valueOf(code), phoneNumber);
    }
}
