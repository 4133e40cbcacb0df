/*
 * Shows a consent dialog whose message holds two tappable links, each opening WebActivity with a
 * title and URL taken from string resources. ButterKnife binds the views in onCreateView, and
 * onDestroyView releases them. bindViewsAndLoadAd reads the "showCountDown" argument set by
 * newInstance. It either runs a five-tick countdown on tv_ok before revealing the cancel and
 * confirm buttons, or reveals them at once. Confirm runs whatever listener setOnClickListener
 * stored beforehand, and cancel only dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.WebActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.util.RxUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class StatementDialog extends BaseDialog {

    @BindView(R.id.tv_ok)
    TextView mOk;
    @BindView(R.id.tv_message)
    AppCompatTextView tvMessage;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;
    /**
     * Decremented once per tick. Over five ticks it goes from 5 down to 0, so the label reads "( 4
     * )" through "( 0 )".
     */
    int countDown = 5;
    Unbinder binder;
    private View.OnClickListener confirmListener;
    /**
     * Overwritten from the arguments in bindViewsAndLoadAd, so this default only matters before
     * that.
     */
    boolean countDownEnabled = true;

    /**
     * The link is drawn in a fixed blue with no underline. A tap casts the host activity to
     * BaseAppCompatActivity, so the dialog must be shown from such an activity or the click throws
     * ClassCastException.
     */
    private ClickableSpan createLinkSpan(String linkTitle, String url) {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5094F0"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start((BaseAppCompatActivity) requireActivity(), url, linkTitle);
            }
        };
    }

    /**
     * Use this factory: bindViewsAndLoadAd reads "showCountDown" from getArguments(), which holds
     * it only when set here.
     */
    public static StatementDialog newInstance(boolean enabledCountDown) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCountDown", enabledCountDown);
        StatementDialog dialog = new StatementDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setupMessage() {
        String privacyStatement = getString(R.string.home_document_user_1);
        String licenseStatement = getString(R.string.home_document_user_2);
        String notice1 = getString(R.string.user_notice);
        // The second notice is a format string that takes both link titles, so the titles appear
        // word for word in message and indexOf can find them below.
        String notice2 = getString(R.string.user_notice_2, privacyStatement, licenseStatement);
        String message = notice1 + "\n" + notice2;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(message);

        // indexOf returns the first occurrence, so the span lands on the earliest place the title
        // text appears in the whole message.
        int startPolicyIndex = message.indexOf(privacyStatement);
        int endPolicyIndex = startPolicyIndex + privacyStatement.length();

        int startTermsIndex = message.indexOf(licenseStatement);
        int endTermsIndex = startTermsIndex + licenseStatement.length();

        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range join the link,
        // while text inserted at the end stays outside it.
        stringBuilder.setSpan(createLinkSpan(getString(R.string.home_document_user_1), getString(R.string.home_document_user_url_1)), startPolicyIndex, endPolicyIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The replacement is the same resource string, so the length is unchanged and the terms
        // indices computed above still hold.
        stringBuilder.replace(startPolicyIndex, endPolicyIndex, getString(R.string.home_document_user_1));

        stringBuilder.setSpan(createLinkSpan(getString(R.string.home_document_user_2), getString(R.string.home_document_user_url_3)), startTermsIndex, endTermsIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.replace(startTermsIndex, endTermsIndex, getString(R.string.home_document_user_2));
        // A transparent highlight hides the tint LinkMovementMethod would paint on a tapped link.
        // The movement method is what lets ClickableSpan receive taps.
        tvMessage.setHighlightColor(Color.TRANSPARENT);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(stringBuilder);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        countDownEnabled = getArguments().getBoolean("showCountDown", true);
        if (countDownEnabled) {
            // Ticks once a second five times, then reveals the buttons
            RxUtil.subscribeManaged(this, Observable.interval(1L, TimeUnit.SECONDS)
                            .take(5)
                    , new ApiSubscriber<Long>() {
                        @Override
                        public void onNext(Long o) {
                            // interval emits 0 through 4 and take(5) stops after the fifth value.
                            // The emitted value is ignored and countDown is decremented instead.
                            --countDown;
                            mOk.setText("( " + countDown + " )");
                        }

                        @Override
                        public void onCompleted() {
                            // Runs once after the fifth tick and swaps the countdown label for the
                            // two buttons; the else branch below does the same without waiting.
                            mOk.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            mOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
        }
        // The listener is read at this moment, so setOnClickListener must be called earlier; a
        // null listener leaves confirm with no action.
        btnConfirm.setOnClickListener(confirmListener);
        btnCancel.setOnClickListener(view -> dismiss());
        setupMessage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_statement;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // A new Unbinder is created each time the view is created, and onDestroyView releases it.
        binder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    /**
     * Only stores the confirm action; bindViewsAndLoadAd attaches it to btnConfirm.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
    }
}
