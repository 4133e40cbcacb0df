/*
 * Binds the views of a mobile-login layout to fields of a MobileLoginFragment and routes clicks
 * from eight of them to the fragment's single onViewClicked method. The constructor looks up each
 * view under the given root and stores it on the fragment. For each clickable view it also keeps
 * its own reference, so the listener can be removed later. unbind is meant to be called once,
 * after the constructor, to clear the fragment's fields and detach every listener; a second call
 * throws.
 */
package com.sysalor.drawshow.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * @description: 手机登录Fragment ButterKnife
 */
public class MobileLoginFragment_ViewBinding implements Unbinder {

    /**
     * Fragment that receives the views; unbind sets it to null, and that null is what marks the
     * binding as already cleared.
     */
    private MobileLoginFragment target;

    /**
     * Clickable views are kept here, separate from the fragment's fields, because unbind nulls the
     * fragment fields first and still needs these references to detach the listeners.
     */
    private View oneClickLoginView;
    private View verifyCodeLoginView;
    private View timeCountDownView;
    private View loginView;
    private View loginEmailView;
    private View loginQQView;
    private View loginWeiboView;
    private View loginWeixinView;

    /**
     * Each lookup fails fast: findRequiredView throws if the id is absent under source, and
     * castView throws if the view is not of the field's type. The description string names the
     * field and method in that error message. Fields assigned before a failing lookup stay set on
     * the fragment.
     */
    @UiThread
    public MobileLoginFragment_ViewBinding(final MobileLoginFragment target, View source) {
        this.target = target;

        View view;
        // Pattern repeated for every clickable view: find the view, cast it into the fragment's
        // field, remember it locally, then attach a listener.
        view = Utils.findRequiredView(source, R.id.btn_one_click_login, "field 'btnOneClickLogin' and method 'onViewClicked'");
        target.btnOneClickLogin = Utils.castView(view, R.id.btn_one_click_login, "field 'btnOneClickLogin'", Button.class);
        this.oneClickLoginView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a fast double tap reaches onViewClicked once. The fragment tells the views
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_verification_code_login, "field 'btnVerificationCodeLogin' and method 'onViewClicked'");
        target.btnVerificationCodeLogin = Utils.castView(view, R.id.btn_verification_code_login, "field 'btnVerificationCodeLogin'", Button.class);
        this.verifyCodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Views with no click handling are found and cast in one call and are not remembered here,
        // since unbind only has to null the fragment field.
        target.clPhoneLoginTypeContainer1 = Utils.findRequiredViewAsType(source, R.id.cl_phone_login_type_container1, "field 'clPhoneLoginTypeContainer1'", ConstraintLayout.class);
        target.clPhoneLoginTypeContainer2 = Utils.findRequiredViewAsType(source, R.id.cl_phone_login_type_container2, "field 'clPhoneLoginTypeContainer2'", ConstraintLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tietPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tiet_phone_number, "field 'tietPhoneNumber'", EditText.class);
        target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.til_phone_number, "field 'tilPhoneNumber'", TextInputLayout.class);
        target.tietVerificationCode = Utils.findRequiredViewAsType(source, R.id.tiet_verification_code, "field 'tietVerificationCode'", EditText.class);
        target.tilVerificationCode = Utils.findRequiredViewAsType(source, R.id.til_verification_code, "field 'tilVerificationCode'", TextInputLayout.class);

        // The countdown text is clickable too and shares the same onViewClicked entry point as the
        // buttons.
        view = Utils.findRequiredView(source, R.id.tv_time_count_down, "field 'tvTimeCountDown' and method 'onViewClicked'");
        target.tvTimeCountDown = Utils.castView(view, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
        this.timeCountDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        this.loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // NoCrashImageView serves both this non-clickable background and the four clickable login
        // icons below, each checked against that type by the cast.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", NoCrashImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_login_email, "field 'mLoginEmail' and method 'onViewClicked'");
        target.mLoginEmail = Utils.castView(view, R.id.btn_login_email, "field 'mLoginEmail'", NoCrashImageView.class);
        this.loginEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login_qq, "field 'mLoginQQ' and method 'onViewClicked'");
        target.mLoginQQ = Utils.castView(view, R.id.btn_login_qq, "field 'mLoginQQ'", NoCrashImageView.class);
        this.loginQQView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login_weibo, "field 'mLoginWeibo' and method 'onViewClicked'");
        target.mLoginWeibo = Utils.castView(view, R.id.btn_login_weibo, "field 'mLoginWeibo'", NoCrashImageView.class);
        this.loginWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login_weixin, "field 'mLoginWeixin' and method 'onViewClicked'");
        target.mLoginWeixin = Utils.castView(view, R.id.btn_login_weixin, "field 'mLoginWeixin'", NoCrashImageView.class);
        this.loginWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    /**
     * Clears in a fixed order. It first takes target and nulls it, so a repeated call hits the
     * IllegalStateException. It then nulls all sixteen fragment fields. Last, it removes each of
     * the eight listeners, because those listeners capture the fragment and would otherwise keep
     * it reachable through the views.
     */
    @CallSuper
    @Override
    public void unbind() {
        MobileLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOneClickLogin = null;
        target.btnVerificationCodeLogin = null;
        target.clPhoneLoginTypeContainer1 = null;
        target.clPhoneLoginTypeContainer2 = null;
        target.toolbar = null;
        target.tietPhoneNumber = null;
        target.tilPhoneNumber = null;
        target.tietVerificationCode = null;
        target.tilVerificationCode = null;
        target.tvTimeCountDown = null;
        target.tvLogin = null;
        target.ivBackground = null;
        target.mLoginEmail = null;
        target.mLoginQQ = null;
        target.mLoginWeibo = null;
        target.mLoginWeixin = null;

        // Each listener is removed before its reference is dropped; once the field is null, the
        // binding has no way left to reach that view.
        oneClickLoginView.setOnClickListener(null);
        oneClickLoginView = null;
        verifyCodeLoginView.setOnClickListener(null);
        verifyCodeLoginView = null;
        timeCountDownView.setOnClickListener(null);
        timeCountDownView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        loginEmailView.setOnClickListener(null);
        loginEmailView = null;
        loginQQView.setOnClickListener(null);
        loginQQView = null;
        loginWeiboView.setOnClickListener(null);
        loginWeiboView = null;
        loginWeixinView.setOnClickListener(null);
        loginWeixinView = null;
    }
}
