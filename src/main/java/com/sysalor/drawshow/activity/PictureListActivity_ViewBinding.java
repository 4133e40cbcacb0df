/*
 * Fills a PictureListActivity's toolbar and RecyclerView fields from views found by id under a
 * root view, and nulls both in unbind, which throws if called a second time.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class PictureListActivity_ViewBinding implements Unbinder {
  private PictureListActivity target;

  public PictureListActivity_ViewBinding(PictureListActivity target, View source) {
    this.target = target;

    // The toolbar is looked up first, so if its id is missing the exception leaves the
    // RecyclerView field unassigned.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PictureListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
