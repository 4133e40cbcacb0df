package com.sysalor.drawshow.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.sysalor.drawshow.R;

public class PersonalWorksListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, PersonalWorksListActivity target, Object source)
  {
    // Each view is required, so a layout without one of these ids fails here. The string names the
    // field for that error.
    View view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    
    target.mToolbar = ((Toolbar)view);
    
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    
    target.mAppbar = ((AppBarLayout)view);
    
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    
    target.mRecyclerView = ((RecyclerView)view);
    
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    
    target.mSwipeLayout = ((SwipeRefreshLayout)view);
    
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    
    target.mMainContent = ((CoordinatorLayout)view);
  }
  
  /**
   * Nulls every injected view. None of these fields may be used after reset.
   */
  public static void reset(PersonalWorksListActivity target)
  {
    target.mToolbar = null;
    target.mAppbar = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mMainContent = null;
  }
}
