/*
 * Asks the user for one short tag in a dialog with OK and Cancel, and opens the soft keyboard on
 * the text field as the dialog appears. OK hands the trimmed text to OnClickLinstener.clickOk.
 * Cancel clears the field, hides the keyboard and dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.util.NumberUtils;

public class TagEditorDialog {
    private Context mContext;
    private MaterialDialog mDialog;
    private View mCustomView;

    private EditText mTag;
    private OnClickLinstener mOnClickLinstener;

    public TagEditorDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the trimmed text, so input of only spaces yields "". mTag is assigned only in
     * show(), so this must not be called before show().
     */
    public String getTag() {
        String tag = mTag.getText().toString().trim();
        if (TextUtils.isEmpty(tag))
            return "";

        return tag;
    }

    public void setOnclickLinstener(OnClickLinstener onClickLinstener) {
        this.mOnClickLinstener = onClickLinstener;
    }

    public void show() {

        // Each show() builds a new dialog and a new field, so text typed in an earlier showing
        // does not carry over.
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.upload_text7)
                .customView(R.layout.dialog_tageditor, false)
                .positiveText(R.string.Ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // An empty tag is passed on as ""; the listener decides whether to accept
                        // it.
                        if (mOnClickLinstener != null)
                            mOnClickLinstener.clickOk(getTag());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The field is cleared and the keyboard hidden before dismissing, while
                        // the window that owns mTag's token is still attached.
                        mTag.setText("");
                        mTag.clearFocus();
                        InputMethodManager inputManager = (InputMethodManager)
                                mTag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(mTag.getWindowToken(), 0);
                        mDialog.dismiss();
                    }
                })
                .build();

        mCustomView = mDialog.getCustomView();
        mTag = (EditText) mCustomView.findViewById(R.id.tag);
        // Rejects the characters NumberUtils filters out and caps input at 16 characters.
        mTag.setFilters(new InputFilter[]{
                NumberUtils.getInputFilter(), new InputFilter.LengthFilter(16)});
        mDialog.setCanceledOnTouchOutside(true);

        // mContext must be a BaseActivity; nothing is shown if that activity is finishing.
        if (!((BaseActivity) mContext).isFinishing() && mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        // Posted so that focusing and showSoftInput run after the field is attached in the showing
        // dialog's window. Run synchronously here, the keyboard request could find no focused
        // window.
        mTag.post(new Runnable() {
            @Override
            public void run() {
                mTag.setFocusable(true);
                mTag.setFocusableInTouchMode(true);
                mTag.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) mTag.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTag, 0);
            }
        });
    }

    public interface OnClickLinstener {
        public void clickOk(String tag);
    }
}
