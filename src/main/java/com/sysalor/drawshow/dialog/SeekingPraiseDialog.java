/*
 * Rate stores true under SharePreferencesKey.SeekingPraise, opens the store listing built from the
 * running package name through the host activity, then dismisses. Later only dismisses. onDismiss
 * passes every close on to the listener set with setDismissListener.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.interfaces.SharePreferencesKey;
import com.sysalor.drawshow.util.PrefsUtils;

/**
 * Rating prompt shown after an upload. "Rate" opens the app's store page and records the
 * SeekingPraise preference; "Later" only closes. The dismiss listener hears either way out.
 */
public class SeekingPraiseDialog extends BaseDialog {
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seeking_praise;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        view.findViewById(R.id.h19_praise_later).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.h19_praise_rate).setOnClickListener(v -> {
            // The preference is written first, so it is set whatever openUrl then does.
            PrefsUtils.putBoolean(getContext(), SharePreferencesKey.SeekingPraise, true);
            ((BaseAppCompatActivity) getActivity()).openUrl("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            dismiss();
        });
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is also called on back press and outside taps, so it cannot tell rate from
        // later.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
