/*
 * Binds a MaterialGroupActivity's mToolbar to the view with id tl under the root view, and nulls
 * it on unbind.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class MaterialGroupActivity_ViewBinding implements Unbinder {
  private MaterialGroupActivity target;

  public MaterialGroupActivity_ViewBinding(MaterialGroupActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing this.target before touching fields means any later unbind call hits the
    // null check and throws.
    MaterialGroupActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
  }
}
