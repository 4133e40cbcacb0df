/*
 * Fills the dialog's back icon, title and list fields from a view hierarchy and clears them again
 * in unbind.
 */
package com.sysalor.drawshow.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class UploadSingleElectionDialog_ViewBinding<T extends UploadSingleElectionDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UploadSingleElectionDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type, so the layout must contain
    // all three views.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitle = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
