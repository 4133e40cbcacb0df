/*
 * Shows a blocking prompt whose only exit is the OK text, which finishes the host activity.
 * bindViewsAndLoadAd disables outside-touch cancel and consumes back and menu key events, then
 * binds the views. onDestroyView releases that binding.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.base.BaseDialog;

public class CanvasInvalidPromptDialog extends BaseDialog {

    @BindView(2131362759)
    TextView tvPrompt;
    @BindView(2131362748)
    TextView tvOk;
    Unbinder unbinder;

    @Override
    protected void bindViewsAndLoadAd() {
        getDialog().setCanceledOnTouchOutside(false);
        // Swallow back and menu keys so the dialog cannot be dismissed
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true for both the down and up events of back or menu consumes them;
                // other keys fall through to default handling.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayoutId() {
        return 2131558534;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({2131362759, 2131362748})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the prompt text are bound but do nothing.
            case 2131362759:
                break;
            case 2131362748:
                // Finishing the activity also tears down this dialog along with it.
                getActivity().finish();
                break;
        }
    }

}
