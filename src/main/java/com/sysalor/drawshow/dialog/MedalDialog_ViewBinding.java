/*
 * Fills MedalDialog's seven view fields from the root view, throwing if a required id is missing
 * or has the wrong type. Taps on the share button go through a debouncing listener to
 * onViewClicked. unbind nulls every field and detaches that listener, and it may run only once.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class MedalDialog_ViewBinding implements Unbinder {
  private MedalDialog target;

  private View btnShareView;

  public MedalDialog_ViewBinding(MedalDialog target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tvRankName, "field 'tvRankName'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not start the
    // share screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MedalDialog target = this.target;
    // target doubles as the bound flag: null means already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvRankName = null;
    target.tvRank = null;
    target.tvTime = null;
    target.btnShare = null;
    target.constraintLayout = null;
    target.ivIcon = null;

    // Clearing the click listener stops the button from referencing the dialog.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
