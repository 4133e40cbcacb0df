/*
 * Shows an icon and a text chosen from the code and message, which the caller sets before show,
 * and passes the dismiss event on to an optional listener.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;

/**
 * The outcome of an upload, backup or download: a success or failure picture (code "000" is
 * success, any other code failure), the message, and a close button.
 */
public class ResultDialog extends BaseDialog {
    public static final String TAG = ResultDialog.class.getSimpleName();

    /**
     * code and message are read only in bindViewsAndLoadAd, so setting them after the view is
     * built does not change what is shown.
     */
    private String code;
    private String message;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_item1;
    }

    /**
     * Only the exact string 000 gives the success picture; null or any other code, including 0,
     * gives the failure one.
     */
    @Override
    protected void bindViewsAndLoadAd() {
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(
                "000".equals(code) ? R.drawable.ic_success : R.mipmap.ic_pic_failed_icon);
        ((TextView) view.findViewById(R.id.textView)).setText(message);
        view.findViewById(R.id.back).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after super.onDismiss for every way the dialog closes, including back
        // press and an outside tap, not just the close button.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
