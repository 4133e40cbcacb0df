/*
 * Generated glue that connects UserSettingActivity's fields and its click handler to views in a
 * given root. The constructor finds every view, stores three of them in the activity's fields and
 * attaches a debounced listener to all five, each of which forwards to onViewClicked. The binding
 * keeps its own references to those five views so that unbind can later remove the listeners and
 * clear both sets of references.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  /**
   * These views are held here rather than read back from the activity, because two of them have no
   * field on the activity and unbind still needs to detach their listeners.
   */
  private View tvUserSettingView;
  private View tvMedalView;
  private View mBlockView;
  private View pageLinkView1;
  private View pageLinkView2;

  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched untyped first, because the same view serves as the click target and,
    // after castView checks it is a TextView, as the field value.
    view = Utils.findRequiredView(source, R.id.tv_user_setting, "field 'tvUserSetting' and method 'onViewClicked'");
    target.tvUserSetting = Utils.castView(view, R.id.tv_user_setting, "field 'tvUserSetting'", TextView.class);
    tvUserSettingView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_medal, "field 'tvMedal' and method 'onViewClicked'");
    target.tvMedal = Utils.castView(view, R.id.tv_medal, "field 'tvMedal'", TextView.class);
    tvMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_block, "field 'mBlock' and method 'onViewClicked'");
    target.mBlock = Utils.castView(view, R.id.tv_block, "field 'mBlock'", TextView.class);
    mBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Help and "about us" get a listener only, since the activity declares no field for them.
    view = Utils.findRequiredView(source, R.id.tv_use_help, "method 'onViewClicked'");
    pageLinkView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
    pageLinkView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // Calling unbind a second time is an error, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvUserSetting = null;
    target.tvMedal = null;
    target.mBlock = null;

    // The listener removal comes before each reference is cleared, since the anonymous listeners
    // hold the activity and would otherwise keep it reachable from the views.
    tvUserSettingView.setOnClickListener(null);
    tvUserSettingView = null;
    tvMedalView.setOnClickListener(null);
    tvMedalView = null;
    mBlockView.setOnClickListener(null);
    mBlockView = null;
    pageLinkView1.setOnClickListener(null);
    pageLinkView1 = null;
    pageLinkView2.setOnClickListener(null);
    pageLinkView2 = null;
  }
}
