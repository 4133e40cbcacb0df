/*
 * Runs a two-step phone login screen: the first panel offers one-click carrier login, a switch to
 * SMS-code login, and Weibo, WeChat, QQ and email shortcuts, while the second panel holds the
 * phone and code fields. Every route ends in ApiClient.loginByPhone or ApiClient.thirdPartyLogin
 * with a callback from createLoginCallback, which on success posts sync events, sets RESULT_OK and
 * finishes the host activity. loginStep records which panel is visible, so goBack either closes
 * the activity or returns to the first panel, saving any unfinished SMS countdown to preferences
 * so that onViewCreated can resume it. The SDK handles are built in initThirdPartySdks during
 * onViewCreated, and the click handlers depend on that having run. Results arrive through SDK
 * listeners, an EventBus Weixin event, or onActivityResult, and the loading spinner is toggled
 * through the host LoginActivity.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.glide.GlideHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiClient;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.QQLoginBean;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WeiXinInfo;
import com.sysalor.drawshow.bean.WeiXinToken;
import com.sysalor.drawshow.bean.WeiboBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideImageLoader;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.interfaces.SimpleTextWatcher;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.thirdparty.thirdlogin.BaseUiListener;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.TimeCountUtil;
import com.sysalor.quicklogin.bean.ResultBean;
import com.sysalor.quicklogin.interfaces.Result;
import com.sysalor.quicklogin.login.LoginManager;
import com.google.gson.Gson;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Implements OnTouchListener only so that the root view can consume every touch (onTouch always
 * returns true), which keeps taps from reaching views behind this fragment.
 */
public class MobileLoginFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * Set on each onCreateView and released in onDestroyView, because the cached root view is
     * rebound every time the view is recreated.
     */
    Unbinder unbinder;
    @BindView(R.id.cl_phone_login_type_container1)
    ConstraintLayout clPhoneLoginTypeContainer1;
    @BindView(R.id.cl_phone_login_type_container2)
    ConstraintLayout clPhoneLoginTypeContainer2;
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
    @BindView(R.id.btn_one_click_login)
    Button btnOneClickLogin;
    @BindView(R.id.btn_verification_code_login)
    Button btnVerificationCodeLogin;
    @BindView(R.id.iv_background)
    NoCrashImageView ivBackground;
    @BindView(R.id.btn_login_weixin)
    NoCrashImageView mLoginWeixin;
    @BindView(R.id.btn_login_weibo)
    NoCrashImageView mLoginWeibo;
    @BindView(R.id.btn_login_qq)
    NoCrashImageView mLoginQQ;
    @BindView(R.id.btn_login_email)
    NoCrashImageView mLoginEmail;

    private String tag = getClass().getSimpleName();
    /**
     * Panel marker read by goBack: 0 means the first panel and 2 means the code panel; those are
     * the only values assigned.
     */
    private int loginStep = 0;
    /**
     * Holds the latest SMS countdown; it is replaced on each send and on resume, and goBack reads
     * its remaining time before cancelling it.
     */
    private TimeCountUtil countDownTimer;
    private View rootView;

    /**
     * These SDK handles stay null until initThirdPartySdks runs from onViewCreated, so the
     * matching click cases assume the view has already been created.
     */
    private IWXAPI wxApi;
    private Tencent tencent;
    private Oauth2AccessToken weiboToken;
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;

    /**
     * Single dispatcher for all bound buttons; each case either changes panels, starts a login
     * flow, or sends the SMS code.
     */
    @OnClick({
            R.id.btn_one_click_login,
            R.id.btn_verification_code_login,
            R.id.btn_login_email,
            R.id.btn_login_weibo,
            R.id.btn_login_weixin,
            R.id.btn_login_qq,
            R.id.tv_login,
            R.id.tv_time_count_down
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //一键登录
            case R.id.btn_one_click_login:
                // The code treats "000" as success; the carrier-supplied number is then sent with
                // an empty code. A null or failed result is reported as "onekey-" plus its code
                // (for a null result the string becomes "onekey-null") and the screen falls back
                // to the SMS panel.
                LoginManager.getInstance().login(getContext(), new Result<ResultBean>() {
                    @Override
                    public void onResult(ResultBean resultBean) {
                        if (resultBean != null && "000".equals(resultBean.getSuccess())) {
                            ApiClient.getInstance().reportLoginType(MobileLoginFragment.this, "onekey");
                            //获取手机号成功
                            showLoading(true);
                            ApiClient.getInstance().loginByPhone(MobileLoginFragment.this, resultBean.getPhoneNumber(), "", createLoginCallback());
                        } else {
                            ApiClient.getInstance().reportLoginType(MobileLoginFragment.this, "onekey-" + (resultBean != null ? resultBean.getCode() : null));
                            showVerificationCodeLogin();
                        }
                    }
                });
                break;
            //验证码登录，启动第二步
            case R.id.btn_verification_code_login:
                showVerificationCodeLogin();
                break;
            //邮箱登录
            case R.id.btn_login_email:
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).switchState(LoginActivity.State.LOGIN);
                }
                break;
            //微博登录
            case R.id.btn_login_weibo:
                showLoading(true);
                ApiClient.getInstance().reportLoginType(this, "weibo");
                // The result reaches WeiboAuthListener, either directly or through
                // authorizeCallBack in onActivityResult.
                ssoHandler.authorize(new WeiboAuthListener());
                break;
            //微信登录
            case R.id.btn_login_weixin:
                // The check runs before showLoading, so a missing app never leaves the spinner
                // showing.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.makeText(R.string.please_install_wechat).show();
                    return;
                }
                showLoading(true);
                ApiClient.getInstance().reportLoginType(this, "weixin");

                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds serves as the request state; the reply comes
                // back as an Events.Weixin event handled in onWeixinLogin.
                req.state = String.valueOf(System.currentTimeMillis());
                wxApi.sendReq(req);
                break;
            //QQ 登录
            case R.id.btn_login_qq:
                showLoading(true);
                ApiClient.getInstance().reportLoginType(this, "qq");

                // qqLoginListener receives the outcome, both here and when onActivityResult
                // forwards QQ results through Tencent.onActivityResultData.
                tencent.login(getActivity(), "all", qqLoginListener);
                break;
            //登录按钮，直接提交登录表单
            case R.id.tv_login:
                submitPhoneLogin();
                break;
            //时间倒计时，发送短信
            case R.id.tv_time_count_down:
                // The empty check runs first so that blank input gets its own message instead of
                // the generic format error.
                String phoneNumber = tietPhoneNumber.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_not_empty));
                    break;
                }
                if (!NumberUtils.isPhoneNumber(phoneNumber)) {
                    tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
                    break;
                }
                // 保存手机号
                PrefsUtils.putString(getContext(), "phone_number", phoneNumber);
                //发送短信
                ApiClient.getInstance().sendVerificationCode(this, phoneNumber, new ApiCallback<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any code other than "000" shows the same server-exception toast as a
                        // network error.
                        boolean sendSuccess = "000".equals(baseBean.getSuccess());
                        (sendSuccess ? ToastUtil.makeText(getString(R.string.login_phone_staute_send) + phoneNumber) : ToastUtil.makeText(R.string.login_phone_server_exception)).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.makeText(R.string.login_phone_server_exception).show();
                    }
                });
                // 60000 ms with a 1000 ms tick gives a 60-second cooldown. It starts as soon as
                // the request is issued, whether or not the send later succeeds.
                countDownTimer = new TimeCountUtil(getActivity(), 60000, 1000, tvTimeCountDown);
                countDownTimer.setEndDes(getString(R.string.resend_verification));
                countDownTimer.setProgressDes(getResources().getString(R.string.action_recover_again));
                countDownTimer.start();
                break;
            default:
                break;
        }

    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. A view can have only one parent, so it is detached
        // from its old container before being returned, otherwise adding it again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.frag_phone_number_login, container, false);
        }
        // Rebinding is needed on every call because onDestroyView unbinds the fields even though
        // rootView survives.
        unbinder = ButterKnife.bind(this, rootView);
        // onCreateView can run more than once for the same instance, and EventBus throws if a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration follows the fragment's lifetime, not the view's, matching the guarded
        // registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //初始化 ActionBar
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        // The error style is applied to both input layouts so that phone and code errors look the
        // same.
        tilPhoneNumber.setErrorTextAppearance(R.style.errorAppearance);
        tilVerificationCode.setErrorTextAppearance(R.style.errorAppearance);
        // Resumes a countdown saved by goBack, but only if more than one whole second was left.
        // For example, 2500 ms gives 2 > 1 and resumes for 2500 ms, while 1999 ms gives 1 and is
        // ignored. The saved value does not account for time spent away.
        long countDown = PrefsUtils.getLong(getContext(), "time_count_down", 0L);
        if (countDown / 1000 > 1) {
            countDownTimer = new TimeCountUtil(getActivity(), countDown, 1000, tvTimeCountDown);
            countDownTimer.setEndDes(getString(R.string.resend_verification));
            countDownTimer.setProgressDes(getResources().getString(R.string.action_recover_again));
            countDownTimer.start();
        }
        // Prefills the number saved when the last SMS was requested.
        String number = PrefsUtils.getString(getContext(), "phone_number", "");
        if (!TextUtils.isEmpty(number)) {
            tietPhoneNumber.setText(number);
        }
        tietPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //手机格式验证
                if (NumberUtils.isPhoneNumber(s.toString())) {
                    // A valid number clears the error with an empty string; any invalid text shows
                    // the format error as the user types.
                    tilPhoneNumber.setError("");
                } else {
                    tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
                }
            }
        });
        // The code field's IME action is routed to onEditorAction, where GO submits the form.
        tietVerificationCode.setOnEditorActionListener(this::onEditorAction);
        //登录界面背景图片
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.bg_login)
                .signature(new com.bumptech.glide.signature.ObjectKey(UUID.randomUUID().toString()));
        // A random UUID signature gives every load a new cache key, so a freshly downloaded
        // login.l is read from disk each time instead of an older cached copy. The default
        // background stays as the placeholder and fades out over 2000 ms.
        GlideHelper.with(this).load(StorageUtils.getSplashDir() + "login.l")
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(2000).setCrossFadeEnabled(true)))
                .apply(options).thumbnail(0.5f).into(ivBackground);
        // The response only affects later visits: a non-empty URL downloads the image under the
        // name login.l, while a failure code or an empty URL deletes the cached file so that the
        // placeholder is shown next time.
        ApiClient.getInstance().getLoginBackground(new ApiCallback<SplashAdBean>() {
            @Override
            public void onNext(SplashAdBean splashAdBean) {
                if ("000".equals(splashAdBean.getSuccess())) {
                    if (!TextUtils.isEmpty(splashAdBean.getUrl())) {
                        ApiClient.getInstance().downloadFile(splashAdBean.getUrl(), "login.l", new ApiCallback<ResponseBody>());
                    } else {
                        FileUtils.deletePath(StorageUtils.getSplashDir() + "login.l", true);
                    }
                } else {
                    FileUtils.deletePath(StorageUtils.getSplashDir() + "login.l", true);
                }
            }

        });

        initThirdPartySdks();
    }

    /**
     * Runs on every onViewCreated; the QQ instance is created only once, but the Weibo handler and
     * WeChat API are rebuilt each time.
     */
    private void initThirdPartySdks() {
        //init onekey login sdk,初始化一键登录 sdk
        LoginManager.getInstance().initSdk(this.getContext());
        //init qq sdk
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        }
        //初始化新浪微博sdk
        WbSdk.install(getContext(), new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        weiboToken = AccessTokenKeeper.readAccessToken(getContext());
        // A still-valid saved Weibo token is only logged here; login still requires tapping the
        // button.
        if (weiboToken.isSessionValid()) {
            showTokenInfo(true);
        }
        //创建微博实例
        ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(getActivity());

        //初始化微信 sdk
        //通过appID 得到 IWXAPI这个对象
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        //注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Returns true for every action, so the editor consumes all IME actions, and only GO triggers
     * submission.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                submitPhoneLogin();
                //隐藏输入法键盘
                if (getActivity() != null) {
                    ((BaseAppCompatActivity) getActivity()).hideKeyboard();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 提交验证码登录表单
     */
    private void submitPhoneLogin() {
        // The phone number is validated before the code is read, so a bad number reports only that
        // error. The code is trimmed and checked only for being non-empty.
        String phoneNumber = tietPhoneNumber.getText().toString();
        if (!NumberUtils.isPhoneNumber(phoneNumber)) {
            tilPhoneNumber.setError(getString(R.string.login_phone_error_number));
            return;
        }

        String verificationCode = tietVerificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(verificationCode)) {
            ApiClient.getInstance().reportLoginType(this, "mobile");
            showLoading(true);
            ApiClient.getInstance().loginByPhone(this, phoneNumber, verificationCode, createLoginCallback());
        } else {
            tilVerificationCode.setError(getString(R.string.login_phone_verification_not_empty));
        }
    }

    /**
     * Does nothing when the fragment is detached; otherwise it assumes the host is a
     * LoginActivity.
     */
    private void showLoading(boolean show) {
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).showProgress(show);
        }
    }

    /**
     * Switches to the SMS panel: it hides the first panel, fades in the second and sets loginStep
     * to 2 so that back navigation returns here.
     */
    private void showVerificationCodeLogin() {
        if (clPhoneLoginTypeContainer1 != null) {
            clPhoneLoginTypeContainer1.setVisibility(View.GONE);
        }
        //渐变动画
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_login_mobile_enter);
        clPhoneLoginTypeContainer2.startAnimation(loadAnimation);
        if (clPhoneLoginTypeContainer2 != null) {
            clPhoneLoginTypeContainer2.setVisibility(View.VISIBLE);
        }
        loginStep = 2;
    }

    /**
     * The reverse of showVerificationCodeLogin, setting loginStep back to 0 so that the next back
     * press closes the activity.
     */
    private void showPhoneNumberLogin() {
        clPhoneLoginTypeContainer2.setVisibility(View.GONE);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_login_mobile_enter);
        clPhoneLoginTypeContainer1.startAnimation(loadAnimation);
        clPhoneLoginTypeContainer1.setVisibility(View.VISIBLE);
        loginStep = 0;
    }

    /**
     * Builds a new callback for each request, shared by the phone, QQ, WeChat and Weibo logins.
     */
    private ApiCallback<UserBean> createLoginCallback() {
        return new ApiCallback<UserBean>() {
            @Override
            public void onError(Throwable throwable) {
                showLoading(false);
            }

            @Override
            public void onNext(UserBean userBean) {
                switch (userBean.getSuccess()) {
                    case "000":
                        showLoading(false);
                        // For a successful SMS login ("mobile"), the saved countdown is cleared so
                        // that it does not resume on the next visit.
                        String thirdPartyType = userBean.getCustInfo().getThirdPartyType();
                        LogUtil.logDebug(tag, userBean.getCustInfo().getThirdPartyType());
                        if ("mobile".equals(thirdPartyType)) {
                            PrefsUtils.putLong(getContext(), "time_count_down", 0L);
                        }
                        ToastUtil.makeText(R.string.login_success).show();
                        // Both events are posted before the activity finishes, so subscribers
                        // learn about the new session first.
                        EventBus.getDefault().post(new SyncEvent());
                        EventBus.getDefault().post(new EmptyTag());
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    //验证码不正确
                    case "002":
                        ToastUtil.makeText(R.string.Verification_code_error).show();
                        break;
                    default:
                        break;
                }
                // This runs after every case, so the spinner is hidden whatever code arrives,
                // including on the success path.
                showLoading(false);
            }
        };
    }

    private void onToolbarNavigationClick(View view) {
        goBack();
    }

    /**
     * onFinish is called directly before cancel, so the end state TimeCountUtil applies there
     * still runs when the countdown is stopped early.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * Always returns true. Step 0 closes the activity, and step 2 returns to the first panel after
     * storing the cooldown. For example, 45300 ms left gives 45 > 1 and saves 45300, while 1500 ms
     * gives 1 and saves 0.
     */
    public boolean goBack() {
        switch (loginStep) {
            case 0:
                getActivity().finish();
                break;
            case 2:
                if (countDownTimer != null) {
                    // The remaining time must be read before cancelCountDown stops the timer.
                    long millisUntilFinished = countDownTimer.getCurrentTime();
                    LogUtil.logDebug("倒计时", millisUntilFinished);
                    //取消计时器
                    cancelCountDown();
                    //如果正在发短信倒计时，保存剩余秒数，下次进来继续短信倒计时
                    if (millisUntilFinished / 1000 > 1) {
                        PrefsUtils.putLong(getContext(), "time_count_down", millisUntilFinished);
                    } else {
                        PrefsUtils.putLong(getContext(), "time_count_down", 0L);
                    }
                }
                showPhoneNumberLogin();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * QQ 登录监听器
     */
    BaseUiListener qqLoginListener = new BaseUiListener() {
        @Override
        public void onComplete(Object response) {
            handleQqLoginResult((JSONObject) response);
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.logDebug("QQLogin", uiError.errorMessage);
            showLoading(false);
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("QQLogin", "取消登录");
            showLoading(false);
        }
    };

    /**
     * Reads the token, expiry and openid from the auth response and sets them on the Tencent
     * instance before building UserInfo, so the profile request uses that session. The openid
     * becomes the third-party id and the profile nickname becomes the display name. Any missing
     * key throws JSONException, which is only printed.
     */
    public void handleQqLoginResult(JSONObject response) {
        try {
            showLoading(true);
            final String token = response.getString("access_token");
            final String expires = response.getString("expires_in");
            final String openId = response.getString("openid");
            tencent.setAccessToken(token, expires);
            tencent.setOpenId(openId);
            UserInfo info = new UserInfo(getContext(), tencent.getQQToken());
            info.getUserInfo(new BaseUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null) {
                        QQLoginBean qqLoginBean = new Gson().fromJson(response.toString(), QQLoginBean.class);
                        ApiClient.getInstance().thirdPartyLogin(MobileLoginFragment.this, openId, "qq", qqLoginBean.getNickname(), createLoginCallback());
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtil.logDebug("QQLogin", uiError.errorMessage);
                    showLoading(false);
                }

                @Override
                public void onCancel() {
                    LogUtil.logDebug("QQLogin", "取消获取用户信息");
                    showLoading(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * A helper for the flatMap in onWeixinLogin, turning a token response into a user-info request
     * that uses its access token and openid.
     */
    private static Observable<WeiXinInfo> buildWeixinInfoObservable(WeiXinToken weiXinToken) {
        return ApiClient.getInstance().getWeixinUserInfo(weiXinToken.getAccess_token(), weiXinToken.getOpenid());
    }

    /**
     * Delivered on the main thread. Type 0 carries an auth code, which is exchanged for a token,
     * then for user info, and then logs in with the unionid. Type 1 is a cancel and only hides the
     * spinner; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinLogin(Events.Weixin event) {
        switch (event.type) {
            case 0:
                LogUtil.logDebug("weixin", event.code);
                Observable<WeiXinInfo> weixinTokenObservable = ApiClient.getInstance().getWeixinToken(event.code)
                        .flatMap(weiXinToken -> buildWeixinInfoObservable(weiXinToken));
                RxUtil.subscribeManaged(this, weixinTokenObservable, new ApiCallback<WeiXinInfo>() {
                    @Override
                    public void onNext(WeiXinInfo weiXinInfo) {
                        ApiClient.getInstance().thirdPartyLogin(MobileLoginFragment.this, weiXinInfo.getUnionid(), "weixin", weiXinInfo.getNickname(), createLoginCallback());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        // After hiding the spinner, the error is passed on to ApiCallback's
                        // default handling.
                        super.onError(throwable);
                    }

                });
                break;
            case 1: //取消授权
                showLoading(false);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The spinner is hidden for every result; handleQqLoginResult and handleWeiboToken show it
        // again when their flows continue.
        LogUtil.logDebug(tag, "requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        showLoading(false);
        // Only RESULT_OK results are forwarded, to the Weibo handler or the QQ listener according
        // to the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 32973: //微博登录
                    if (ssoHandler != null) {
                        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                    }
                    break;
                case 11101: //qq授权登录
                case 10102:
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            //qq登录 取消时
            if (requestCode == 11101) {
                showLoading(false);
            }
        }
    }

    /**
     * Receives the Weibo authorization outcome; cancel and failure hide the spinner, and failure
     * also shows the timeout toast.
     */
    private class WeiboAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener {

        @Override
        public void cancel() {
            showLoading(false);
        }

        @Override
        public void onFailure(com.sina.weibo.sdk.auth.WbConnectErrorMessage wbConnectErrorMessage) {
            showLoading(false);
            ToastUtil.makeText(R.string.error_request_timed_out).show();
        }

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Handling is posted to the UI thread because it updates the spinner and shows toasts.
            getActivity().runOnUiThread(() -> handleWeiboToken(token));
        }

        /**
         * A valid token is stored, then the Weibo profile is fetched, and the numeric user id
         * converted to a string becomes the third-party id. An invalid token leads to no further
         * request.
         */
        private void handleWeiboToken(Oauth2AccessToken token) {
            showLoading(true);
            weiboToken = token;
            if (weiboToken.isSessionValid()) {
                showTokenInfo(false);
                // 保存授权到本地
                AccessTokenKeeper.writeAccessToken(getContext(), weiboToken);
                ApiClient.getInstance().getWeiboUserInfo(MobileLoginFragment.this, token.getToken(), token.getUid(), new ApiCallback<WeiboBean>() {
                    @Override
                    public void onNext(WeiboBean weiboBean) {
                        ApiClient.getInstance().thirdPartyLogin(MobileLoginFragment.this, String.valueOf(weiboBean.getId()), "weibo", weiboBean.getName(), createLoginCallback());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoading(false);
                        ToastUtil.makeText(R.string.error_request_timed_out).show();
                    }
                });
            }
        }
    }

    /**
     * Formats the token's expiry time for logging only. The token itself is masked as "***", and a
     * prefix is added when an earlier session is still valid.
     */
    private void showTokenInfo(boolean hasExisted) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(weiboToken.getExpiresTime()));
        LogUtil.logDebug("LoginActivity token 有效期：", String.format("Token：%1$s \\n有效期：%2$s", "***", date));
        String message = String.format("Token：%1$s \\n有效期：%2$s", "***", date);
        if (hasExisted) {
            message = "在有效期内无需再次登录\n" + message;
        }
        System.out.println("LoginActivity:" + message);
    }
}
