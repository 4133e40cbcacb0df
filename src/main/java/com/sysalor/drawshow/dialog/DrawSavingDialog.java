/*
 * Shows a caller-supplied message in a dialog that outside touches, back and menu cannot cancel.
 * setMessage must be called before the views are bound, because bindViewsAndLoadAd copies the
 * message into the title view only once. The binding is released in onDestroy.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sysalor.drawshow.R;
import butterknife.Unbinder;

import com.sysalor.drawshow.base.BaseDialog;

public class DrawSavingDialog extends BaseDialog {

    @BindView(R.id.title)
    TextView textView;
    /**
     * Null until setMessage is called; in that case setText shows empty text.
     */
    private String message;

    Unbinder unbinder;

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);

        textView.setText(message);
        getDialog().setCanceledOnTouchOutside(false);
        // Swallow back and menu keys while saving
        getDialog().setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (i == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            return false;
        });

    }

    @Override
    protected int getLayoutId() {
        return 2131558542;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the theme applies to it.
        setStyle(STYLE_NORMAL, 2131886319);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * Returns this so the call can be chained before the dialog is shown.
     */
    public DrawSavingDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
