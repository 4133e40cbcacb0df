/*
 * Drives a sign-in screen that moves between a chooser, e-mail sign-up, e-mail login, a two-step
 * password reset and QQ, WeChat, Facebook and Google sign-in. The state field decides which
 * widgets switchState shows and which submit method the main button calls. Network answers reach
 * the UI either directly in ApiSubscriber callbacks or as numbered messages posted to handler.
 * Every successful path ends either in message 0 or in createLoginCallback calling finish.
 * EventBus carries WeChat results, login results and user-info events in and sync events out, so
 * the activity registers in onCreate and unregisters when message 0 closes it or in onDestroy.
 */
package com.sysalor.drawshow.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.QQLoginBean;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WeiXinInfo;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.GlideRequestBuilder;
import com.sysalor.drawshow.interfaces.SimpleTextWatcher;
import com.sysalor.drawshow.thirdparty.thirdlogin.BaseUiListener;
import com.sysalor.drawshow.util.EmojiUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.KeyboardListener;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PackageUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.service.VisibilityEvent;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.service.NotificationData;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.service.PlaceholderTag;
import com.sysalor.drawshow.service.TitledCount;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.CountDownButtonTimer;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册
 */

public class LoginActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_email)
    EditText mEmailEditText;

    @BindView(R.id.et_password)
    EditText mPasswordEditText;

    @BindView(R.id.et_name)
    EditText mNameEditText;
    @BindView(R.id.et_password_new)
    EditText mNewPasswordEditText;
    @BindView(R.id.input_email)
    TextInputLayout mEmailInputLayout;
    @BindView(R.id.input_password)
    TextInputLayout mPasswordInputLayout;
    @BindView(R.id.input_name)
    TextInputLayout mNameInputLayout;
    @BindView(R.id.input_password_new)
    TextInputLayout mNewPasswordInputLayout;
    /**
     * Main submit button; its label, background and the method a tap calls all follow state, and
     * submitSignUp disables it while a registration is in flight.
     */
    @BindView(R.id.btn_signin)
    TextView mLoginTextView;

    @BindView(R.id.tv_licence)
    TextView mLicenseTextView;

    @BindView(R.id.tv_forget)
    TextView mForgetTextView;

    @BindView(R.id.tv_resetpassword)
    TextView mResetPasswordTextView;

    /**
     * Full-screen overlay shown while a request runs; showProgress also makes it swallow taps.
     */
    @BindView(R.id.fl_progress)
    View mProgress;

    @BindView(R.id.divider)
    View mDividerView;
    @BindView(R.id.btn_email_login)
    Button mEmailLoginBtn;
    @BindView(R.id.login_tip)
    Button mLoginTipTextView;

    @BindView(R.id.login_tip_view)
    View mLoginTipView;

    @BindView(R.id.title)
    View mTitleView;

    /**
     * Row holding the verification-code field and the send-code view; visible only in
     * RESET_PASSWORD.
     */
    @BindView(R.id.rl_verification)
    ConstraintLayout mRlverification;
    @BindView(R.id.input_vcode)
    TextInputLayout mVerificationInputLayout;

    @BindView(R.id.tv_send_vcode)
    TextView mSendVerificationCodeTextView;
    @BindView(R.id.et_vcode)
    EditText mVerificationCodeTextView;


    @BindView(R.id.btnLoginQQ)
    NoCrashImageView btnLoginQQ;
    @BindView(R.id.btnLoginWeXin)
    NoCrashImageView btnLoginWeXin;

    @BindView(R.id.btnLoginFacebook)
    ImageView btnLoginFacebook;
    @BindView(R.id.btnLoginGoogle)
    ImageView btnLoginGoogle;
    @BindView(R.id.logo)
    ImageView logoImageView;
    @BindView(R.id.background)
    ImageView mBackgroundImage;

    /**
     * Set to true in onCreate and read only by SIGN_UP, which then shows the title and keeps the
     * logo's space (INVISIBLE) instead of removing both (GONE).
     */
    private boolean showTitle; // 是否显示标题栏

    /**
     * Created once in initThirdPartySdks; handleQqLoginJson stores the QQ access token and openid
     * on it before fetching the user's QQ profile.
     */
    private Tencent tencentAuth;
    private IWXAPI wxApi;
    /**
     * Built on the first code request and reused afterwards, so later taps restart the same
     * 60-second countdown on the send-code view.
     */
    private CountDownButtonTimer codeTimer;
    /**
     * Filled only by a successful sendEmailCode answer and placed into the session argument of
     * both verifyCode and resetPassword, so a code must be requested before either step.
     */
    private String sessionId;
    /**
     * E-mail captured when the code check succeeds (message 5); the reset request and the
     * automatic login after it use this value rather than the current field text.
     */
    String account;
    /**
     * Made anew on each Facebook tap; onActivityResult forwards the Facebook request code to it,
     * so the tap must have happened before that result arrives.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Which form is on screen; initViews sets it to DEFAULT and afterwards only switchState
     * changes it.
     */
    private State state; // login状态

    /**
     * DEFAULT shows the sign-in choices, LOGIN and SIGN_UP are the e-mail forms, RESET_PASSWORD
     * asks for the e-mail and a mailed code, NEW_PASSWORD takes the new password twice.
     */
    public enum State {
        DEFAULT, SIGN_UP, LOGIN, RESET_PASSWORD, NEW_PASSWORD
    }

    /**
     * 提交注册
     */
    public void submitSignUp() {
        // Checks run in the order nickname, e-mail present, e-mail format, password, and the
        // else-if chain stops at the first failure, so only one field error shows; for example an
        // empty nickname with a malformed e-mail reports only the nickname.
        boolean isCancel = false;
        View focusView = null;

        String nickname = mNameEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(nickname)) {
            showFieldError(mNameInputLayout, getString(R.string.err_user_null));
            focusView = mNameEditText;
            isCancel = true; // 昵称不能为空
        } else if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_null));
            focusView = mEmailEditText;
            isCancel = true; //邮箱不能为空
        } else if (!NumberUtils.isEmail(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_input));
            focusView = mEmailEditText;
            isCancel = true; //邮箱格式不正确
        }else if (TextUtils.isEmpty(password)) {
            showFieldError(mPasswordInputLayout, getString(R.string.err_user_null));
            focusView = mPasswordEditText;
            isCancel = true; //密码不能为空
        } else {
            // 密码数字字母
            if (NumberUtils.isValidPassword(password) && !EmojiUtils.containsEmoji(password)) {

            } else {
                showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_formt));
                focusView = mPasswordEditText;
                isCancel = true; // 密码格式不对
            }
        }
        // focusView is set by every failing branch, so it is non-null whenever isCancel is true.
        if (isCancel) {
            focusView.requestFocus();
        } else {
            // Disabled so a second tap cannot send a duplicate registration; both doRegister
            // callbacks enable it again.
            mLoginTextView.setEnabled(false);
            doRegister(nickname, email, password);
        }
    }

    /**
     * 提交发送验证码
     */
    public void submitSendCode() {
        boolean isCancel = false;
        View focusView = null;
        String email = mEmailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_null));
            focusView = mEmailEditText;
            isCancel = true; //邮箱不能为空
        } else if (!NumberUtils.isEmail(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_input));
            focusView = mEmailEditText;
            isCancel = true; //邮箱格式不正确
        }
        if (isCancel) {
            focusView.requestFocus();
        } else {
            // Validation passed: this starts the resend countdown and the e-mail request together.
            requestVerificationCode(email);
        }
    }

    /**
     * 提交校验忘记密码验证码
     */
    public void submitVerifyCode() {
        // Unlike the sign-up form, both checks here always run, so a bad e-mail and an empty code
        // show two errors at once and focus ends on the code field because it is assigned last.
        boolean isCancel = false;
        View focusView = null;
        String email = mEmailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_null));
            focusView = mEmailEditText;
            isCancel = true; //邮箱不能为空
        } else if (!NumberUtils.isEmail(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_input));
            focusView = mEmailEditText;
            isCancel = true; //邮箱格式不正确
        }
        String code = mVerificationCodeTextView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showFieldError(mVerificationInputLayout, getString(R.string.err_user_null));
            focusView = mVerificationCodeTextView;
            isCancel = true; //验证码不能为空
        }
        if (isCancel) {
            focusView.requestFocus();
        } else {
            verifyVerificationCode(email, code);
        }
    }

    /**
     * Both fields are trimmed first, so surrounding spaces never reach the server. Checks go
     * password format, emoji, second field format, then equality; each failure shows a single
     * error and returns without a request.
     */
    public void submitNewPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        // 密码数字字母
        if (password.length() > 0 && NumberUtils.isValidPassword(password)) {
            if (EmojiUtils.containsEmoji(password)) {
                showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_formt));
                return; // 密码格式不对
            }
            String confirmPassword = mNewPasswordEditText.getText().toString().trim();
            if (confirmPassword.length() > 0 && NumberUtils.isValidPassword(confirmPassword)) {
                if (!password.equals(confirmPassword)) {
                    showFieldError(mNewPasswordInputLayout, getString(R.string.err_pwd_no));
                    return; // 两次密码不一致
                }
                showProgress(true);// 显示进度条
                // The session argument uses the sessionId saved by requestVerificationCode, the
                // code still held in the hidden code field and the account saved when that code
                // was verified.
                String sessionIdTemp = "resetPassword;jsessionid=" + sessionId;
                String vcode = mVerificationCodeTextView.getText().toString();
                // ResetPasswordCallback keeps the new password so it can log in with it once the
                // reset succeeds.
                ServerApi.getInstance().resetPassword(sessionIdTemp, vcode, account, password, new ResetPasswordCallback(this,password));
                return;
            }
            showFieldError(mNewPasswordInputLayout, getString(R.string.err_pwd_formt));
            return; // 密码格式不对
        }
        showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_formt));
    }

    /**
     * 提交登录
     */
    private void attemptLogin() {

        // Errors on both fields are cleared first so a message from an earlier attempt doesn't
        // linger.
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        setFieldError(mEmailInputLayout, null, false);
        setFieldError(mPasswordInputLayout, null, false);

        // Store values at the time of the login attempt.
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // 密码数字字母
        if (!TextUtils.isEmpty(password) && !NumberUtils.isValidPassword(password)) {
            showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_formt));
            focusView = mPasswordEditText;
            cancel = true; // 密码格式不对
        }
        if (EmojiUtils.containsEmoji(password)) {
            showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_formt));
            focusView = mPasswordEditText;
            cancel = true; // 密码格式不对
        }

        // E-mail checks come last, so when both fields fail the focus lands on the e-mail field.
        if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailInputLayout,  getString(R.string.err_user_null));
            focusView = mEmailEditText;
            cancel = true; //邮箱不能为空
        } else if (!NumberUtils.isEmail(email)) {
            showFieldError(mEmailInputLayout, getString(R.string.err_user_input));
            focusView = mEmailEditText;
            cancel = true; //邮箱格式不正确
        }

        if (cancel) {
            // 输入错误
            focusView.requestFocus();
        } else {
            showProgress(true); // 显示进度条
            // createLoginCallback hides the progress overlay on every outcome, including a network
            // error.
            ServerApi.getInstance().loginByEmail(this, email, password, createLoginCallback());
        }
    }

    /**
     * Every form state returns to DEFAULT (SIGN_UP, LOGIN and RESET_PASSWORD fall through into the
     * NEW_PASSWORD case); only from DEFAULT does back leave the activity.
     */
    private void handleBack() {
        showProgress(false); //  完成后隐藏进度条
        switch (state) {
            case SIGN_UP:
            case LOGIN:
            case RESET_PASSWORD:
                switchState(State.DEFAULT);
            case NEW_PASSWORD:
                switchState(State.DEFAULT);
                break;
            case DEFAULT:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * runs on the main looper and callbacks post numbered messages here to touch views. Codes: 0
     * close, 1 registered, 2 registration error, 3 logged in, 4 login failed, 5 code verified, 6
     * code rejected, 7 code sent, 8 e-mail unknown, 9 wrong password.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {  // 登录成功

                    // save this first!
                    String action = LoginActivity.this.getIntent().getAction();

                    // The result is set before finish so a caller that used startForResult
                    // receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                    // Only a teacher account opened with the action userCenter is forwarded to
                    // PersonalCenterActivity, passing this page's name as prePageName.
                    if (UserHelper.isTeacherAccount()
                            && "userCenter".equals(action)) {
                        Intent personalCenter = new Intent(LoginActivity.this, PersonalCenterActivity.class);
                        personalCenter.putExtra("prePageName", LoginActivity.this.pageName);
                        startActivity(personalCenter);
                    }

                    // Unregistering before posting PlaceholderTag keeps this activity's own
                    // onUserInfoModify from receiving it and scheduling message 0 a second time.
                    EventBus.getDefault().unregister(LoginActivity.this);
                    EventBus.getDefault().post(new PlaceholderTag());
                    EventBus.getDefault().post(new EmptyTag());
                    return true;
                }
                case 1: { // 注册成功
                    showProgress(false); // 完成后隐藏进度条
                    CustomToast.makeTextRes(R.string.toast_register_success).show();
                    // Half a second later message 0 sets the result and closes, leaving the toast
                    // time to appear.
                    handler.sendEmptyMessageDelayed(0, 500);
                    break;
                }
                case 2: { // 注册失败 Toast
                    showProgress(false); // 完成后隐藏进度条
                    // The message text arrives in obj and is shown both under the e-mail field and
                    // as a toast.
                    showFieldError(mEmailInputLayout, (String) msg.obj);
                    mEmailEditText.requestFocus();
                    CustomToast.makeText((String) msg.obj).show();
                    return true;
                }
                case 3: { // 登录成功 Toast
                    showProgress(false); // 完成后隐藏进度条
                    EventBus.getDefault().post(new SyncEvent());
                    EventBus.getDefault().post(new EmptyTag());
                    PrefsUtils.remove(context, "BlockBean");
                    CustomToast.makeTextRes(R.string.login_success).show();
                    // Same closing path as registration: message 0 runs 500 ms after the toast.
                    handler.sendEmptyMessageDelayed(0, 500);
                    break;
                }
                case 4: { // 登录失败 Toast
                    showProgress(false); // 完成后隐藏进度条
                    CustomToast.makeTextRes(R.string.toast_login_failed).show();
                    return true;
                }
                case 5: { // 验证码验证成功
                    // The e-mail is read after the switch; NEW_PASSWORD only hides the e-mail
                    // field, so its text is still there. The overlay is hidden by
                    // verifyVerificationCode right after it posts this message.
                    switchState(State.NEW_PASSWORD);
                    if (mEmailEditText != null) {
                        account = mEmailEditText.getText().toString();
                    }
                    return true;
                }
                case 6: { // 验证码验证失败 Toast
                    showProgress(false); // 完成后隐藏进度条
                    String msgText = (String) msg.obj;
                    CustomToast.makeText(msgText).show();
                    return true;
                }
                case 7: { // 提交验证码 Toast
                    // Focus moves to the code field so the mailed code can be typed straight away;
                    // the countdown keeps running.
                    String msgText = (String) msg.obj;
                    mVerificationCodeTextView.requestFocus();
                    CustomToast.makeText(msgText).show();
                    return true;
                }
                case 8:{ //邮箱不存在 Toast

                   String msgText = (String) msg.obj;
                   mEmailEditText.requestFocus();
                   CustomToast.makeText(msgText).show();
                 return true;
                 }
                case 9:{  //密码错误
                    showProgress(false); // 完成后隐藏进度条
                    mPasswordEditText.requestFocus();
                    showFieldError(mPasswordInputLayout, getString(R.string.err_pwd_wrong));
                    return true;
                }
            }
            return true;
        }
    });

    /**
     * 注册登录服务的回调
     */
    final ApiSubscriber<UserBean> createLoginCallback() {
        // Each call returns a fresh subscriber shared by the e-mail, reset, QQ, WeChat, Facebook
        // and Google logins, so all of them end the same way. 000 registers the Firebase token
        // with the server, loads the user info, posts SyncEvent and EmptyTag and closes with
        // RESULT_OK; 001 shows the wrong-password error through message 9; 002 toasts that the
        // e-mail is unknown; any other code only hides the overlay.
        return new ApiSubscriber<UserBean>() {
            @Override
            public void onError(Throwable e) {
                showProgress(false); // 完成后隐藏进度条
            }

            @Override
            public void onNext(UserBean result) {
                switch (result.getSuccess()) {
                    case "000": {
                        showProgress(false); // 完成后隐藏进度条
                        // The token arrives asynchronously, possibly after the activity has
                        // finished, and is sent with the login type firebase.
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String fcmToken = instanceIdResult.getToken();
                                ServerApi.getInstance().submitLoginType(fcmToken, "firebase");
                            }
                        });
                        // User info is loaded for the id in the login answer with an empty
                        // subscriber, so its result isn't handled here.
                        ServerApi.getInstance().loadUserInfoSafely(LoginActivity.this, result.getCustInfo().getId(), new ApiSubscriber<>());
                        CustomToast.makeTextRes(R.string.login_success).show();
                        EventBus.getDefault().post(new SyncEvent());
                        EventBus.getDefault().post(new EmptyTag());
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    }
                    case "001": {
                        postHandlerMessage(9, result.getMsg());
                        break;
                    }
                    case "002": {
                        CustomToast.makeTextRes(R.string.err_email_not).show();
                        break;
                    }
                    default:
                        break;
                }
                showProgress(false); //  完成后隐藏进度条
            }
        };
    }

    /**
     * 提交登录未成功  自动清除错误
     */
    private void addErrorClearWatcher(final EditText editText, final TextInputLayout layout) {
        // Any edit clears and disables the field's error, so a message from the last submit
        // disappears as soon as the user types.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setFieldError(layout,  null, false);
            }
        });
    }

    private void showFieldError(TextInputLayout layout, CharSequence msg) {
        setFieldError(layout,msg,true );
    }

    /**
     * Turning error display off together with a null message also removes the space
     * TextInputLayout reserves for the error text.
     */
    private void setFieldError(TextInputLayout input,CharSequence msg,boolean visible){
        input.setErrorEnabled(visible);
        input.setError(msg);
    }

    /**
     * Observable.timer emits once after delay milliseconds and then completes, so the action does
     * its work in onCompleted, as every caller here does; delayThen(500, a) runs a.onCompleted
     * about half a second later.
     */
    final void delayThen(long delay, final ApiSubscriber<Long> action) {
        RxUtil.subscribeManaged(this, rx.Observable.timer(delay, TimeUnit.MILLISECONDS), action);
    }

    /**
     * A null or unsuccessful result is reported through message 4; on success the Google account
     * id and display name are sent as a google third-party login.
     */
    private void handleGoogleResult(GoogleSignInResult data) {
        if (data != null) {
            if (data.isSuccess()) {
                GoogleSignInAccount signInAccount = data.getSignInAccount();
                showProgress(true); //  显示进度条
                ServerApi.getInstance().loginByThirdParty(LoginActivity.this, signInAccount.getId(), "google",
                        signInAccount.getDisplayName(), createLoginCallback());
            } else {
                postHandlerMessage(4, getString(R.string.toast_login_failed));
            }
        } else {
            postHandlerMessage(4, getString(R.string.toast_login_failed));
        }
    }

    /**
     * 加载登录页背景图，并更新缓存的背景图
     */
    private void loadSplashImage() {
        // A random UUID signature gives every load a new cache key, so Glide never serves a cached
        // copy and always reads the current login.l file; index_bg is shown when that file is
        // missing or can't be decoded.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.index_bg)
                .signature(new com.bumptech.glide.signature.ObjectKey(UUID.randomUUID().toString()));

        GlideRequestBuilder<Drawable> drawable = GlideHelper.with(this)
                .load(StorageUtils.getSplashDir() + "login.l");

        // 2000 ms cross-fade; enabling cross-fade lets the old drawable fade out while the new one
        // fades in.
        com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder factory = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(2000); // 透明变换

        factory.setCrossFadeEnabled(true);
        drawable.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(factory))
                .apply(requestOptions)
                .thumbnail(0.5f)  // 加载的缩略图
                .into(mBackgroundImage); //关联ImageView

        // The server answer only replaces or removes the file for the next visit; the image
        // already on screen is not reloaded.
        ServerApi.getInstance().loadAdSplash(new ApiSubscriber<SplashAdBean>() {
            @Override
            public void onNext(SplashAdBean adBean) {
                if ("000".equals(adBean.getSuccess())) {
                    if (!TextUtils.isEmpty(adBean.getUrl())) {
                        // Saved under the same name the loader above reads from the splash
                        // directory.
                        ServerApi.getInstance().downloadFile(adBean.getUrl(), "login.l", new ApiSubscriber<>());
                    } else {
                        // delete old file
                        FileUtils.deletePath(StorageUtils.getSplashDir() + "login.l", true);
                    }
                } else {
                    // delete old file
                    FileUtils.deletePath(StorageUtils.getSplashDir() + "login.l", true);
                }
            }
        });
    }

    private void initViews() {
        // 设置标题栏
        setSupportActionBar(mToolbar);
        // A single space keeps the toolbar title blank.
        getSupportActionBar().setTitle(" ");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        //  监听键盘
        KeyboardListener softKeyBoardListener = new KeyboardListener();
        // When the keyboard closes, the system bars are hidden again, matching the hideSystemUi
        // call in onCreate.
        softKeyBoardListener.setKeyboardListener(this, (isActive, keyboardHeight) -> {
            if (!isActive) {
                hideSystemUi();
            }
        });
        mForgetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // user real-time input verification
        addErrorClearWatcher(mPasswordEditText, mPasswordInputLayout);
        addErrorClearWatcher(mEmailEditText, mEmailInputLayout);
        addErrorClearWatcher(mNameEditText, mNameInputLayout);
        addErrorClearWatcher(mVerificationCodeTextView, mVerificationInputLayout);
        addErrorClearWatcher(mNewPasswordEditText, mNewPasswordInputLayout);

        // Only the field is set; switchState is not called, so the first screen shows the layout's
        // own visibilities.
        state = State.DEFAULT;
        logoImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化第三方登录sdk
     */
    private void initThirdPartySdks() {
        //QQ
        if (tencentAuth == null) {
            // The QQ instance is created only once; the WeChat API below is created and registered
            // on every call, which happens once per onCreate.
            tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        //Wechat
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void doRegister(String name, String email, String password) {
        showProgress(true); // 显示进度条
        // Results go through handler: 000 posts message 1 (toast, then close), 002 posts message 2
        // with the e-mail-in-use text, any other code posts message 2 with the server message, and
        // a network error posts message 2 with a generic failure.
        ServerApi.getInstance().registerUser(LoginActivity.this,
                name, email, password, new ApiSubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean result) {
                        super.onNext(result);
                        mLoginTextView.setEnabled(true);
                        if ("000".equals(result.getSuccess())) {
                            postHandlerMessage(1, getString(R.string.toast_register_success)); // 注册成功Toast
                        } else if ("002".equals(result.getSuccess())) {
                            postHandlerMessage(2, getString(R.string.err_email_used)); // 邮箱已经被占用
                        } else {
                            postHandlerMessage(2, result.getMsg()); // 注册失败
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoginTextView.setEnabled(true);
                        postHandlerMessage(2, getString(R.string.toast_register_failed)); // 注册失败
                    }
                });
    }

    private void postHandlerMessage(int what, String text) {
        // obtainMessage takes a Message from the pool and puts the text in obj, which handler
        // cases 2 and 6 to 8 cast back to String.
        handler.obtainMessage(what, text).sendToTarget();
    }

    private void verifyVerificationCode(String email, String vcode) {
        showProgress(true); // 显示进度条
        // The session argument is built from the sessionId saved in requestVerificationCode.
        String sessionIdTemp = "newVerifyVerificationCode;jsessionid=" + sessionId;
        ServerApi.getInstance().verifyCode(LoginActivity.this,
                sessionIdTemp, vcode, email, new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // 000 leads through message 5 to NEW_PASSWORD; any other code, like a
                        // network error, toasts through message 6.
                        if ("000".equals(baseBean.getSuccess())) {
                            postHandlerMessage(5, getString(R.string.check_success)); // 验证成功
                        } else {
                            postHandlerMessage(6, getString(R.string.err_vcode_wrong)); // 验证失败
                        }
                        showProgress(false); // 完成后隐藏进度条
                    }

                    @Override
                    public void onError(Throwable e) {
                        showProgress(false); // 完成后隐藏进度条
                        postHandlerMessage(6, getString(R.string.api_error)); // 邮箱验证失败
                    }
                });
    }

    private void requestVerificationCode(String email) {
        // 显示倒计时
        if (codeTimer == null) {
            // 60000 ms with a 1000 ms tick gives 60 ticks, each shown with the resend_after
            // format; the countdown starts before the request so the view reacts at once.
            codeTimer = new CountDownButtonTimer(this, 60000, 1000, mSendVerificationCodeTextView);
        }
        codeTimer.setFinishText(getString(R.string.sending));
        codeTimer.setTickTextFormat(getResources().getString(R.string.resend_after));
        codeTimer.start();

        // 发送邮箱验证api
        ServerApi.getInstance().sendEmailCode(LoginActivity.this, email,
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // Only a 000 answer stores the session id and confirms; any other code
                        // shows nothing and leaves the countdown running.
                        if ("000".equals(baseBean.getSuccess())) {
                            sessionId = baseBean.getSessionId();
                            postHandlerMessage(7, getString(R.string.code_send_success)); // 提交验证码
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // onFinish is called right after cancel so the view shows its finish text
                        // immediately instead of the remaining seconds.
                        codeTimer.cancel();
                        codeTimer.onFinish();
                    }
                });
    }

    /**
     * Each branch sets the visibility of the widgets its form uses and hides the rest it knows of,
     * instead of undoing the previous state step by step.
     */
    public final void switchState(State s) {
        state = s;
        switch (s) {
            case DEFAULT:
                mEmailEditText.setVisibility(View.GONE);
                mEmailInputLayout.setVisibility(View.GONE);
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
                // NEW_PASSWORD relabels this field as confirm_password, so DEFAULT puts the normal
                // hint back.
                mPasswordInputLayout.setHint(getString(R.string.password));
                break;
            case LOGIN:
                logoImageView.setVisibility(View.INVISIBLE);
                mTitleView.setVisibility(View.GONE);
                mLoginTextView.setBackgroundResource(R.drawable.blue_btn_selector);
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
                mLoginTextView.setText(R.string.sign_in);
                // The e-mail field is refilled from the saved mail preference every time LOGIN is
                // shown.
                mEmailEditText.setText(PrefsUtils.getString(context, "mail", ""));
                break;

            case SIGN_UP:
                logoImageView.setVisibility(showTitle ? View.INVISIBLE : View.GONE);
                mTitleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
                mLoginTextView.setBackgroundResource(R.drawable.btn_selector);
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
                mLoginTipView.setVisibility(View.GONE);
                mLoginTextView.setText(R.string.sign_up);
                break;
            case RESET_PASSWORD:
                mTitleView.setVisibility(View.GONE);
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

                //修改密码界面的 验证码
                mRlverification.setVisibility(View.VISIBLE);
                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mResetPasswordTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setText(R.string.btn_next);
                break;
            case NEW_PASSWORD:
                mTitleView.setVisibility(View.GONE);
                mTitleView.setVisibility(View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                // Both password fields are emptied so nothing typed earlier, such as a login
                // password, carries into the new-password form.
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
                mPasswordInputLayout.setHint(getString(R.string.confirm_password));
                mLoginTextView.setText(R.string.btn_confirm);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        // The empty click listener makes the overlay consume taps, so controls underneath can't be
        // used while a request runs; it is set again on every call.
        mProgress.setOnClickListener(view -> {
            // consumes focus to dialog behind
        });
    }

    /**
     * Signs in with the given account fields (loginType 0 guest, 1 e-mail, 2 third party, as
     * ServerApi.loginUser takes them) and handles the answer as the e-mail form does.
     */
    public void loginDrawShow(int loginType, String custName, String password, String thirdPartyNo, String thirdPartyType,
                              String verificationCode, String thirdPartyUserName) {
        // createLoginCallback hides this overlay whatever the answer.
        showProgress(true);
        ServerApi.getInstance().loginUser(this, loginType, custName, password, thirdPartyNo, thirdPartyType,
                thirdPartyUserName, verificationCode, createLoginCallback());
    }

    public static void start(BaseAppCompatActivity activity) {
        // -1 is the value startForResult treats as no result wanted, so a plain startActivity is
        // used.
        startForResult(activity, -1);
    }

    public static void startForResult(BaseAppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The caller's page name travels as prePageName.
        intent.putExtra("prePageName", activity.pageName);
        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * qq登录回调
     */
    BaseUiListener qqListener = new BaseUiListener() {
        // Used both for tencentAuth.login and for Tencent.onActivityResultData; the completed
        // value is cast to the JSON login answer.
        @Override
        public void onComplete(Object o) {
            handleQqLoginJson((JSONObject) o);
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("QQLogin", "取消登录");
            showProgress(false); //  隐藏进度条
        }

        @Override
        public void onError(UiError e) {
            LogUtil.logDebug("QQLogin", e.errorMessage);
            showProgress(false); //  隐藏进度条
        }
    };

    public void handleQqLoginJson(JSONObject json) {
        try {
            showProgress(true); //  显示进度条
            // getString throws JSONException when any of the three keys is missing, which jumps to
            // the catch before anything is stored on tencentAuth.
            String token = json.getString("access_token");
            final String expires = json.getString("expires_in");
            final String openId = json.getString("openid");

            tencentAuth.setAccessToken(token, expires);
            tencentAuth.setOpenId(openId);

            // A second request with the stored token fetches the QQ profile; its nickname goes
            // with the openid into a qq third-party login, and a null answer does nothing.
            com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(context, tencentAuth.getQQToken());
            userInfo.getUserInfo(new BaseUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (o != null) {
                        QQLoginBean qqLoginBean = new Gson().fromJson(o.toString(), QQLoginBean.class);
                        showProgress(true); //  显示进度条
                        ServerApi.getInstance().loginByThirdParty(LoginActivity.this, openId, "qq", qqLoginBean.getNickname(), createLoginCallback());
                    }
                }

                @Override
                public void onCancel() {
                    LogUtil.logDebug("QQLogin", "取消获取用户信息");
                    showProgress(false); //  隐藏进度条
                }

                @Override
                public void onError(UiError e) {
                    LogUtil.logDebug("QQLogin", e.errorMessage);
                    showProgress(false); //  隐藏进度条
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinLogin(TitledCount event) {
        // Count 0 passes the event's text to requestWeiXinToken, the returned access token and
        // openid then fetch the user's info, and the unionid and nickname log in as weixin; count
        // 1 only hides the overlay, and other counts are ignored.
        switch (event.count) {
            case 0: {
                RxUtil.subscribeManaged(this,
                        ServerApi.getInstance().requestWeiXinToken(event.text).flatMap(token ->
                                ServerApi.getInstance().requestWeiXinUserInfo(token.getAccess_token(), token.getOpenid())),
                        new ApiSubscriber<WeiXinInfo>() {
                            @Override
                            public void onNext(WeiXinInfo info) {
                                showProgress(true); // 显示进度条
                                ServerApi.getInstance().loginByThirdParty(LoginActivity.this,
                                        info.getUnionid(), "weixin", info.getNickname(), createLoginCallback());
                            }

                            @Override
                            public void onError(Throwable e) {
                                showProgress(false); // 完成后隐藏进度条
                                super.onError(e);
                            }
                        });
                break;
            }
            case 1: {
                showProgress(false);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("onActivityResult:", "requestCode:" + requestCode + "  resultCode : " + resultCode);
        // Routes each request code to its SDK: the two Tencent codes to qqListener, 1000 (the code
        // used when starting Google sign-in in onClick) to handleGoogleResult, and the Facebook
        // code to the callback manager made on the Facebook tap.
        switch (requestCode) {
            case 10102:
            case 11101:
                // QQ
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                break;
            case 1000:
            /* google signIn */
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleResult(result);
                break;
            case 0xfaCe:
                // Facebook
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick({R.id.btn_signin, R.id.login_tip, R.id.tv_forget, R.id.tv_licence, R.id.btn_email_login,
            R.id.tv_send_vcode, R.id.btnLoginFacebook, R.id.btnLoginGoogle, R.id.btnLoginQQ, R.id.btnLoginWeXin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin: {
                // What the main button does depends on state; DEFAULT has no case, so a tap there
                // does nothing.
                switch (state) {
                    case SIGN_UP:
                        submitSignUp();
                        break;
                    case LOGIN:
                        attemptLogin();
                        break;
                    case RESET_PASSWORD:
                        submitVerifyCode();
                        break;
                    case NEW_PASSWORD:
                        submitNewPassword();
                        break;
                }

                break;
            }
            case R.id.btn_email_login: {
                switchState(State.SIGN_UP);
                break;
            }
            case R.id.login_tip: {
                switchState(State.LOGIN);
                break;
            }
            case R.id.tv_forget: {
                switchState(State.RESET_PASSWORD);
                break;
            }
            case R.id.tv_licence: {
                openUrl("http://www.paintapp.example/terms.html");
                break;
            }
            case R.id.tv_send_vcode: {
                submitSendCode();
                break;
            }
            case R.id.btnLoginQQ: {
                showProgress(true);  //显示进度条
                // Each third-party path first reports its platform to the server with
                // bindThirdPartyDevice before the SDK login starts.
                ServerApi.getInstance().bindThirdPartyDevice(this, "qq");
                tencentAuth.login(this, "all", qqListener);
                break;
            }
            case R.id.btnLoginWeXin: {
                if (wxApi.isWXAppInstalled()) {
                    showProgress(true);  //显示进度条
                    ServerApi.getInstance().bindThirdPartyDevice(this, "weixin");
                    SendAuth.Req weixinReq = new SendAuth.Req();
                    weixinReq.scope = "snsapi_userinfo";
                    // A fresh random UUID is sent as the WeChat auth request's state.
                    weixinReq.state = UUID.randomUUID().toString();
                    wxApi.sendReq(weixinReq);
                } else {
                    CustomToast.makeTextRes(R.string.please_install_wechat).show();
                }
                break;
            }

            case R.id.btnLoginFacebook: {
                ServerApi.getInstance().bindThirdPartyDevice(this, "facebook");
                // A new manager and callback are registered on every tap.
                facebookCallbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        showProgress(true);  //显示进度条
                        // The profile is read 2000 ms later on the handler; if it is still null
                        // the attempt is reported as a failed login through message 4.
                        handler.postDelayed(() -> {
                            Profile profile = Profile.getCurrentProfile();
                            if (profile == null) {
                                postHandlerMessage(4, getString(R.string.toast_login_failed));
                            } else {
                                showProgress(true); //  显示进度条
                                ServerApi.getInstance().loginByThirdParty(LoginActivity.this, profile.getId(), "facebook",
                                        profile.getName(), createLoginCallback());
                            }
                        }, 2000);
                    }

                    @Override
                    public void onCancel() {
                        postHandlerMessage(4, getString(R.string.toast_login_failed));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        postHandlerMessage(4, getString(R.string.toast_login_failed));
                    }
                });
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // With an unexpired token and a cached profile, the server login starts at once;
                // with no usable token, the Facebook login screen asks for the friends, profile
                // and e-mail permissions.
                if (accessToken != null && !accessToken.isExpired()) {
                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {
                        showProgress(true); //  显示进度条
                        ServerApi.getInstance().loginByThirdParty(LoginActivity.this, profile.getId(), "facebook",
                                profile.getName(), createLoginCallback());
                    }
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("user_friends", "public_profile", "email"));
                }
                break;
            }

            case R.id.btnLoginGoogle: {
                ServerApi.getInstance().bindThirdPartyDevice(this, "google");
                // Google sign-in is offered only when the Play Store package is installed;
                // otherwise a toast asks the user to install it.
                if (PackageUtil.isAppInstalled(this, "com.android.vending")) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(App.getInstance().getGoogleApiClient());
                    // 1000 matches the Google case in onActivityResult.
                    startActivityForResult(signInIntent, 1000);
                } else {
                    CustomToast.makeTextRes(R.string.please_install_google).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        //---设置内容视图
        setContentView(R.layout.activity_login);
        // Views must be bound before loadSplashImage and initViews touch them.
        ButterKnife.bind(this);

        // pageName is what startForResult and message 0 pass on as prePageName; the drawer is
        // turned off for this screen.
        pageName = getString(R.string.menu_sync_login);
        showDrawer = false;

        // Registered to receive WeChat results, login results, PlaceholderTag and notifications;
        // message 0 and onDestroy both unregister.
        EventBus.getDefault().register(this);

        showTitle = true;
        loadSplashImage(); // 背景图
        initViews();// 初始化界面
        initThirdPartySdks(); // 初始化第三方登录的sdk
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnEditorAction({R.id.et_name, R.id.et_password, R.id.et_vcode, R.id.et_email, R.id.et_password_new})
    public boolean onEditorAction(EditText editText, int actionId) {

        // For the go key, each field runs its form's submit half a second after hiding the
        // keyboard, through delayThen; the password field does so only in LOGIN, and a go on the
        // e-mail field is not consumed.
        if (EditorInfo.IME_ACTION_GO == actionId) {
            ApiSubscriber<Long> action = null;
            switch (editText.getId()) {
                case R.id.et_password:
                    if (state == State.LOGIN) {
                        hideSoftKeyboard();
                        action = new ApiSubscriber<Long>() {
                            @Override
                            public void onCompleted() {
                                attemptLogin();
                            }
                        };
                    }
                    break;
                case R.id.et_name:
                    hideSoftKeyboard();
                    action = new ApiSubscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            submitSignUp();
                        }
                    };
                    break;
                case R.id.et_vcode:
                    hideSoftKeyboard();
                    action = new ApiSubscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            submitVerifyCode();
                        }
                    };
                    break;
                case R.id.et_password_new:
                    hideSoftKeyboard();
                    action = new ApiSubscriber<Long>() {

                        @Override
                        public void onCompleted() {
                            submitNewPassword();
                        }
                    };
                    break;
            }
            if (action != null) {
                delayThen(500, action);
                return true;
            }
        }
        // Next on the e-mail field moves to the password field, or to the code field in
        // RESET_PASSWORD, where the password field is hidden.
        if (EditorInfo.IME_ACTION_NEXT == actionId && editText.getId() == R.id.et_email) {
            mPasswordEditText.requestFocus();
            if (state == State.RESET_PASSWORD) {
                mVerificationCodeTextView.requestFocus();
            }
            return true;
        }
        return false;
    }

    @Subscribe
    public void onLoginResult(VisibilityEvent event) {
        // Only users whose type is 2 react: an enabled event toasts and closes through message 0
        // half a second later, otherwise the toast shows and the screen stays.
        UserBean userBean = App.getInstance().getsUser();
        if ("2".equals(userBean.getCustInfo().getUserType())) {
            if (event.enabled) {
                CustomToast.makeTextDuration(getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                CustomToast.makeTextDuration(getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onUserInfoModify(PlaceholderTag event) {
        // Any PlaceholderTag closes this screen half a second later through message 0.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onToastInfo(NotificationData event) {
        showToastInfo(event);
    }

    public void showToastInfo(NotificationData event) {
        handler.post(() -> {
            // Important events are ignored here; otherwise a non-zero unread count is shown, else
            // the title when it is not empty, else nothing.
            if (!event.important) { // 不是重要信息
                Toast toast = null;
                if (event.unreadCount != 0) {
                    toast = Toast.makeText(this, String.valueOf(event.unreadCount), Toast.LENGTH_SHORT);
                } else {
                    if (NumberUtils.isNotEmpty(event.title)) {
                        toast = Toast.makeText(this, event.title, Toast.LENGTH_SHORT);
                    }
                }
                if (toast != null) {
                    toast.show();
                }
            }
        });
    }
}
