/*
 * Shows and edits the signed-in user's profile (name, signature, email, password text, avatar with
 * decoration) and offers log-out and change-password actions. loadProfile puts the cached customer
 * info into a LiveData, then a server fetch replaces it, and one observer refills the views each
 * time. The toolbar save item calls saveProfile, which sends name and signature to the server when
 * they differ from the stored baselines. Log-out signs out of the third-party provider, clears
 * local chat data, and logs in as a guest. The result comes back as a VisibilityEvent that this
 * activity receives itself through EventBus, so the registration in onCreate must be in place
 * before the log-out click.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ChatDetailBean;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.dialog.ChangePasswordDialog;
import com.sysalor.drawshow.dialog.LoadDialog;
import com.sysalor.drawshow.service.EmptyTag;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.service.VisibilityEvent;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.tauth.Tencent;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.et_name)
    EditText mNameEditText;
    @BindView(R.id.tv_email)
    TextView mEmailTextView;
    @BindView(R.id.tv_password)
    TextView mPasswordTextView;
    @BindView(R.id.tv_change_password)
    TextView mChangePasswordTextView;
    @BindView(R.id.head_view)
    DecorationHeadView mHeadView;
    @BindView(R.id.tv_log_out)
    TextView mLogOutTextView;
    @BindView(R.id.et_signature)
    EditText mSignatureEditText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds the most recently shown loading dialog. It is null until showLoadDialog first runs,
     * which is why every callback checks it before dismissing.
     */
    private LoadDialog loadDialog;
    /**
     * Baselines for the no-change check in saveProfile. Both start as empty strings.
     */
    private String originalName = "";
    private String originalSignature = "";
    /**
     * The profile currently shown. It is set first from the cached user and then from the server
     * result, and its observer is bound to this activity's lifecycle.
     */
    private MutableLiveData<CustInfoBean> custInfoLiveData = new MutableLiveData<>();

    /**
     * ButterKnife routes clicks on the avatar, log-out and change-password views here. The
     * generated binding wraps each one in a debouncing listener.
     */
    @OnClick({R.id.head_view, R.id.tv_log_out, R.id.tv_change_password})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_view:
                ModifyHeadDecorationActivity.start((BaseAppCompatActivity) context);
                break;
            case R.id.tv_log_out:
                // The dialog stays up through the whole sign-out and guest-login sequence. Only
                // onLoginResult dismisses it.
                showLoadDialog(R.string.loging_out);

                CustInfoBean custInfo = App.getInstance().getsUser().getCustInfo();
                // User type "2" selects third-party accounts, the same test that disables
                // change-password in loadProfile. thirdPartyType must be non-null here, because a
                // switch on a null String throws NullPointerException.
                if (String.valueOf(2).equals(custInfo.getUserType())) {
                    switch (custInfo.getThirdPartyType()) {
                        case "qq":
                            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                            tencent.logout(this);
                            break;
                        // "weixin" and any type not listed need no provider sign-out, so nothing
                        // is done for them.
                        case "weixin":
                            break;
                        case "facebook":
                            LoginManager.getInstance().logOut();
                            break;
                        case "google":
                            GoogleApiClient googleApiClient = App.getInstance().getGoogleApiClient();
                            // Google sign-out is only attempted when the shared client is
                            // connected; otherwise it is skipped silently.
                            if (googleApiClient.isConnected()) {
                                Auth.GoogleSignInApi.signOut(googleApiClient);
                            }
                            break;
                    }
                }

                // Per-user local data is cleared before switching to guest. The "BlockBean"
                // preference is removed, and all chat messages and chat details are deleted in one
                // Realm transaction, with the instance closed after the commit.
                PrefsUtils.remove(context, "BlockBean");
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.delete(ChatDetailMsgBean.class);
                realm.delete(ChatDetailBean.class);
                realm.commitTransaction();
                realm.close();

                // The outcome is not handled here; it is posted as a VisibilityEvent and handled
                // by onLoginResult. A success code of "000" also posts EmptyTag first. Any other
                // code, or an error, posts a failure event.
                ServerApi.getInstance().loginAsGuest(this, new ApiSubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        if ("000".equals(userBean.getSuccess())) {
                            EventBus.getDefault().post(new EmptyTag());
                            EventBus.getDefault().post(new VisibilityEvent(true));
                        } else {
                            EventBus.getDefault().post(new VisibilityEvent(false));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        EventBus.getDefault().post(new VisibilityEvent(false));
                    }
                });
                break;
            case R.id.tv_change_password:
                // A new dialog instance is created on each click and shown under the
                // "changePassword" tag.
                ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
                changePasswordDialog.show(getSupportFragmentManager(), "changePassword");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hideSystemUi runs before the layout is set, and ButterKnife.bind must follow
        // setContentView so the bound fields are not null.
        hideSystemUi();
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // pageName is what start() in other screens passes along as "prePageName".
        pageName = getString(R.string.pn_edit_profile);
        showDrawer = false;
        //eventBus:
        EventBus.getDefault().register(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.svg_ic_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // loadProfile runs last, because it reads the bound views and the action bar is already
        // set up.
        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    /**
     * Flow: an empty name is rejected with a toast; an unchanged name and signature report success
     * without a request; otherwise the update is sent and a loading dialog is shown. The server
     * code "000" selects the success toast, and the dialog is dismissed in onCompleted or onError.
     */
    private void saveProfile() {
        String userName = mNameEditText.getText()
                .toString();
        String userSignature = mSignatureEditText.getText()
                .toString();
        if (!TextUtils.isEmpty(userName)) {
            if (originalName.equals(userName) && originalSignature.equals(userSignature)) {
                CustomToast.makeTextRes(R.string.save_succeed).show();
            } else {
                ServerApi.getInstance().updateUserProfile(this, userName, userSignature == null?this.getResources().getString(R.string.this_person_is_lazy):userSignature, new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        CustomToast.makeTextRes("000".equals(baseBean.getSuccess())?R.string.save_succeed:R.string.save_failed).show();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (loadDialog != null)
                            loadDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        CustomToast.makeTextRes(R.string.save_failed).show();
                        if (loadDialog != null)
                            loadDialog.dismiss();
                    }
                });
                // The dialog is shown after the request is issued, and not at all if the activity
                // is already finishing.
                if (!EditProfileActivity.this.isFinishing())
                    showLoadDialog(R.string.save_ing);
            }
        } else {
            CustomToast.makeTextRes(R.string.name_can_not_be_empty).show();
        }
    }

    /**
     * Launches this screen, passing the caller's pageName as "prePageName".
     */
    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //制定菜单逻辑
        if (item.getItemId() == R.id.action_save) {
            saveProfile();
        }
        // The base class's result is returned even after saving, so any base handling of the item
        // still runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces loadDialog with a new instance and does not dismiss the previous one.
     */
    public void showLoadDialog(int resId) {
        loadDialog = new LoadDialog();
        loadDialog.setTitle(getString(resId));
        loadDialog.show(getSupportFragmentManager(), LoadDialog.TAG);
    }

    public void loadProfile() {
        mNameEditText.setFilters(new InputFilter[]{NumberUtils.createFilter(NumberUtils.NAME_LIMIT)});
        // The value is set before observe. LiveData delivers its current value to a new observer
        // once the lifecycle is started, so the cached profile shows first and the server result
        // replaces it.
        custInfoLiveData.setValue(App.getInstance().getsUser().getCustInfo());
        custInfoLiveData.observe(this, custInfo -> {
            if (custInfo != null) {
                // Type "2" accounts get a disabled, greyed change-password button; every other
                // type gets an enabled one with white text.
                if (String.valueOf(2).equals(custInfo.getUserType())) {
                    mChangePasswordTextView.setEnabled(false);
                    mChangePasswordTextView.setBackgroundResource(R.drawable.bg_edit_profile_change_password_disabled);
                    mChangePasswordTextView.setTextColor(ContextCompat.getColor(context, R.color.app_black_color));
                } else {
                    mChangePasswordTextView.setEnabled(true);
                    mChangePasswordTextView.setBackgroundResource(R.drawable.bg_edit_profile_change_password);
                    mChangePasswordTextView.setTextColor(Color.WHITE);
                }
                mNameEditText.setText(custInfo.getUserName());
                mSignatureEditText.setText(custInfo.getSignature());
                mEmailTextView.setText(custInfo.getEmail());
                // The password text is replaced only when the value is non-empty; otherwise the
                // layout's text stays.
                if (NumberUtils.isNotEmpty(custInfo.getPassword()))
                    mPasswordTextView.setText(custInfo.getPassword());
                mHeadView.loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(custInfo.getImage()), UrlHelper.buildWorkImageUrl(custInfo.getPendant()));
            }
        });
        // The fresh profile is fetched by the cached user's id. Only onNext is handled here, so
        // errors fall to ApiSubscriber's defaults.
        ServerApi.getInstance().loadUserInfoSafely(this, App.getInstance().getsUser().getCustInfo().getId(), new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean bean) {
                custInfoLiveData.setValue(bean.getCustInfo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every VisibilityEvent reaches this method while the activity is registered, not only those
     * from log-out. True shows a success toast, posts SyncEvent, dismisses the dialog and opens
     * MainActivity; false shows a failure toast and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(VisibilityEvent event) {
        if (event.enabled) {
            CustomToast.makeTextRes(R.string.log_out_succeed).show();
            EventBus.getDefault().post(new SyncEvent());
            if (loadDialog != null)
                loadDialog.dismiss();

            MainActivity.start((BaseAppCompatActivity) context);
        } else {
            CustomToast.makeTextRes(R.string.log_out_failed).show();
            if (loadDialog != null)
                loadDialog.dismiss();
        }
    }
}
