/*
 * Implements ButterKnife's Unbinder for NewUserTutorialDialog. The constructor binds six views,
 * routes taps on the close icon to onClick and loads the tutorial captions from resources. unbind
 * clears the fields and detaches the close listener.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.youth.banner.Banner;

public class NewUserTutorialDialog_ViewBinding implements Unbinder {
    private NewUserTutorialDialog target;

    private View closeView;

    public NewUserTutorialDialog_ViewBinding(NewUserTutorialDialog target, View source) {
        this.target = target;

        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mIndicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'mIndicator1'", ImageView.class);
        target.mIndicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'mIndicator2'", ImageView.class);
        target.mIndicator3 = Utils.findRequiredViewAsType(source, R.id.indicator3, "field 'mIndicator3'", ImageView.class);
        View view;
        // The close view is found once and serves both as the mClose field and as the click
        // target. It is kept in closeView so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
        target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on close calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);

        // The @BindArray array is read once at bind time through the layout's context, not re-read
        // later.
        target.tutorials = source.getContext()
            .getResources()
            .getStringArray(R.array.array_new_user_tutorials);
    }

    @Override
    public void unbind() {
        NewUserTutorialDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mIndicator1 = null;
        target.mIndicator2 = null;
        target.mIndicator3 = null;
        target.mClose = null;
        target.mMessage = null;

        // Removing the listener drops the click view's reference to the dialog, whose onClick
        // would otherwise still run after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
