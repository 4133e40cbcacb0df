/*
 * Runs the email part of the login screen as one fragment whose visible fields are switched by a
 * State value: a landing view, sign-up, login, a reset request that emails a verification code,
 * and a new-password form. Clicks and keyboard actions are routed by the current state to
 * validators, which mark TextInputLayout errors or call ApiClient. API callbacks turn their
 * results into integer message codes for a Handler, which shows toasts, sets errors, changes state
 * or finishes the activity. The reset flow needs a fixed order: requesting a code stores
 * sessionId, accepting the code stores savedEmail, and the final reset call uses both.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.glide.GlideHelper;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.api.ApiClient;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.KeyboardListener;
import com.sysalor.drawshow.interfaces.SimpleTextWatcher;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.service.VisibilityEvent;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.service.NotificationData;
import com.sysalor.drawshow.view.TimeCountUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lives inside LoginActivity: showLoading casts the host activity to LoginActivity, and the
 * keyboard and back handling cast it to BaseAppCompatActivity.
 */
public class EmailLoginFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy, so the bound view fields
     * can be used only between those two calls.
     */
    private Unbinder unbinder;

    /**
     * Each value stands for one screen layout, built by setState. Transitions go DEFAULT to
     * SIGN_UP, LOGIN or RESET_PASSWORD, and RESET_PASSWORD to NEW_PASSWORD; back from any of them
     * returns to DEFAULT.
     */
    enum State {
        DEFAULT,
        SIGN_UP,
        LOGIN,
        RESET_PASSWORD,
        NEW_PASSWORD
    }

    /**
     * Read by onClick, onEditorAction and goBack to decide what an action means. setState writes
     * it, except for the first value, which setupViews assigns directly.
     */
    private State state;
    /**
     * Set to true in onViewCreated. In SIGN_UP it keeps the title visible and leaves the logo
     * INVISIBLE, so it still takes up space, instead of GONE.
     */
    private boolean showTitle;

    @BindView(R.id.image_ks)
    ImageView logoImageView;

    @BindView(R.id.auth_layout_join_ks)
    View mTitleView;

    @BindView(R.id.fragment_auth_field_email)
    EditText mEmailEditText;

    @BindView(R.id.fragment_auth_field_password)
    EditText mPasswordEditText;

    @BindView(R.id.fragment_auth_sign_up_email_field_nickname)
    EditText mNameEditText;

    @BindView(R.id.auth_layout_or_divider)
    View mDividerView;

    @BindView(R.id.fragment_auth_sign_up_terms)
    TextView mLicenseTextView;

    @BindView(R.id.fragment_auth_sign_up_root_email)
    Button mEmailLoginBtn;

    @BindView(R.id.tv_sign_in)
    Button mLoginTipTextView;

    @BindView(R.id.fragment_auth_sign_up_layout_login)
    View mLoginTipView;

    @BindView(R.id.email_inputLayout)
    TextInputLayout mEmailInputLayout;

    @BindView(R.id.password_inputLayout)
    TextInputLayout mPasswordInputLayout;

    @BindView(R.id.nickNameInputLayout)
    TextInputLayout mNameInputLayout;

    @BindView(R.id.fragment_auth_sign_up_confirm)
    TextView mLoginTextView;

    @BindView(R.id.fragment_auth_log_in_forgotten_pwd)
    TextView mForgetTextView;

    @BindView(R.id.reset_password_header)
    TextView mResetPasswordTextView;

    @BindView(R.id.edittext_new_password)
    EditText mNewPasswordEditText;

    @BindView(R.id.newPasswordInputLayout)
    TextInputLayout mNewPasswordInputLayout;

    @BindView(R.id.iv_back)
    ImageView mBack;

    @BindView(R.id.foregroud)
    View mForeground;

    @BindView(R.id.image_sign_up)
    ImageView mBackGroundImage;

    @BindView(R.id.verificationInputLayout)
    TextInputLayout mVerificationInputLayout;

    @BindView(R.id.rl_verification)
    ConstraintLayout mRlverification;

    @BindView(R.id.edittext_verification)
    EditText mVerificationCodeTextView;

    @BindView(R.id.textview_get_verification)
    TextView mSendVerificationCodeTextView;

    /**
     * Created on the first code request and reused afterwards, so a second request restarts the
     * same countdown on the same TextView.
     */
    private TimeCountUtil verificationTimer;
    /**
     * Server session returned by a successful code request. verifyCode and resetPassword both
     * append it as ";jsessionid=" to their paths, so a code must have been requested before either
     * call.
     */
    private String sessionId;
    /**
     * Email captured when the server accepts the code. NEW_PASSWORD hides the email field, so
     * resetPassword and the login that follows read this value, not the field.
     */
    private String savedEmail;


    /**
     * Every API result comes back here as a what code: 0 close, 1 or 2 sign-up result, 3, 4, 9 or
     * 10 login result, 5 or 6 code check, 7 code sent. UI work therefore runs on the looper of the
     * thread that created the fragment. The callback always returns true, so unknown codes are
     * consumed silently.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // close the login page
                    LogUtil.logDebug("login", "成功");
                    // The fragment may already be detached when the delayed close fires; in that
                    // case nothing is finished.
                    if (getActivity() == null)
                        return true;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case 1: // sign-up succeeded
                    showLoading(false);
                    ToastUtil.makeText(getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    // Waits 500 ms before posting code 0, so the success toast is visible before
                    // the activity closes with RESULT_OK.
                    handler.sendEmptyMessageDelayed(0, 500);
                    break;
                case 2: // sign-up failed
                    showLoading(false);
                    // msg.obj carries either a string resource text or the server's message from
                    // register(), and it is shown both as the email field error and as a toast.
                    setLayoutError(mEmailInputLayout, (String) msg.obj);
                    mEmailEditText.requestFocus();
                    ToastUtil.makeText((CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 3: // login succeeded
                    showLoading(false);
                    // Both events go out before finish(), so subscribers elsewhere hear about the
                    // new login even though this screen closes straight away.
                    EventBus.getDefault().post(new SyncEvent());
                    EventBus.getDefault().post(new EmptyTag());
                    ToastUtil.makeText(getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case 4: // login request failed
                    showLoading(false);
                    ToastUtil.makeText(getString(R.string.error_request_timed_out), Toast.LENGTH_SHORT).show();
                    break;
                case 5: // verification code accepted
                    // setState runs first and hides the email field, but the field still holds its
                    // text, so reading it on the next line captures the address that was verified.
                    setState(State.NEW_PASSWORD);
                    savedEmail = mEmailEditText.getText().toString();
                    break;
                case 6: // verification code rejected
                    showLoading(false);
                    ToastUtil.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 7: // verification code sent
                    mVerificationCodeTextView.requestFocus();
                    ToastUtil.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    mEmailEditText.requestFocus();
                    ToastUtil.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 9: // wrong password
                    showLoading(false);
                    mPasswordEditText.requestFocus();
                    // Uses the local string, not msg.obj, so the server's message for this code is
                    // ignored.
                    setLayoutError(mPasswordInputLayout, getString(R.string.error_incorrect_password));
                    break;
                case 10:
                    showLoading(false);
                    ToastUtil.makeText(R.string.Verification_code_error).show();
                    break;
            }
            return true;
        }
    });


    /**
     * obtainMessage reuses pooled Message objects. msg lands in Message.obj, which the handler
     * casts back to String or CharSequence.
     */
    private void sendMessage(int what, String msg) {
        handler.obtainMessage(what, msg).sendToTarget();
    }

    /**
     * Enables the error area before setting the text, so the message appears under the field.
     */
    private void setLayoutError(TextInputLayout parent, CharSequence message) {
        parent.setErrorEnabled(true);
        parent.setError(message);
    }

    /**
     * Called with null and false to remove both the error text and the space kept for it.
     */
    private void setLayoutErrorEnabled(TextInputLayout parent, CharSequence message, boolean enabled) {
        parent.setErrorEnabled(enabled);
        parent.setError(message);
    }

    /**
     * Any edit to the field clears its layout's error, so a validation message stays only until
     * the user starts correcting the input.
     */
    private void clearErrorOnTextChange(EditText editText, final TextInputLayout parent) {

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setLayoutErrorEnabled(parent, null, false);
            }
        });
    }

    /**
     * Every state sets the visibility of nearly every view explicitly, so the result does not
     * depend on which state came before. NEW_PASSWORD changes the password hint and clears fields,
     * and DEFAULT undoes those changes.
     */
    private void setState(State state) {
        this.state = state;
        switch (this.state) {
            case DEFAULT:
                mEmailInputLayout.setVisibility(View.GONE);
                mEmailEditText.setVisibility(View.GONE);
                mPasswordInputLayout.setVisibility(View.GONE);
                mPasswordEditText.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTextView.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                mTitleView.setVisibility(View.VISIBLE);
                mEmailLoginBtn.setVisibility(View.VISIBLE);
                mLoginTipView.setVisibility(View.VISIBLE);
                // Restores the hint that NEW_PASSWORD replaces with new_password_hint.
                mPasswordInputLayout.setHint(getString(R.string.edit_profile_password));
                // Drops a code typed during a reset attempt, so a new reset starts empty.
                mVerificationCodeTextView.setText("");
                break;
            case SIGN_UP:
                logoImageView.setVisibility(showTitle ? View.INVISIBLE : View.GONE);
                mTitleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
                mLoginTextView.setBackgroundResource(R.drawable.bg_login_register);
                mEmailLoginBtn.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);

                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                mNameInputLayout.setVisibility(View.VISIBLE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.VISIBLE);
                mLicenseTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setText(R.string.social_auth_button);
                mLoginTipView.setVisibility(View.GONE);

                break;
            case LOGIN:
                logoImageView.setVisibility(View.INVISIBLE);
                mTitleView.setVisibility(View.GONE);
                mLoginTextView.setBackgroundResource(R.drawable.bg_login_sign_in);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                mDividerView.setVisibility(View.VISIBLE);
                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                mForgetTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setText(R.string.social_auth_log_in);
                // Prefills from the preferences keys "mail" and "pwd", falling back to empty text.
                // The reset flow overwrites these values after calling setState.
                mEmailEditText.setText(PrefsUtils.getString(getContext(), "mail", ""));
                mPasswordEditText.setText(PrefsUtils.getString(getContext(), "pwd", ""));
                break;
            case RESET_PASSWORD:
                mTitleView.setVisibility(View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mPasswordInputLayout.setVisibility(View.GONE);
                mPasswordEditText.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);


                // The email field and the code row are shown together, because
                // requestVerificationCode and submitVerificationCode both read the email field.
                mRlverification.setVisibility(View.VISIBLE);
                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mResetPasswordTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setText(R.string.password_forgotten_reset_btn);
                break;
            case NEW_PASSWORD:
                mTitleView.setVisibility(View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                // The old password field is reused as the first new-password entry; resetPassword
                // requires it to equal mNewPasswordEditText.
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);

                mPasswordEditText.setText("");
                mForgetTextView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);
                mEmailInputLayout.setVisibility(View.GONE);
                mEmailEditText.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.VISIBLE);
                mNewPasswordEditText.setText("");
                mNewPasswordInputLayout.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                // The hint is changed here because the field is shared with login, and DEFAULT
                // restores it.
                mPasswordInputLayout.setHint(getString(R.string.new_password_hint));

                mLoginTextView.setText(R.string.login_4);
                break;
        }

    }

    /**
     * Registers the keyboard listener only while an activity is attached, then loads the
     * background and prepares the views. setupViews relies on the bound fields, which onCreateView
     * has already filled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        KeyboardListener keyboardListener = new KeyboardListener();
        if (getActivity() != null) {
            keyboardListener.setKeyboardListener(getActivity(), (keyboardVisible, keyboardHeight) ->
                    onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight));
        }

        showTitle = true;

        loadBackgroundImage();
        setupViews();
    }

    /**
     * Starts the countdown before sending the request, so the button shows progress at once. The
     * timer runs 60000 ms in 1000 ms ticks, which is 60 one-second updates.
     */
    private void sendVerificationCode(String email) {
        if (verificationTimer == null) {
            verificationTimer = new TimeCountUtil(getActivity(), 60000, 1000, mSendVerificationCodeTextView);
        }
        verificationTimer.setEndDes(getString(R.string.resend_verification));
        verificationTimer.setProgressDes(getResources().getString(R.string.action_recover_again));
        verificationTimer.start();
        ApiClient.getInstance().sendVerificationCode(this, email, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseBean baseBean = (BaseBean) o;
                // sessionId and the confirmation toast are set only when getSuccess() is "000";
                // any other reply leaves the countdown running and sessionId unchanged.
                if ("000".equals(baseBean.getSuccess())) {
                    sessionId = baseBean.getSessionId();
                    sendMessage(7, getString(R.string.success_verification_code));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Cancels the countdown and calls onFinish by hand, so the resend label comes back
                // at once rather than after the full 60 seconds.
                verificationTimer.cancel();
                verificationTimer.onFinish();
            }
        });
    }

    private void verifyCode(String email, String code) {
        showLoading(true);
        // The server session is carried in the path, e.g. sessionId "ab12" gives
        // "newVerifyVerificationCode;jsessionid=ab12".
        String urlStr = "newVerifyVerificationCode;jsessionid=" + sessionId;
        ApiClient.getInstance().verifyCode(this, urlStr, code, email, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                BaseBean baseBean = (BaseBean) o;
                // A "000" reply posts code 5, which moves to NEW_PASSWORD; every other reply, and
                // a network error, posts code 6 with a toast.
                if ("000".equals(baseBean.getSuccess())) {
                    sendMessage(5, getString(R.string.send_success));
                } else {
                    sendMessage(6, getString(R.string.code_error));
                }
                showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                sendMessage(6, getString(R.string.send_fail));
            }
        });
    }

    /**
     * signUp disables the confirm view before calling this; both outcomes re-enable it, so exactly
     * one request can be in flight.
     */
    private void register(String name, String email, String password) {
        showLoading(true);

        ApiClient.getInstance().register(EmailLoginFragment.this, name, email, password, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                UserBean userBean = (UserBean) o;
                mLoginTextView.setEnabled(true);
                // "000" posts code 1, and "002" posts code 2 with the already-registered text. Any
                // other value shows the server's own message as the email error.
                if ("000".equals(userBean.getSuccess())) {
                    sendMessage(1, getString(R.string.register_success));
                } else if ("002".equals(userBean.getSuccess())) {
                    sendMessage(2, getString(R.string.email_registered));
                } else {
                    sendMessage(2, userBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginTextView.setEnabled(true);
                sendMessage(2, getString(R.string.register_error));
            }
        });
    }

    /**
     * Does nothing when detached, so late callbacks do not crash while hiding the progress
     * indicator.
     */
    private void showLoading(boolean show) {
        if (getActivity() != null)
            ((LoginActivity) getActivity()).showProgress(show);
    }

    /**
     * When the keyboard closes, the host activity hides the system UI again; keyboardHeight is not
     * used.
     */
    private void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {
        if (!keyboardVisible) {
            ((BaseAppCompatActivity) getActivity()).hideSystemUi();
        }
    }

    /**
     * Only IME_ACTION_GO and IME_ACTION_NEXT are handled here. Returning false passes the action
     * on to the default editor behaviour.
     */
    @OnEditorAction({R.id.fragment_auth_field_password,
            R.id.fragment_auth_field_email,
            R.id.fragment_auth_sign_up_email_field_nickname,
            R.id.edittext_verification,
            R.id.edittext_new_password})
    public boolean onEditorAction(EditText editText, int actionId) {
        if (EditorInfo.IME_ACTION_GO == actionId) {
            switch (editText.getId()) {
                case R.id.fragment_auth_field_password:
                    // In SIGN_UP the password field also sends GO but only breaks, so sign-up is
                    // started from the nickname field instead.
                    if (state == State.LOGIN) {
                        login();
                        return true;
                    }
                    break;
                case R.id.edittext_new_password:
                    resetPassword();
                    if (getActivity() != null)
                        ((BaseAppCompatActivity) getActivity()).hideSoftKeyboard();
                    return true;
                case R.id.edittext_verification:
                    submitVerificationCode();
                    if (getActivity() != null)
                        ((BaseAppCompatActivity) getActivity()).hideSoftKeyboard();
                    return true;
                case R.id.fragment_auth_sign_up_email_field_nickname:
                    signUp();
                    return true;
            }
        } else if (EditorInfo.IME_ACTION_NEXT == actionId && editText.getId() == R.id.fragment_auth_field_email) {
            mPasswordEditText.requestFocus();
            if (state == State.RESET_PASSWORD){
                mVerificationCodeTextView.requestFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * EventBus subscriber, active only while registered between onCreateView and onDestroy. It
     * hands the event to postToast.
     */
    @Subscribe
    public void OnToastInfo(NotificationData toastEvent) {
        postToast(toastEvent);
    }

    /**
     * Used for both the back button and iv_back. DEFAULT closes the host activity, and every other
     * state returns to DEFAULT. It always returns true, so the caller treats back as handled.
     */
    public boolean goBack() {
        switch (state) {
            case DEFAULT:
                if (getActivity() != null)
                    ((LoginActivity) getActivity()).finish();
                break;
            case SIGN_UP:
            case LOGIN:
            case RESET_PASSWORD:
                setState(State.DEFAULT);
            case NEW_PASSWORD:
                setState(State.DEFAULT);
                break;
        }
        return true;
    }


    /**
     * Posting through the handler moves the toast onto its looper whatever thread delivered the
     * event.
     */
    public void postToast(final NotificationData toastEvent) {
        handler.post(() -> showToast(toastEvent));
    }

    /**
     * Important events are skipped. A non-zero unreadCount wins over the title, and when the title
     * is empty nothing is shown.
     */
    private static void showToast(NotificationData toastEvent) {
        if (toastEvent.important)
            return;
        ToastUtil toast;
        if (toastEvent.unreadCount != 0)
            toast = ToastUtil.makeText(toastEvent.unreadCount);
        else {
            if (NumberUtils.isNotEmpty(toastEvent.title))
                toast = ToastUtil.makeText(toastEvent.title);
            else
                return;
        }
        toast.show();

    }

    /**
     * The three entry views only choose a next state. The confirm view acts on the current state,
     * and in DEFAULT it does nothing because next stays null.
     */
    @OnClick({R.id.fragment_auth_sign_up_root_email,
            R.id.tv_sign_in,
            R.id.fragment_auth_log_in_forgotten_pwd,
            R.id.fragment_auth_sign_up_confirm,
            R.id.iv_back,
            R.id.textview_get_verification})
    public void onClick(View view) {
        State next = null;

        switch (view.getId()) {
            case R.id.fragment_auth_sign_up_root_email:
                next = State.SIGN_UP;
                break;
            case R.id.tv_sign_in:
                next = State.LOGIN;
                break;
            case R.id.fragment_auth_log_in_forgotten_pwd:
                next = State.RESET_PASSWORD;
                break;
            case R.id.fragment_auth_sign_up_confirm:
                switch (state) {
                    case SIGN_UP:
                        signUp();
                        return;
                    case LOGIN:
                        login();
                        return;
                    case RESET_PASSWORD:
                        submitVerificationCode();
                        return;
                    case NEW_PASSWORD:
                        resetPassword();
                        return;
                }
                break;
            case R.id.iv_back:
                goBack();
                return;
            case R.id.textview_get_verification:
                requestVerificationCode();
                return;
        }
        if (next != null) {
            setState(next);
        }
    }

    /**
     * Underlines the forgotten-password text and attaches the error-clearing watchers. It sets
     * state directly, without setState, so the first layout comes from the inflated XML.
     */
    private void setupViews() {
        mForgetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearErrorOnTextChange(mPasswordEditText, mPasswordInputLayout);
        clearErrorOnTextChange(mEmailEditText, mEmailInputLayout);
        clearErrorOnTextChange(mNameEditText, mNameInputLayout);
        clearErrorOnTextChange(mVerificationCodeTextView, mVerificationInputLayout);
        clearErrorOnTextChange(mNewPasswordEditText, mNewPasswordInputLayout);
        state = State.DEFAULT;
        logoImageView.setVisibility(View.INVISIBLE);
    }



    /**
     * Shows the bg_login placeholder and cross-fades to the remote image over 2000 ms. A half-size
     * thumbnail request runs alongside the full one.
     */
    private void loadBackgroundImage() {
        final RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.bg_login)
                .signature(new ObjectKey(UUID.randomUUID().toString()));// random signature so the image is never taken from the cache
        GlideHelper.with(this).load(App.BASE_SOURCE_URL + "login.l")
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(2000).setCrossFadeEnabled(true)))
                .apply(requestOptions)
                .thumbnail(0.5f)
                .into(mBackGroundImage);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. For example, empty name and bad
     * email marks only the name field. Password must pass isValidPassword and must not be isWeak.
     */
    public void signUp() {
        final String name = mNameEditText.getText().toString();
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        boolean isCancel = false;
        View view = null;

        if (TextUtils.isEmpty(name)) {
            setLayoutError(mNameInputLayout, getString(R.string.error_field_required));
            view = mNameEditText;
            isCancel = true;
        } else if (TextUtils.isEmpty(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_field_required));
            view = mEmailEditText;
            isCancel = true;
        } else if (!NumberUtils.isEmail(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_invalid_email));
            view = mEmailEditText;
            isCancel = true;
        } else if (TextUtils.isEmpty(password)) {
            setLayoutError(mPasswordInputLayout, getString(R.string.error_field_required));
            view = mPasswordEditText;
            isCancel = true;
        } else if (!NumberUtils.isValidPassword(password) || NumberUtils.isWeak(password)) {
            setLayoutError(mPasswordInputLayout, getString(R.string.password_tip));
            view = mPasswordEditText;
            isCancel = true;
        }

        if (isCancel) {
            view.requestFocus();
        } else {
            // Disabled here and re-enabled in register()'s callbacks, which blocks a second tap
            // while the request runs.
            mLoginTextView.setEnabled(false);
            register(name, email, password);
        }
    }

    /**
     * Clears old errors first. Unlike signUp, every check runs and can mark its field, and later
     * checks overwrite focusView, so an email error takes focus over a password error.
     */
    private void login() {
        setLayoutErrorEnabled(mEmailInputLayout, null, false);
        setLayoutErrorEnabled(mPasswordInputLayout, null, false);

        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // An empty password skips the format check; it is still passed to isWeak below.
        if (!TextUtils.isEmpty(password) && !NumberUtils.isValidPassword(password)) {
            setLayoutError(mPasswordInputLayout, getString(R.string.password_tip));
            focusView = mPasswordEditText;
            cancel = true;
        }
        if (NumberUtils.isWeak(password)) {
            setLayoutError(mPasswordInputLayout, getString(R.string.password_tip));
            focusView = mPasswordEditText;
            cancel = true;
        }
        if (TextUtils.isEmpty(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;
        } else if (!NumberUtils.isEmail(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            showLoading(true);

            ApiClient.getInstance().login(EmailLoginFragment.this, email, password, createLoginCallback());
        }
    }

    /**
     * Shared by login() and by the automatic login after a password reset. It maps "000" to 3,
     * "001" to 9 and "002" to 10, and maps any request error to 4.
     */
    public ApiCallback<UserBean> createLoginCallback() {
        return new ApiCallback() {
            @Override
            public void onNext(Object o) {
                UserBean userBean = (UserBean) o;
                if ("000".equals(userBean.getSuccess())) {
                    sendMessage(3, userBean.getMsg());
                } else if ("001".equals(userBean.getSuccess())) {
                    sendMessage(9, userBean.getMsg());
                } else if ("002".equals(userBean.getSuccess())) {
                    sendMessage(10, userBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                sendMessage(4, getString(R.string.error_request_timed_out));
            }
        };
    }

    /**
     * Validates only the email before sendVerificationCode; the countdown starts only when the
     * address passes NumberUtils.isEmail.
     */
    public void requestVerificationCode() {
        String email = mEmailEditText.getText().toString();
        boolean isCancel = false;
        View view = null;

        if (TextUtils.isEmpty(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_field_required));
            view = mEmailEditText;
            isCancel = true;
        } else if (!NumberUtils.isEmail(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_invalid_email));
            view = mEmailEditText;
            isCancel = true;
        }
        if (isCancel) {
            view.requestFocus();
        } else {
            sendVerificationCode(email);
        }
    }

    /**
     * Both trimmed fields must be non-empty and valid, the first must not be weak, and the two
     * must be equal. Each failed check returns early with one error. The request sends the typed
     * code, savedEmail and the session path.
     */
    public void resetPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        if (password.length() <= 0 || !NumberUtils.isValidPassword(password)) {
            setLayoutError(mPasswordInputLayout, getString(R.string.password_tip));
            return;
        }
        if (NumberUtils.isWeak(password)){
            setLayoutError(mPasswordInputLayout, getString(R.string.password_tip));
            return;
        }
        String newPwd = mNewPasswordEditText.getText().toString().trim();
        if (newPwd.length() <= 0 || !NumberUtils.isValidPassword(newPwd)) {
            setLayoutError(mNewPasswordInputLayout, getString(R.string.password_tip));
            return;
        }

        if (!password.equals(newPwd)) {
            setLayoutError(mNewPasswordInputLayout, getString(R.string.two_new_password_hint));
            return;
        }

        showLoading(true);
        String urlStr = "resetPassword;jsessionid=" + sessionId;
        ApiClient.getInstance().resetPassword(urlStr, mVerificationCodeTextView.getText().toString(), savedEmail, password, new ApiCallback() {
            @Override
            public void onNext(Object o) {
                BaseBean baseBean = (BaseBean) o;
                ToastUtil.makeText("000".equals(baseBean.getSuccess()) ? R.string.password_change_successfull : R.string.reset_password_fail, Toast.LENGTH_SHORT).show();
                // On success it switches to LOGIN first, because setState prefills the fields from
                // preferences. It then overwrites them with savedEmail and empty passwords and
                // logs in with the new password through createLoginCallback.
                if ("000".equals(baseBean.getSuccess())) {
                    showLoading(false);
                    setState(State.LOGIN);
                    mEmailEditText.setText(savedEmail);
                    mPasswordEditText.setText("");
                    mNewPasswordEditText.setText("");
                    // Turned back on for the login request after the reset's own loading has been
                    // cleared; onCompleted also hides the indicator.
                    showLoading(true);
                    ApiClient.getInstance().login(EmailLoginFragment.this, savedEmail, password, createLoginCallback());
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                ToastUtil.makeText(R.string.send_fail).show();
            }

            @Override
            public void onCompleted() {
                showLoading(false);
            }
        });
    }

    /**
     * Both the email and the code are checked, so both fields can show errors; the code check runs
     * last and so takes focus.
     */
    public void submitVerificationCode() {
        boolean isCancel = false;
        View view = null;

        String email = mEmailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_field_required));
            view = mEmailEditText;
            isCancel = true;
        } else if (!NumberUtils.isEmail(email)) {
            setLayoutError(mEmailInputLayout, getString(R.string.error_invalid_email));
            view = mEmailEditText;
            isCancel = true;
        }

        String verification = mVerificationCodeTextView.getText().toString();
        if (TextUtils.isEmpty(verification)) {
            setLayoutError(mVerificationInputLayout, getString(R.string.error_field_required));
            view = mVerificationCodeTextView;
            isCancel = true;
        }

        if (isCancel) {
            view.requestFocus();
        } else {
            verifyCode(email, verification);
        }
    }

    /**
     * Reacts only when the current user's type string equals "2". A success toast is shown either
     * way, and event.enabled decides whether the page also closes after 500 ms.
     */
    @Subscribe
    public void onLoginResult(VisibilityEvent event) {

        if ("2".equals(App.getInstance().getsUser().getCustInfo().getUserType())) {
            if (event.enabled) {
                ToastUtil.makeText(R.string.login_success).show();
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                ToastUtil.makeText(R.string.login_success).show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_login_fragment, container, false);
        // EventBus rejects a second registration of the same subscriber, and onCreateView can run
        // again for the same fragment instance, hence the guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass call, so no event is delivered while the fragment is
        // being torn down. The ButterKnife bindings are released last.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unbinder.unbind();
    }
}
