/*
 * Lets the user request an SMS verification code for a phone number and then log in with that
 * number and code. onCreateView reuses one inflated root view and binds the widgets to it.
 * onViewCreated wires the toolbar back button, restores a saved countdown and number from
 * PrefsUtils, and attaches live number validation. The send button validates the number, stores
 * it, requests the code and starts a 60-second resend countdown. The login button validates again
 * and hands the number, the code and a masked number to LoginActivity, while the back button saves
 * the remaining countdown and hides this fragment rather than removing it.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.interfaces.SimpleTextWatcher;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.TimeCountUtil;

/**
 * Screen for logging in with a phone number and SMS code. It keeps its inflated view between view
 * recreations and stores the countdown and the number in PrefsUtils so they survive the fragment being
 * hidden and shown.
 */
public class PhoneNumberLoginFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tiet_phone_number)
    EditText tietPhoneNumber;
    @BindView(R.id.til_phone_number)
    TextInputLayout tilPhoneNumber;
    @BindView(R.id.tiet_verification_code)
    EditText tietVerificationCode;
    @BindView(R.id.til_verification_code)
    TextInputLayout tilVerificationCode;
    @BindView(R.id.tv_time_count_down)
    TextView tvTimeCountDown;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    Unbinder unbinder;

    /**
     * Null until a code is first requested or a saved countdown is restored; the back button and
     * timeCountDownCancel check for null before using it.
     */
    private TimeCountUtil timeCountDown;
    /**
     * Survives onDestroyView, so the same inflated hierarchy, and the text already typed into its
     * fields, is reused when the view is created again.
     */
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // A view can have only one parent, so the kept view is detached from its old container
            // before the fragment manager attaches it to the new one; otherwise adding it would
            // throw an IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.frag_phone_number_login, container, false);
        }
        // Binding is redone on every creation because onDestroyView unbinds and nulls the bound
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches that reach the root, so taps on empty areas do not pass
        // through to views behind this screen.
        return true;
    }

    /**
     * 执行点击事件
     *
     * @param view 控件view
     */
    @OnClick({R.id.tv_time_count_down, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_count_down:
                String phoneNumber = tietPhoneNumber.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_not_empty));
                    return;
                }
                if (!NumberUtils.isPhoneNumber(phoneNumber)) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
                    return;
                }
                // The number is saved before the request so onViewCreated can refill the field the
                // next time the view is created.
                PrefsUtils.putString(getContext(), "phone_number", phoneNumber);
                DsApi.getInstance().getPhoneVerificationCode(this, phoneNumber, new SubscriberCallBack<BaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.makeText(R.string.login_phone_server_exception).show();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The sent toast appears only when "000".endsWith(getSuccess()) is true;
                        // any other value shows the server error toast.
                        if ("000".endsWith(baseBean.getSuccess())) {
                            ToastUtil.makeText(getString(R.string.login_phone_staute_send) + phoneNumber).show();
                        } else {
                            ToastUtil.makeText(R.string.login_phone_server_exception).show();
                        }
                    }
                });

                // The countdown starts as soon as the request is issued, without waiting for its
                // result: 60 000 ms in total, ticking every 1000 ms, shown on the send button.
                timeCountDown = new TimeCountUtil(getActivity(), 60 * 1000, 1000,
                        tvTimeCountDown);
                timeCountDown.setEndDes(getString(R.string.resend_verification));
                timeCountDown.setProgressDes(getResources().getString(R.string.action_recover_again));
                timeCountDown.start();

                break;
            case R.id.tv_login:
                String mobile = tietPhoneNumber.getText().toString();
                if (!NumberUtils.isPhoneNumber(mobile)) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
                    return;
                }
                String verificationCode = tietVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    tilVerificationCode.setError(getString(R.string.login_phone_verification_not_empty));
                    return;
                }

                StringBuilder builder = new StringBuilder(mobile);
                // Masks the middle digits by replacing characters 3 to 6 with stars, so
                // 13812345678 becomes 138****5678.
                builder.replace(3, 7, "****");

                // The activity receives the raw number, the trimmed code and the masked number;
                // the cast requires that this fragment is hosted by LoginActivity.
                DsApi.getInstance().loginAction(this, "mobile");
                ((LoginActivity) getActivity()).loginDrawShow(2, "DrawShow", "password", mobile, "mobile", verificationCode,
                        builder.toString());
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        toolbar.setNavigationOnClickListener(v -> {
            if (timeCountDown != null) {
                // The remaining time is read before cancelling, so the saved value reflects the
                // countdown as it stood when back was pressed.
                long currentTime = timeCountDown.getCurrentTime();
                LogUtil.logDebug("倒计时", currentTime);
                timeCountDownCancel();
                // Integer division means only 2000 ms or more is kept; for example 1500 ms gives
                // 1, which is not greater than 1, so 0 is stored and no countdown is restored
                // later.
                if (currentTime / 1000 > 1) {
                    PrefsUtils.putLong(getContext(), "time_count_down", currentTime);
                } else {
                    PrefsUtils.putLong(getContext(), "time_count_down", 0L);
                }
            }
            // The fragment is found by its tag and hidden, so the instance, its kept view and its
            // state stay in the fragment manager; commitAllowingStateLoss lets the transaction go
            // through even after the activity's state has been saved.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("phone_number_login");
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.alpha_login_mobile_enter, R.anim.alpha_login_mobile_exit)
                    .hide(fragment)
                    .commitAllowingStateLoss();
        });

        tilPhoneNumber.setErrorTextAppearance(R.style.errorAppearance);
        tilVerificationCode.setErrorTextAppearance(R.style.errorAppearance);

        // Resumes an unfinished countdown saved by the back button, starting from the stored
        // remaining milliseconds; the stored value is not reset here.
        long countDown = PrefsUtils.getLong(getContext(), "time_count_down", 0L);
        if (countDown / 1000 > 1) {
            timeCountDown = new TimeCountUtil(getActivity(), countDown, 1000, tvTimeCountDown);
            timeCountDown.setEndDes(getString(R.string.resend_verification));
            timeCountDown.setProgressDes(getResources().getString(R.string.action_recover_again));
            timeCountDown.start();
        }

        String mobile = PrefsUtils.getString(getContext(), "phone_number", "");
        if (!TextUtils.isEmpty(mobile)) {
            // The number is set before the watcher below is attached, so refilling the field
            // raises no validation error.
            tietPhoneNumber.setText(mobile);
        }

        tietPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every keystroke; once the number is valid, an empty string is
                // passed to setError to clear the message.
                if (!NumberUtils.isPhoneNumber(s.toString())) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
                } else {
                    tilPhoneNumber.setError("");
                }
            }
        });
    }

    /**
     * Runs the timer's finish handler and then stops further ticks; with a null timer it does
     * nothing.
     */
    private void timeCountDownCancel() {
        if (timeCountDown != null) {
            timeCountDown.onFinish();
            timeCountDown.cancel();
        }
    }

}
