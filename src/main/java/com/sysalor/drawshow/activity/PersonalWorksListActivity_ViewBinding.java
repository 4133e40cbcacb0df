/*
 * Binds five of PersonalWorksListActivity's view fields from a given view tree by id, casting each
 * to its field's type, and clears them again in unbind; no click listeners are set.
 */
package com.sysalor.drawshow.activity;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class PersonalWorksListActivity_ViewBinding implements Unbinder
{
  /**
   * Null after unbind, which is how a second unbind call is caught.
   */
  private PersonalWorksListActivity target;

  public PersonalWorksListActivity_ViewBinding(final PersonalWorksListActivity target, View source)
  {
    this.target = target;

    // Each view is required, so a layout without one of these ids fails here. The string names the
    // field for that error.
    View view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    
    // A ClassCastException here means the view under R.id.toolbar is not the androidx Toolbar this
    // field expects.
    target.mToolbar = ((Toolbar)view);
    
    view = Utils.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    
    target.mAppbar = ((AppBarLayout)view);
    
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    
    target.mRecyclerView = ((RecyclerView)view);
    
    view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    
    target.mSwipeLayout = ((SwipeRefreshLayout)view);
    
    view = Utils.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    
    target.mMainContent = ((CoordinatorLayout)view);
  }
  
  /**
   * Nulls every injected view. None of these fields may be used after unbind.
   */
  @Override
  public void unbind()
  {
    // The local copy lets the field be cleared up front, so calling unbind twice throws instead of
    // repeating the work.
    PersonalWorksListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mMainContent = null;
  }
}
