/*
 * Reply input anchored to the bottom of the screen. It has an edit box of at most 255 characters,
 * a send button whose icon reflects the text length, and a paste card that appears on long-press
 * and appends the clipboard text. Views are bound in onViewReady and cleared in onDestroyView,
 * which is why most view accesses check for null first. The send handler is read from
 * setOnClickListener once the view is ready, and callers read the typed text through
 * getReviewValue.
 */
package com.sysalor.drawshow.dialog;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseDialogFragment;
import com.sysalor.drawshow.view.NoBlockedImageView;

public class ReplyDialogFragment extends BaseDialogFragment{

    Unbinder unbinder;
    @BindView(R.id.tv_copy)
    TextView mCopy;
    @BindView(R.id.review)
    EditText mReview;
    @BindView(R.id.send)
    NoBlockedImageView mSend;
    @BindView(R.id.paste)
    CardView mPaste;

    private View.OnClickListener mListener;

    @Override
    protected int getLayoutId() {
        return R.layout.window_reply_new;
    }

    @Override
    protected void onViewReady() {
        // 绑定ButterKnife
        unbinder = ButterKnife.bind(this, contentView);
        // showKeyBoard posts its work to the edit box, so focus and the keyboard request happen
        // later on the UI thread, not inside this call.
        showKeyBoard();

        // 最多写入255个字
        if (mReview != null)
            mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});

        // 设置发送按钮
        if (mSend != null)
            mSend.setOnClickListener(mListener);

        // 设置输入键盘(非完成)确认按钮
        if (mReview != null) {
            mReview.setOnEditorActionListener((v, keyCode, event) -> {
                // When the call carries a key event, Enter is consumed by returning true and other
                // keys are left unhandled. A call with no event, as from a keyboard action button,
                // is also left unhandled.
                if (event == null) return false;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        return true;
                    default:
                        return false;
                }
            });
        }

        // 按输入长度切换发送按钮图标
        if (mReview != null && mSend != null) {
            mReview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The length is of the untrimmed text, so "abcd" keeps the grey icon and
                    // "abcde" turns it red.
                    if (charSequence.length() >= 5) {
                        if (mSend == null)
                            return;
                        mSend.setImageResource(R.mipmap.icon_send_red);
                    } else {
                        if (mSend == null)
                            return;
                        mSend.setImageResource(R.mipmap.icon_send_grey);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any change to the text hides the paste card, including the change made by
                    // pasting.
                    mPaste.setVisibility(View.INVISIBLE);
                }
            });
        }

        // 粘贴
        if (mCopy != null) {
            mCopy.setText(getString(R.string.paste));
        }

        // 长按输入框
        if (mReview != null) {
            mReview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long-press, so the default long-press handling
                    // does not run.
                    if (mPaste != null) {
                        mPaste.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Returns an empty string once the views are unbound.
     */
    public String getReviewValue() {
        if (mReview != null) {
            return mReview.getText().toString().trim();
        } else {
            return "";
        }
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.paste})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paste:
                ClipboardManager clip = (ClipboardManager) App.getInstance().mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text is appended to the current text. The 255-character filter
                // also applies to setText, so a long paste is cut. With an empty clipboard the
                // card stays visible.
                if (clip.hasPrimaryClip() && mReview != null && mPaste != null) {
                    mReview.setText(mReview.getText().toString() + clip.getText());
                    mPaste.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置style 为STYLE_NO_FRAME的时候表示没有边框
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so callbacks that still run afterwards see null views.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置Dialog宽高与位置: 横向铺满, 显示在底部
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the full-width bottom
        // input above it.
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setAttributes(params);
    }

    public void resetEditText() {
        if (mReview != null)
            mReview.setText("");
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void showKeyBoard() {
        if (mReview != null)
            mReview.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the views may have been unbound before this posted
                    // task runs.
                    if (mReview == null) return;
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
