/*
 * Wires a SearchActivity to its layout. The constructor looks up each view by id under the given
 * root and stores it in the activity's field. The user, tutorial, submission and tag-switch views
 * also get a click listener that forwards to the activity's single onViewClicked. Those four
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears the
 * activity's fields and the listeners, and may run only once per binding.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own field is cleared
   * separately.
   */
  private View llUserView;

  private View llTutorialView;

  private View llSubmissionView;

  private View switchTagView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is missing under source, so
    // a layout without any one of these ids stops binding at that view.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_user, "field 'mLlUser' and method 'onViewClicked'");
    target.mLlUser = Utils.castView(view, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    llUserView = view;
    // Debouncing drops a click that arrives while an earlier click from any debounced view is
    // still being handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tutorial, "field 'mLlTutorial' and method 'onViewClicked'");
    target.mLlTutorial = Utils.castView(view, R.id.ll_tutorial, "field 'mLlTutorial'", LinearLayout.class);
    llTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_submission, "field 'mLlSubmission' and method 'onViewClicked'");
    target.mLlSubmission = Utils.castView(view, R.id.ll_submission, "field 'mLlSubmission'", LinearLayout.class);
    llSubmissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The result list is bound without a listener, so unbind only nulls its field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.switch_tag, "field 'mSwitchTag' and method 'onViewClicked'");
    target.mSwitchTag = Utils.castView(view, R.id.switch_tag, "field 'mSwitchTag'", ImageView.class);
    switchTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtSearch = null;
    target.mLlUser = null;
    target.mLlTutorial = null;
    target.mLlSubmission = null;
    target.mRecyclerView = null;
    target.mSwitchTag = null;

    llUserView.setOnClickListener(null);
    llUserView = null;
    llTutorialView.setOnClickListener(null);
    llTutorialView = null;
    llSubmissionView.setOnClickListener(null);
    llSubmissionView = null;
    switchTagView.setOnClickListener(null);
    switchTagView = null;
  }
}
