/*
 * Shows a VIP prompt whose message and close icon depend on an integer passed in the arguments
 * under "type". Taps on OK and on close both go to one caller-supplied listener. The caller must
 * set the arguments and the listener before the view is built, because bindViewsAndLoadAd reads
 * each of them once. ButterKnife binds no click handling here.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * 成为vip的弹窗
 */
public class VipPromptDialog extends BaseDialog {

    @BindView(R.id.vip_tip_content)
    TextView vipTipContent;
    @BindView(R.id.vip_ok)
    TextView vipOk;
    @BindView(R.id.vip_cancel)
    NoCrashImageView vipCancel;

    private Unbinder unbinder;
    private View.OnClickListener clickListener;
    /**
     * The type is kept after bindViewsAndLoadAd but is read nowhere else in this class.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return 2131558718;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2131886288);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // getInt yields 0 when the key is missing. getArguments must not return null, because its
        // result is dereferenced.
        type = bundle.getInt("type");
        // Types 1, 2, 3, 7 and 8 show the close icon, and types 4, 5 and 6 hide it, each with its
        // own message. Any other value, such as 0, leaves the visibility and text as the layout
        // defines them.
        switch (type) {
            case 1:
                vipCancel.setVisibility(View.VISIBLE);
                vipTipContent.setText(2131821269);
                break;
            case 2:
                vipCancel.setVisibility(View.VISIBLE);
                vipTipContent.setText(2131821263);
                break;
            case 3:
                vipCancel.setVisibility(View.VISIBLE);
                vipTipContent.setText(2131821271);
                break;
            case 4:
                vipCancel.setVisibility(View.GONE);
                vipTipContent.setText(2131821276);
                break;
            case 5:
                vipCancel.setVisibility(View.GONE);
                vipTipContent.setText(2131821284);
                break;
            case 6:
                vipCancel.setVisibility(View.GONE);
                vipTipContent.setText(2131821265);
                break;
            case 7:
                vipCancel.setVisibility(View.VISIBLE);
                vipTipContent.setText(2131821270);
                break;
            case 8:
                vipCancel.setVisibility(View.VISIBLE);
                vipTipContent.setText(2131821272);
                break;
        }

        // One listener handles both OK and close, so it must tell them apart by view id. It is
        // read only here, so setOnClickListener must be called before bindViewsAndLoadAd runs.
        vipOk.setOnClickListener(clickListener);
        vipCancel.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
