/*
 * Shows a titled dialog with a WebView page and optional agree/disagree buttons, configured
 * entirely from the arguments Bundle written by newInstance. bindViewsAndLoadAd, an override of
 * BaseDialog, binds the views through ButterKnife and applies the title, cancel behavior and
 * button visibility. It then sets up the WebView and loads a URL read from a string resource.
 * Button clicks reach onClick, which forwards them to whichever listener the caller registered;
 * with none set, a click does nothing. onDestroyView releases the bindings made in
 * bindViewsAndLoadAd.
 */
package com.sysalor.drawshow.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.base.BaseDialog;

public class AgreementDialog extends BaseDialog {

    @BindView(2131362804)
    AppCompatTextView tvTitle;
    @BindView(2131362885)
    WebView mWebView;
    @BindView(2131361942)
    AppCompatButton btnAgree;
    @BindView(2131361948)
    AppCompatButton btnDisAgree;

    /**
     * Callbacks are held only in these fields, not in the arguments, so after the fragment is
     * recreated they are null until set again.
     */
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener disagreeClickListener;
    Unbinder unbinder;

    /**
     * Values are stored in the arguments Bundle so a recreated fragment can read them back in
     * bindViewsAndLoadAd.
     */
    public static AgreementDialog newInstance(String title, String contentAssetsName, boolean showActionButton, boolean isCanDismiss) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_content_assets_name", contentAssetsName);
        args.putBoolean("extra_show_action_button", showActionButton);
        args.putBoolean("extra_can_dismiss", isCanDismiss);
        AgreementDialog fragment = new AgreementDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void bindViewsAndLoadAd() {
        // Binding comes first because every later step uses the bound fields; view is the field
        // inherited from BaseDialog.
        unbinder = ButterKnife.bind(this, view);
        String title = getArguments().getString("extra_title");
        getArguments().getString("extra_content_assets_name");
        // A missing key defaults to true, so the buttons are shown and the dialog is dismissable
        // unless the arguments say otherwise.
        boolean showActionButton = getArguments().getBoolean("extra_show_action_button", true);
        tvTitle.setText(title);
        // With extra_can_dismiss false, outside touches and cancel are both disabled, leaving the
        // key listener below as the only way out.
        if(!getArguments().getBoolean("extra_can_dismiss", true)){
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            // Back key closes the host activity when the dialog cannot be dismissed
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                // Checking ACTION_UP makes the activity finish once per press rather than on both
                // the down and the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                    return true;
                }
                return false;
            });
        }

        // GONE rather than INVISIBLE removes the buttons from layout so they take no space.
        if (showActionButton) {
            btnAgree.setVisibility(View.VISIBLE);
            btnDisAgree.setVisibility(View.VISIBLE);
        } else {
            btnAgree.setVisibility(View.GONE);
            btnDisAgree.setVisibility(View.GONE);
        }
        // JavaScript, DOM storage and database support are turned on before loadUrl so the page
        // has them from its first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        // TEXT_AUTOSIZING exists only from API 19 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.loadUrl(getString(2131820993));

    }

    @Override
    protected int getLayoutId() {
        return 2131558532;
    }

    @OnClick({2131361948, 2131361942})
    public void onClick(View view) {
        // The registered listener receives the clicked button view itself.
        switch (view.getId()) {
            case 2131361942:
                if (agreeClickListener != null) {
                    agreeClickListener.onClick(view);
                }
                break;
            case 2131361948:
                if (disagreeClickListener != null) {
                    disagreeClickListener.onClick(view);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind would throw, so this must pair with exactly one bind in bindViewsAndLoadAd.
        unbinder.unbind();
    }

    public void setOnAgreeClickListener(View.OnClickListener listener) {
        agreeClickListener = listener;
    }

    public void setOnDisagreeClickListener(View.OnClickListener listener) {
        disagreeClickListener = listener;
    }
}
