/*
 * Looks up the rv list and the vGuide view of a TimeGalleryLocalFragment by id and assigns them to
 * its fields. unbind sets both back to null and works once; a second call throws
 * IllegalStateException.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.TouchRecyclerView;

public class TimeGalleryLocalFragment_ViewBinding implements Unbinder {
  private TimeGalleryLocalFragment target;

  public TimeGalleryLocalFragment_ViewBinding(TimeGalleryLocalFragment target, View source) {
    this.target = target;

    // The typed lookup also casts the view to TouchRecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", TouchRecyclerView.class);
    target.vGuide = Utils.findRequiredView(source, R.id.v_guide, "field 'vGuide'");
  }

  @Override
  public void unbind() {
    TimeGalleryLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.vGuide = null;
  }
}
