/*
 * Shows a privacy agreement dialog that cannot be cancelled. Its body text carries two coloured,
 * tappable phrases that open local HTML pages in WebActivity. ButterKnife binds the views in
 * onViewReady, which then builds the styled text. The agree and disagree buttons pass their clicks
 * to listeners set by the caller, and the back key finishes the host activity.
 */
package com.sysalor.drawshow.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialogFragment;

public class PrivacyAgreementDialog extends BaseDialogFragment {

    /**
     * Holds the binding made in onViewReady and stays null until then.
     */
    Unbinder unbinder;
    /**
     * Both listeners are optional; while one is null, taps on its button do nothing.
     */
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener disagreeClickListener;

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R.id.btn_agree)
    AppCompatButton btnAgree;
    @BindView(R.id.btn_disagree)
    AppCompatButton btnDisAgree;

    /**
     * Builds a span that opens url with the given title in WebActivity; if the cast of the host
     * activity or the start fails, the exception is swallowed and the tap does nothing.
     */
    private ClickableSpan createClickableSpan(final String title, final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    WebActivity.start((BaseAppCompatActivity) getActivity(), url, title);
                } catch (Exception ignore) {

                }
            }
        };
    }

    // The back key closes the host activity instead of only the dialog
    private boolean handleBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only ACTION_UP finishes the activity, so one press acts once; ACTION_DOWN returns false,
        // and because the dialog is not cancelable the default handling does not dismiss it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * The arguments bundle is empty; no arguments are read in this class.
     */
    public static PrivacyAgreementDialog newInstance() {
        Bundle args = new Bundle();
        PrivacyAgreementDialog fragment = new PrivacyAgreementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady() {
        // Binding must come first because tvContent is used later in this method.
        unbinder = ButterKnife.bind(this, contentView);
        // With touch-outside and cancel both disabled, the dialog can be left only through the
        // button listeners or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener((dialog, keyCode, event) -> PrivacyAgreementDialog.this.handleBackKey(dialog, keyCode, event));

        String languageType = "zh_rCN";

        final String filePath = "file:///android_asset/" + "terms_of_use_" + languageType + ".htm";

        String strTerms1_01 = getString(R.string.privacy_3);
        String strTerms1_02 = getString(R.string.privacy_4);

        // privacy_2 is formatted with the two phrases, and each phrase is then found again by its
        // first occurrence.
        String strTerms1 = getString(R.string.privacy_2, strTerms1_01, strTerms1_02);
        SpannableStringBuilder style = new SpannableStringBuilder(strTerms1);

        int start1 = strTerms1.indexOf(strTerms1_01);
        // For example, a 6-character phrase found at index 10 gives the range [10, 16).
        int end1 = start1 + strTerms1_01.length();

        int start2 = strTerms1.indexOf(strTerms1_02);
        int end2 = start2 + strTerms1_02.length();

        // Two separate colour spans are created so that each range gets its own span object.
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ForegroundColorSpan termSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        style.setSpan(privacySpan, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The colour span and the click span share the same range, so the coloured text is also
        // the tappable text.
        style.setSpan(createClickableSpan(getString(R.string.privacy_policy), "file:///android_asset/privacy_policy.htm"), start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The replacement text is the same string, so its length is unchanged and start2/end2
        // still point at the second phrase.
        style.replace(start1, end1, getString(R.string.privacy_3));

        style.setSpan(termSpan, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(createClickableSpan(getString(R.string.terms_of_use), filePath), start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.replace(start2, end2, getString(R.string.privacy_4));

        // Without LinkMovementMethod, taps would never reach the ClickableSpan onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(style);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agreement_new;
    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onClick(View view) {
        // Dispatches by view id, and any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_agree:
                if (agreeClickListener == null) return;
                agreeClickListener.onClick(view);
                break;
            case R.id.btn_disagree:
                if (disagreeClickListener == null) return;
                disagreeClickListener.onClick(view);
                break;
        }
    }

    public void setOnAgreeClickListener(View.OnClickListener listener) {
        agreeClickListener = listener;
    }

    public void setOnDisagreeClickListener(View.OnClickListener listener) {
        disagreeClickListener = listener;
    }
}
