package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sysalor.drawshow.R;
import butterknife.Unbinder;

import com.sysalor.drawshow.base.BaseDialog;

/**
 * Blocking loading dialog with an optional title. The title is read only in bindViewsAndLoadAd, so it must
 * be set before the view is created. An empty title hides the text view.
 */
public class LoadDialog extends BaseDialog {

    public static final String TAG = LoadDialog.class.getSimpleName();
    @BindView(R.id.title)
    TextView textView;
    Unbinder unbinder;
    private String title;

    @Override
    protected int getLayoutId() {
        return 2131558542;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder = ButterKnife.bind(this, view);
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }
        //设置点击外部不消失
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2131886319);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Returns this for chaining before show.
     */
    public LoadDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
