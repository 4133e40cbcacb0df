/*
 * Shows a full-screen reply input with an emoticon panel, a close button and a send button whose
 * click handler the caller supplies. Once the views are bound, the dialog limits the text to 255
 * characters and opens the soft keyboard. It also swaps the send icon by text length and places an
 * emoticon fragment in its container. The caller must set the send listener before the views are
 * bound, and it reads the typed text through getInputText.
 */
package com.sysalor.drawshow.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.fragments.EmoticonMainFragment;
import com.sysalor.drawshow.util.EmoticonInputHelper;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.NoBlockedImageView;

public class ReplyDialog extends BaseDialog {
    /**
     * Set by the bind in bindViewsAndLoadAd and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ivEmoji)
    ImageView ivEmoji;
    @BindView(R.id.clInput)
    ConstraintLayout mClInput;
    @BindView(R.id.fl_emoticon)
    LinearLayout mFlEmoticon;
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.review)
    EditText mReview;
    @BindView(R.id.send)
    NoBlockedImageView mSend;
    /**
     * Read only once, at bind time. A listener set later never reaches the send button.
     */
    private View.OnClickListener sendClickListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViewsAndLoadAd() {
        // Binding has to run before anything below, because every guarded view field is null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        showKeyboard();

        if (mReview != null) {
            // The 255-character cap applies to typing and to pasted text alike.
            mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        }

        if (mSend != null) {
            mSend.setOnClickListener(sendClickListener);
        }

        if (mReview != null) {
            // Returns true only for an Enter key event, which consumes it. IME actions that arrive
            // without a key event (event null) return false and fall through to the default
            // handling.
            mReview.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        }

        if (mReview != null && mSend != null) {
            mReview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogUtil.logDebug("删除前", s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.logDebug("删除时", s.toString());
                    // The send icon depends on the current length. For example, 4 characters sets
                    // the first image resource and 5 or more sets the second. The null checks
                    // cover callbacks that arrive after unbind.
                    if (s.length() < 5) {
                        if (mSend == null) {
                            return;
                        }
                        mSend.setImageResource(2131689681);
                    } else {
                        if (mSend == null) {
                            return;
                        }
                        mSend.setImageResource(2131689682);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogUtil.logDebug("删除后", s.toString());
                }
            });
        }

        // The emoticon fragment goes into the fl_emoticon container through the child fragment
        // manager, so its lifetime follows this dialog.
        EmoticonMainFragment emoticonMainFragment = EmoticonMainFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emoticon, emoticonMainFragment);
        transaction.commit();

        // The shared helper instance receives the review field so that it can work with this
        // input.
        EmoticonInputHelper.getInstance(getContext()).setEditText(mReview);
    }

    @Override
    protected int getLayoutId() {
        return 2131558723;
    }

    @OnClick(R.id.ivClose)
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, and the given theme resource styles the
        // window.
        setStyle(STYLE_NO_FRAME, 2131886288);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the views are released only once the framework has torn the view
        // down.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // MATCH_PARENT makes the dialog window fill the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input area stays above
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // getAttributes only returns the parameters; the width and height changes take effect when
        // they are set back here.
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * The focus and keyboard request is posted so it runs after the view is in the window. mReview
     * is checked again inside because the dialog may be unbound before the post runs.
     */
    public void showKeyboard() {
        if (mReview != null) {
            //设置可获得焦点
            mReview.post(() -> {
                if (mReview != null) {
                    mReview.setFocusable(true);
                    mReview.setFocusableInTouchMode(true);
                    //请求获得焦点
                    mReview.requestFocus();
                    //调用系统输入法
                    InputMethodManager inputManager = (InputMethodManager) mReview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mReview, 0);
                }
            });
        }
    }

    /**
     * Returns the trimmed input, or "" when the views are not bound.
     */
    public String getInputText() {
        return mReview != null ? mReview.getText().toString().trim() : "";
    }

    /**
     * Must be called before the dialog binds its views, because that is when the listener is
     * copied onto the send button.
     */
    public void setOnClickListener(View.OnClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }
}
