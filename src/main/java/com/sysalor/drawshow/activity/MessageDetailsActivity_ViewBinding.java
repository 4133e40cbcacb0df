/*
 * Looks up the FrameLayout with id frameLayout under a root view, stores it in a
 * MessageDetailsActivity's mFLayout, and clears that field on unbind.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  private MessageDetailsActivity target;

  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming mFLayout if the id is absent or the view is not a
    // FrameLayout.
    target.mFLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mFLayout = null;
  }
}
