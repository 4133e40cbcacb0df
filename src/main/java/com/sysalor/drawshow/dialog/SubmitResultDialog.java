/*
 * Shows the outcome of an upload. setResult picks a success or error string from the type code,
 * and bindViewsAndLoadAd binds the views, shows that text and picks the matching image. Callers
 * build it with the Context constructor, chain setResult and create, then call show(), which uses
 * the context's fragment manager as a FragmentActivity. Both dismiss() and cancel notify
 * dismissListener with a null dialog.
 */
package com.sysalor.drawshow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;

public class SubmitResultDialog extends BaseDialog {

    private Unbinder binder;

    @OnClick(R.id.back)
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            dismiss();
        }
    }

    private String message;
    private DialogInterface.OnDismissListener dismissListener;
    private String dialogType;
    /**
     * Set only by the Context constructor. With the no-argument constructor it stays null, and
     * setResult and show would dereference it.
     */
    private Context context;

    public SubmitResultDialog() {
    }

    /**
     * The upload screens build the dialog on their context, set the result, then show it there.
     */
    public SubmitResultDialog(Context context) {
        this.context = context;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * "000" for a passed upload, "001" for a failed one; the message follows it.
     */
    public SubmitResultDialog setResult(String dialogType) {
        this.dialogType = dialogType;
        // "000" gives R.string.submit_sce; "001", null or any other value gives
        // R.string.submit_err.
        this.message = context.getString("000".equals(dialogType) ? R.string.submit_sce : R.string.submit_err);
        return this;
    }

    /**
     * Returns the same instance and only ends the builder-style chain.
     */
    public SubmitResultDialog create() {
        return this;
    }

    public void show() {
        // The cast requires context to be a FragmentActivity, or it throws ClassCastException.
        show(((FragmentActivity) context).getSupportFragmentManager(), "SubmitResultDialog");
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            // The listener receives null rather than a DialogInterface, so it must not use its
            // argument.
            dismissListener.onDismiss(null);
        }
    }

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void bindViewsAndLoadAd() {
        // view is the field inherited from BaseDialog; the bindings made here are released in
        // onDestroy.
        binder = ButterKnife.bind(this, view);
        textView.setText(message);
        // Type "000" shows the success image. Any other value, null included, shows the failure
        // image.
        if ("000".equals(dialogType)) {
            imageView.setImageResource(R.drawable.ic_success);
            textView.setText(message);
        } else {
            imageView.setImageResource(R.mipmap.ic_pic_failed_icon);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_item1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder.unbind();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }
}
