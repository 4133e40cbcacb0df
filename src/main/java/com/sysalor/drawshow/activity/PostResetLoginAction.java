/*
 * Runs when the post-reset delay completes and logs in by e-mail with the activity's saved account
 * and new password, ending like any other login.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;

/**
 * 重置密码成功后用新密码登录
 */

class PostResetLoginAction extends ApiSubscriber<Long> {
    final ResetPasswordCallback owner;
    PostResetLoginAction(ResetPasswordCallback callback) {
        this.owner=callback;
    }

    @Override
    public void onCompleted() {
        ServerApi.getInstance().loginByEmail(owner.activity, owner.activity.account, owner.password, owner.activity.createLoginCallback());
    }
}
