/*
 * Builds the About dialog from dialog_about. bindViewsAndLoadAd binds the fields with ButterKnife,
 * fills in the version text and shows the group only when App.inChina is set. onViewClicked either
 * dismisses or passes a link string to the host activity's openUrl, and onLongClick opens
 * TestDialog. The unbinder returned by bind is released in onDestroyView, so bind must have run
 * before the view is destroyed.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.view.NoBlockedImageView;

/**
 * "About" from the drawer: the app's name and version, links to the app's pages (icon1..icon3)
 * and, in China, the QQ group. A long press on the "About us" title opens the server chooser
 * (TestDialog).
 */
public class AboutDialog extends BaseDialog {
    NoBlockedImageView mClose;
    TextView tvAboutUs;
    TextView textviewVer;
    Group mQQGroup;
    NoBlockedImageView icon1;
    NoBlockedImageView icon2;
    NoBlockedImageView icon3;

    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_about;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        // This must come first: the fields used below stay null until ButterKnife fills them from
        // the inflated view.
        unbinder = ButterKnife.bind(this, view);
        textviewVer.setText(getString(R.string.h19_about_version, DeviceUtil.getVersionName()));
        mQQGroup.setVisibility(App.inChina ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.icon1:
                openLink(R.string.h19_about_link_1);
                break;
            case R.id.icon2:
                openLink(R.string.h19_about_link_2);
                break;
            case R.id.icon3:
                // Unlike the first two icons, the third uses the mobile link resource.
                openLink(R.string.link_about_url_mobile);
                break;
        }
    }

    public boolean onLongClick() {
        new TestDialog(getActivity()).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Assumes the host is a BaseAppCompatActivity; any other host throws ClassCastException here.
     */
    private void openLink(int urlRes) {
        ((BaseAppCompatActivity) getActivity()).openUrl(getString(urlRes));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A second unbind throws, so this relies on one onDestroyView per
        // bind.
        unbinder.unbind();
    }
}
