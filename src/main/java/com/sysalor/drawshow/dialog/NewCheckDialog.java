/*
 * Builds a configurable prompt dialog. Callers chain setters that only store a title, message,
 * gravity, button texts and click listeners. bindViewsAndLoadAd reads those fields once, after
 * ButterKnife binds the views, and copies them onto the views, so setter calls made after it has
 * run do not change what is shown. The explicit dismiss() and onCancel both report to the one
 * dismiss listener, passing null as the dialog argument.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;

/**
 * 提示对话框
 */
public class NewCheckDialog extends BaseDialog {
    /**
     * Assigned in bindViewsAndLoadAd and released in onDestroy, so onDestroy expects
     * bindViewsAndLoadAd to have run first.
     */
    Unbinder unbinder;

    /**
     * Starts at 0, which is Gravity.NO_GRAVITY, when setGravity is never called, and is passed
     * unchanged to the message view.
     */
    private int gravity;
    
    /**
     * A null or empty text leaves the button with the text its layout already has (see
     * setButtonText).
     */
    private String positiveText;
    private String negativeText;
    private String message;
    private String neutralText;
    private String title;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.positive_button)
    Button mPositiveButton;

    @BindView(R.id.negative_button)
    Button mNegativeButton;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.neutral_button)
    Button mNeutralButton;

    /**
     * Invoked with a null DialogInterface from both dismiss and onCancel, so listeners must not
     * use the argument.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;

    /**
     * Skips null and empty strings so the layout's default label survives unless the caller
     * supplied one.
     */
    private void setButtonText(Button button, String title) {
        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);

        mMessage.setText(message);
        mMessage.setGravity(gravity);

        mTitle.setText(title);
        // The title row is collapsed with GONE rather than left blank, so an untitled dialog takes
        // no space for it.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // A null positive listener leaves the button doing nothing; nothing here dismisses on a
        // positive tap, so a supplied listener must close the dialog itself if needed.
        mPositiveButton.setOnClickListener(positiveListener);

        // Without a custom listener the negative button just dismisses. A custom one replaces that
        // and must dismiss on its own.
        if (negativeListener == null) {
            mNegativeButton.setOnClickListener(v -> dismiss());
        } else {
            mNegativeButton.setOnClickListener(negativeListener);
        }

        // dialog_check is CheckDialog's layout too: this dialog's buttons take the place of its ok
        // and cancel.
        mPositiveButton.setVisibility(View.VISIBLE);
        mNegativeButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_ok).setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        setButtonText(mPositiveButton, positiveText);
        setButtonText(mNegativeButton, negativeText);

        // The neutral button is made visible only for non-empty text; otherwise it keeps its
        // layout visibility, yet the listener is still attached.
        if (!TextUtils.isEmpty(neutralText)) {
            mNeutralButton.setVisibility(View.VISIBLE);
            mNeutralButton.setText(neutralText);
        }
        mNeutralButton.setOnClickListener(neutralListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press, notifies the same listener as dismiss().
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void onDestroy() {
        // A second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public NewCheckDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public NewCheckDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public NewCheckDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Sets the label and listener together. The button appears only if the label is non-empty.
     */
    public NewCheckDialog setNeutralButton(String title, View.OnClickListener listener) {
        this.neutralText = title;
        this.neutralListener = listener;
        return this;
    }

    public NewCheckDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public NewCheckDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public NewCheckDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public NewCheckDialog setTitleText(String title) {
        this.title = title;
        return this;
    }
}
