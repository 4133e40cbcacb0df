/*
 * Shows one VIP privilege, made up of an icon, a divider line, a title and a message, and closes
 * when OK is tapped. show is the entry point: it puts the bean into the arguments, and
 * bindViewsAndLoadAd reads it back after binding the views.
 */
package com.sysalor.drawshow.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;
import com.sysalor.drawshow.view.NoCrashImageView;

public class VipInfoDialog extends BaseDialog {
    @BindView(R.id.icon)
    NoCrashImageView mIcon;
    @BindView(R.id.iv_line)
    NoCrashImageView mLine;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_content)
    TextView mContent;
    @BindView(R.id.tv_ok)
    TextView mOk;

    Unbinder unbinder;

    /**
     * Keeping the data in the arguments rather than in a field lets it survive the fragment being
     * recreated. data must be non-null, because bindViewsAndLoadAd dereferences it.
     */
    public static void show(FragmentManager fragmentManager, VipPrivilegeDetailBean data){
        VipInfoDialog dialog=new VipInfoDialog();
        Bundle bundle=new Bundle();
        bundle.putParcelable("vipInfo",data);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager,"vipInfo");
    }
    @Override
    protected int getLayoutId() {
        return 2131558720;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, 2131886288);
    }

    @Override
    protected void bindViewsAndLoadAd() {
        unbinder=ButterKnife.bind(this,view);
        // This requires the arguments created by show. A dialog shown any other way has none here.
        VipPrivilegeDetailBean vipInfo = getArguments().getParcelable("vipInfo");
        mIcon.setBackgroundResource(vipInfo.getIconResId());
        mLine.setBackgroundResource(vipInfo.getLineResId());
        mTitle.setText(vipInfo.getPrivilegeName());
        mContent.setText(vipInfo.getPrivilegeMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        dismiss();
    }
}
