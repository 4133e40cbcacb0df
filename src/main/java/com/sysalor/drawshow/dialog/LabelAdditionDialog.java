/*
 * Takes one typed label. The input is capped at 20 characters; OK trims the text and, when
 * something is left, dismisses and passes it to the StringCallback, while cancel only closes. OK
 * does not empty the input, which is what clearInput is for.
 */
package com.sysalor.drawshow.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.interfaces.StringCallback;

/**
 * Asks for one label: the typed text, trimmed, goes to the listener when OK is tapped. The caller
 * decides what a label may be (duplicates, limits) and clears the input once it took the label.
 */
public class LabelAdditionDialog extends BaseDialog {

    private EditText input;
    private StringCallback listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_label_addition;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        input = view.findViewById(R.id.et_label);
        // LengthFilter stops typing or pasting past 20 characters, and the count is taken before
        // trimming.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onOk);
    }

    private void onOk(View v) {
        String label = input.getText().toString().trim();
        // Blank input does nothing: the dialog stays open and the listener is not called.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onString(label);
        }
    }

    public void setOnLabelAddedCompleteListener(StringCallback listener) {
        this.listener = listener;
    }

    public void clearInput() {
        // input is null until the view has been bound, so a call before the first show does
        // nothing.
        if (input != null) {
            input.setText("");
        }
    }
}
