/*
 * A plain dialog that shows the loading layout, using the loading dialog style unless another
 * theme is given.
 */
package com.sysalor.drawshow.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sysalor.drawshow.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;
    public LoadingDialog(Context context) {
        this(context, R.style.loadingDialogStyle);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The layout is set in the constructor, so the dialog is ready to show right after
        // construction.
        setContentView(R.layout.dialog_loading);
    }

    @Override
    public void show() {
        super.show();
    }



}
