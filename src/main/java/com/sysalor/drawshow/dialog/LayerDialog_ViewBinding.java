/*
 * Connects LayerDialog's seek bar, progress label, layer list and add button to views found in the
 * given root, throwing if a required id is missing or has the wrong type. Taps on the add button
 * go through a debouncing listener to onViewClicked. unbind clears those fields and the click
 * listener.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class LayerDialog_ViewBinding implements Unbinder {
  private LayerDialog target;

  private View nivAddLayerView;

  public LayerDialog_ViewBinding(LayerDialog target, View source) {
    this.target = target;

    View view;
    target.sbTransparency = Utils.findRequiredViewAsType(source, R.id.sbTransparency, "field 'sbTransparency'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.rvLayers = Utils.findRequiredViewAsType(source, R.id.rvLayers, "field 'rvLayers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.nivAddLayer, "field 'nivAddLayer' and method 'onViewClicked'");
    target.nivAddLayer = Utils.castView(view, R.id.nivAddLayer, "field 'nivAddLayer'", NoCrashImageView.class);
    nivAddLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LayerDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbTransparency = null;
    target.tvProgress = null;
    target.rvLayers = null;
    target.nivAddLayer = null;

    // Removing the listener drops the view's reference to this binding and, through it, to the
    // dialog.
    nivAddLayerView.setOnClickListener(null);
    nivAddLayerView = null;
  }
}
