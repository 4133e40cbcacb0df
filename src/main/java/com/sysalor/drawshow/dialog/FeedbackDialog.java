/*
 * Collects a trimmed message and a trimmed contact from two inputs and sends them with
 * ServerApi.sendFeedback, passing this dialog as the first argument. The subscriber dismisses only
 * on the code 000. Any other code, a null body or an error shows the failure toast and keeps the
 * typed text, so the user can send again.
 */
package com.sysalor.drawshow.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.util.CustomToast;

/**
 * Feedback from the drawer: a message and an optional contact, sent to the server with
 * ServerApi.sendFeedback. An empty message is refused before anything is sent; the dialog closes
 * once the server answers "000" and stays open otherwise.
 */
public class FeedbackDialog extends BaseDialog {
    private EditText mContent;
    private EditText mContact;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feedback;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        mContent = view.findViewById(R.id.h19_feedback_content);
        mContact = view.findViewById(R.id.h19_feedback_contact);
        view.findViewById(R.id.h19_feedback_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.h19_feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        String content = mContent.getText().toString().trim();
        // Trimming first means whitespace-only text counts as empty and never reaches the server.
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeTextRes(R.string.h19_feedback_empty).show();
            return;
        }
        // The contact may be empty; it is sent as an empty string rather than refused.
        String contact = mContact.getText().toString().trim();
        ServerApi.getInstance().sendFeedback(this, content, contact, new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // bean is checked for null before getSuccess, so an empty body falls into the
                // failure branch.
                if (bean != null && "000".equals(bean.getSuccess())) {
                    CustomToast.makeTextRes(R.string.h19_feedback_sent).show();
                    dismiss();
                } else {
                    CustomToast.makeTextRes(R.string.h19_feedback_failed).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError keeps the base subscriber's own error handling before the toast.
                super.onError(e);
                CustomToast.makeTextRes(R.string.h19_feedback_failed).show();
            }
        });
    }
}
