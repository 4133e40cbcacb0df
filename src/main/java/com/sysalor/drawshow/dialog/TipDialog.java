/*
 * Shows a message dialog with an optional title, an optional highlighted substring and an optional
 * "no longer" checkbox. Callers set these through the chained setters. bindViewsAndLoadAd binds
 * the views and then applies the values. The confirm view forwards to confirmListener and the
 * other bound click id dismisses. The Unbinder is released in onDestroyView.
 */
package com.sysalor.drawshow.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;

public class TipDialog extends BaseDialog {
    /**
     * The simple class name, usable as a fragment tag.
     */
    public static final String TAG = TipDialog.class.getSimpleName();

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_message)
    AppCompatTextView tvMessage;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tv_no_longer)
    AppCompatTextView tvNoLonger;

    private String message;
    private Unbinder binder;

    private View.OnClickListener confirmListener;
    private boolean showCheckBox;
    private String highlightText;
    private String title;

    /**
     * Both ids route here, and the switch tells them apart.
     */
    @OnClick({2131362746, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131362746:
                dismiss();
                break;
            case R.id.tv_confirm:
                // With no listener set, confirm does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                break;
        }
    }

    @Override
    protected void bindViewsAndLoadAd() {
        binder = ButterKnife.bind(TipDialog.this, view);
        // A null or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            // For example, message "Delete 3 items?" with highlightText "3 items" colours
            // positions 7 to 14, end exclusive, in pink.
            if (TextUtils.isEmpty(highlightText)) {
                tvMessage.setText(message);
            } else {
                // Without a context the colour cannot be resolved, so the message is left unset.
                if (getContext() != null) {
                    int indexOf = message.indexOf(highlightText);
                    SpannableString spannableString = new SpannableString(message);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pink_FFEC587E)), indexOf, indexOf + highlightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvMessage.setText(spannableString);
                }
            }
        }


        // The checkbox and its label share the same visibility flag.
        cb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        tvNoLonger.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_new;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before bindViewsAndLoadAd bound it. Unbinding runs before
        // super.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * These setters return this for chaining. They take effect only if called before bindViewsAndLoadAd
     * runs.
     */
    public TipDialog setMessage(String message, String highlightText) {
        this.message = message;
        this.highlightText = highlightText;
        return this;
    }

    public TipDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public TipDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setCheckBoxVisible(boolean visible) {
        this.showCheckBox = visible;
        return this;
    }
}
