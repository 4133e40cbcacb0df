/*
 * Handles the reset-password answer by toasting success or failure; on success it returns the
 * activity to the LOGIN form with the saved account filled in and both password fields cleared,
 * then after 400 ms logs in with the new password through PostResetLoginAction. Network errors
 * only toast api_error.
 */
package com.sysalor.drawshow.activity;

import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.util.CustomToast;

/**
 * 重置密码的回调，成功后自动登录
 */

class ResetPasswordCallback extends ApiSubscriber<BaseBean> {

    final LoginActivity activity;
    final String password;
    ResetPasswordCallback(LoginActivity activity, String password) {
        this.activity = activity;
        this.password=password;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity.context, R.string.api_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(BaseBean baseBean) {
        CustomToast.makeTextResDuration("000".equals(baseBean.getSuccess()) ?
                R.string.reset_success : R.string.reset_failed, Toast.LENGTH_SHORT).show();
        if ("000".equals(baseBean.getSuccess())) {
            activity.switchState(LoginActivity.State.LOGIN);
            // Set after switchState, which fills the field from the saved mail preference, so the
            // reset account replaces it.
            activity.mEmailEditText.setText(activity.account);
            activity.mPasswordEditText.setText("");
            activity.mNewPasswordEditText.setText("");
            activity.delayThen(400, new PostResetLoginAction(this));
        }
    }
}
