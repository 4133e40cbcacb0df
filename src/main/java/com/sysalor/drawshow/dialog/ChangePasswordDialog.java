/*
 * Collects the old, new and confirmation passwords, validates them locally, and sends a change
 * request through ServerApi for the current user's email. Tapping save runs changePassword, and
 * tapping cancel dismisses the dialog. While the request runs, a LoadDialog is shown and the
 * subscriber callbacks close it. onNext toasts success or failure from the response code, and
 * onCompleted also closes this dialog. onError toasts failure but leaves this dialog open.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.EmojiUtils;
import com.sysalor.drawshow.util.NumberUtils;

public class ChangePasswordDialog extends BaseDialog {
    @BindView(2131362088)
    EditText mOldPassword;
    @BindView(2131362087)
    EditText mNewPassword;
    @BindView(2131362084)
    EditText mConfirmPassword;
    @BindView(2131362775)
    TextView mSave;
    @BindView(2131362685)
    TextView mCancel;
    /**
     * Holds the loading dialog from showLoadingDialog so the request callbacks can dismiss it;
     * null until the first request is sent.
     */
    private LoadDialog loadDialog;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2131886319);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayoutId() {
        return 2131558538;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({2131362775, 2131362685})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131362775:
                changePassword();
                break;
            case 2131362685:
                this.dismiss();
                break;
        }
    }

    private void changePassword() {
        // Each field is trimmed before checking, so surrounding spaces are not part of the
        // password that is sent.
        String oldPassword = mOldPassword.getText().toString().trim();
        // Checks stop at the first bad field, and the error is shown on that field only.
        if (oldPassword.length() <= 0 || !NumberUtils.isValidPassword(oldPassword)) {
            mOldPassword.setError(getString(2131820971));
            return;
        }
        String newPassword = mNewPassword.getText().toString().trim();
        // The new and confirm fields also reject emoji; the old password is checked only by
        // isValidPassword.
        if (newPassword.length() <= 0 || !NumberUtils.isValidPassword(newPassword) || EmojiUtils.containsEmoji(newPassword)) {
            mNewPassword.setError(getString(2131820971));
            return;
        }
        String confirmPassword = mConfirmPassword.getText().toString().trim();
        if (confirmPassword.length() <= 0 || !NumberUtils.isValidPassword(confirmPassword) ||EmojiUtils.containsEmoji(confirmPassword)) {
            mConfirmPassword.setError(getString(2131820971));
            return;
        }
        // Both values have already passed validation; a mismatch is reported on the new-password
        // field, not the confirm field.
        if (!newPassword.equals(confirmPassword)) {
            mNewPassword.setError(getString(2131821172));
            return;
        }
        // The signed-in user's email comes from App, and the dialog itself is passed as the first
        // argument.
        ServerApi.getInstance().changePassword(this, App.getInstance().getsUser().getCustInfo().getEmail(), oldPassword, newPassword, new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean s) {
                super.onNext(s);
                int resId;
                // Only the exact code "000" counts as success; any other value, including null,
                // shows the failure message.
                if ("000".equals(s.getSuccess())) {
                    resId = 2131820968;
                } else {
                    resId = 2131821073;
                }
                CustomToast.makeTextRes(resId).show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // This dialog closes after completion whichever message onNext showed.
                ChangePasswordDialog.this.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CustomToast.makeTextRes(2131821073).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
        // Reached only when every check above passed.
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        // Each save creates a new LoadDialog and replaces the field, so the callbacks dismiss the
        // most recent one.
        LoadDialog loadDialog = new LoadDialog();
        loadDialog.setTitle(getString(2131820736));
        this.loadDialog = loadDialog;
        loadDialog.show(getFragmentManager(), "loading");
    }
}
