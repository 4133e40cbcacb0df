/*
 * Connects TutorialDownloadDialog's annotated fields to views found in the given root and routes
 * clicks on both buttons to its onViewClicked. unbind reverses this by nulling every field and
 * detaching both click listeners. It can run only once per instance.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class TutorialDownloadDialog_ViewBinding implements Unbinder {
  private TutorialDownloadDialog target;

  private View cancelView;
  private View okView;

  public TutorialDownloadDialog_ViewBinding(final TutorialDownloadDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change fails at bind time instead of at first use.
    target.llAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    target.tvStateDownload = Utils.findRequiredViewAsType(source, R.id.tv_state_download, "field 'tvStateDownload'", TextView.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download_process, "field 'pbDownload'", ProgressBar.class);
    target.tvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_process_text, "field 'tvProgressText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_download_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_download_cancel, "field 'tvCancel'", TextView.class);
    // The clickable views are kept so unbind can still remove their listeners after the target's
    // fields have been nulled.
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks. It passes on the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_download_ok, "field 'tvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialDownloadDialog target = this.target;
    // A second unbind throws here, and target is cleared next so the check holds on any later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdContainer = null;
    target.tvStateDownload = null;
    target.pbDownload = null;
    target.tvProgressText = null;
    target.tvCancel = null;
    target.tvOk = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
