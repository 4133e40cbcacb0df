// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs; only a support-library
// build is served, which cannot sit beside AndroidX here): a dialog on androidx.appcompat's
// AlertDialog with a title, a content text, an optional input field and/or custom view, and
// positive/negative buttons whose callbacks run before the dialog closes. build() creates the
// dialog's views at once, so getActionButton / getInputEditText / getCustomView work before
// show(). A positive click first hands the input text to the InputCallback.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog extends AlertDialog {

    private final Builder builder;
    private final LinearLayout body;
    private EditText input;
    private View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (builder.inputCallback != null) {
            input = new EditText(context);
            if (builder.inputHint != null) {
                input.setHint(builder.inputHint);
            }
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
            }
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            body.setPadding(padding, 0, padding, 0);
            body.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, body, false);
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                body.addView(scroll);
            } else {
                body.addView(customView);
            }
        }
        if (body.getChildCount() > 0) {
            setView(body);
        }
        if (builder.positiveText != null) {
            // Clicks go through AlertDialog's own button handling, which always closes the dialog
            // afterwards; in material-dialogs a click closes it only while autoDismiss is on,
            // which this Builder cannot turn off.
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> onAction(DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> onAction(DialogAction.NEGATIVE));
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private void onAction(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (builder.inputCallback != null && input != null) {
                // The InputCallback runs before onPositive here; material-dialogs calls onPositive
                // first and only then hands the input text to onInput.
                builder.inputCallback.onInput(this, input.getText());
            }
            if (builder.onPositiveCallback != null) {
                builder.onPositiveCallback.onClick(this, which);
            }
        } else if (which == DialogAction.NEGATIVE && builder.onNegativeCallback != null) {
            builder.onNegativeCallback.onClick(this, which);
        }
    }

    /** Called once the views exist: keeps the positive button off while an empty input is not allowed. */
    private void watchInput() {
        final Button positive = getButton(BUTTON_POSITIVE);
        if (input == null || builder.inputAllowEmpty || positive == null) {
            return;
        }
        positive.setEnabled(!TextUtils.isEmpty(input.getText()));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positive.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns a plain AlertDialog Button; material-dialogs returns its own MDButton view here.
     */
    public Button getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return getButton(BUTTON_POSITIVE);
            case NEGATIVE:
                return getButton(BUTTON_NEGATIVE);
            default:
                return getButton(BUTTON_NEUTRAL);
        }
    }

    public EditText getInputEditText() {
        return input;
    }

    public View getCustomView() {
        return customView;
    }

    /** The view holding the input field and the custom view. */
    public View getView() {
        // Only the body layout comes back, without title or buttons, and it is never attached when
        // it holds no input or custom view; material-dialogs returns the dialog's whole root
        // layout.
        return body;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected InputCallback inputCallback;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty;
        protected int customViewRes;
        protected boolean wrapCustomViewInScroll;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        /** hint / prefill are string resources, 0 for none. */
        public Builder input(int hint, int prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint == 0 ? null : context.getText(hint);
            this.inputPrefill = prefill == 0 ? null : context.getText(prefill);
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /**
         * No check is made here; material-dialogs' customView throws IllegalStateException when
         * content or an input callback is already set.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.create();
            dialog.watchInput();
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
