/*
 * Builds the exit confirmation. It reads the cached ad descriptor under dsAd_home_exit, asks
 * AdManager for the loaded ad object and, only when that object is a View, moves it into the ad
 * frame. Cancel closes the dialog; confirm closes it and finishes the host activity.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseDialog;
import com.sysalor.drawshow.manager.CacheManager;

/**
 * Asked on back from the main screen: leave the app or stay. Shows the home-exit ad that
 * MainActivity preloaded, when one is cached as a view.
 */
public class ExitDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void bindViewsAndLoadAd() {
        FrameLayout adContainer = view.findViewById(R.id.fl_exit_ad);
        DsAdBean adBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsAd_home_exit");
        Object ad = AdManager.getInstance().getCache(adBean);
        // Any other cached type, or no ad at all, leaves the container at its layout visibility.
        if (ad instanceof View) {
            View adView = (View) ad;
            // A View can have only one parent, so a view reused from an earlier show is detached
            // first; otherwise addView would throw IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.btn_exit_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_exit_confirm).setOnClickListener(v -> {
            dismiss();
            getActivity().finish();
        });
    }
}
