/*
 * Shows a warning with a checkbox. Tapping OK stores "material_trace" as true in preferences when
 * the box is ticked, then dismisses. Every dismiss, from OK or from any other caller of dismiss(),
 * runs the optional Callback afterward.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.util.PrefsUtils;

public class TraceWarnDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ckeckBox)
    AppCompatCheckBox ckeckBox;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Created in bindViewsAndLoadAd and released in onDestroyView.
     */
    Unbinder binder;

    private TraceWarnDialog.Callback dismissCallback;

    public interface Callback {
        void onDismissed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    @Override
    protected void bindViewsAndLoadAd() {
        binder = ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trace_warn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    public void setCallback(Callback callback) {
        this.dismissCallback = callback;
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_ok) {
            // Leaving the box unticked writes nothing, so a true saved earlier stays.
            if (ckeckBox.isChecked()) {
                PrefsUtils.putBoolean(getContext(), "material_trace", true);
            }
            dismiss();
        }
    }
}
