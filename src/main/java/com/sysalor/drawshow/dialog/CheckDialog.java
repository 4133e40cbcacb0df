/*
 * Confirmation dialog whose title and message are set by resource id through chained setters
 * before it is shown. OK is forwarded to a caller-supplied listener, and cancel dismisses the
 * dialog. bindViewsAndLoadAd binds the views and applies the stored ids; onDestroyView releases
 * the binding.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.sysalor.drawshow.R;
import butterknife.Unbinder;

import com.sysalor.drawshow.base.BaseDialog;

public class CheckDialog extends BaseDialog {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(2131362741)
    TextView mMessage;
    @BindView(2131362748)
    TextView mOk;
    @BindView(2131362685)
    TextView mCancel;
    Unbinder unbinder;

    /**
     * Zero means unset, so the layout's own text stays in place.
     */
    private int titleRes;
    private int messageRes;
    private View.OnClickListener okClickListener;

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        if (titleRes != 0) {
            mTitle.setText(titleRes);
        }
        if (messageRes != 0) {
            mMessage.setText(messageRes);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131558580;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({2131362748, 2131362685})
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362748:
                // OK does not dismiss by itself; the listener must do so if needed, and without
                // one the tap does nothing.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                break;
            case 2131362685:
                this.dismiss();
                break;
        }
    }

    /**
     * Only stores the id, which bindViewsAndLoadAd applies; a call after the views are bound does
     * not change the visible text.
     */
    public CheckDialog setTitle(int res) {
        titleRes = res;
        return this;
    }

    public CheckDialog setMessage(int res) {
        messageRes = res;
        return this;
    }

    public void setOkListener(View.OnClickListener listener) {
        okClickListener = listener;
    }
}
