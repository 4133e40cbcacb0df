/*
 * Reads the tip text and preference key from the fragment arguments and shows the text. OK stores
 * true under the key and then dismisses.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.util.PrefsUtils;

/**
 * A one-time tip about a drawing feature. The arguments carry the tip text ("title") and the
 * preference ("key") that marks it as seen; "Got it" sets that preference so the tip is not shown
 * again.
 */
public class FeatureUsageTipsDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feature_usage_tips;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        Bundle arguments = getArguments();
        // Missing arguments leave both values null: the text view stays empty and no preference is
        // written, so the tip can appear again.
        String title = arguments == null ? null : arguments.getString("title");
        String key = arguments == null ? null : arguments.getString("key");
        ((TextView) view.findViewById(R.id.tv_tips)).setText(title);
        view.findViewById(R.id.tv_tips_ok).setOnClickListener((View v) -> {
            if (key != null) {
                // This is written through getContext() while the dialog is still attached, before
                // dismiss runs.
                PrefsUtils.putBoolean(getContext(), key, true);
            }
            dismiss();
        });
    }
}
