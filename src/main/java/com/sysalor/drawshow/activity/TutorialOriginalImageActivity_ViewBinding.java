/*
 * Binds the views of a TutorialOriginalImageActivity to its fields and sends clicks on share,
 * praise, favorited and download to onViewClicked, which tells them apart by view id. The photo
 * view, progress overlay, hd button and toolbar are only looked up. unbind() nulls every field,
 * removes the four listeners, and throws if it runs a second time.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;

public class TutorialOriginalImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); unbind() uses null to detect a second call.
   */
  private TutorialOriginalImageActivity target;

  /**
   * This and the next three fields are kept only so unbind() can remove the listeners from the
   * clickable views.
   */
  private View shareView;

  private View praiseView;

  private View favoritedView;

  private View downloadView;

  public TutorialOriginalImageActivity_ViewBinding(final TutorialOriginalImageActivity target,
      View source) {
    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // Fetched as a plain View and then cast, so one lookup serves both the field and the listener;
    // a missing view fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", NoBlockedImageView.class);
    shareView = view;
    // The debouncing listener ignores a tap that arrives before the previous click's handling is
    // released, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onViewClicked'");
    target.praise = Utils.castView(view, R.id.praise, "field 'praise'", NoBlockedImageView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorited, "field 'favorited' and method 'onViewClicked'");
    target.favorited = Utils.castView(view, R.id.favorited, "field 'favorited'", NoBlockedImageView.class);
    favoritedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // hd gets no listener here, so a click on it calls nothing through this binding.
    target.hd = Utils.findRequiredViewAsType(source, R.id.hd, "field 'hd'", NoBlockedImageView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", NoBlockedImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TutorialOriginalImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.rlProgress = null;
    target.share = null;
    target.praise = null;
    target.favorited = null;
    target.hd = null;
    target.download = null;
    target.toolbar = null;

    // Listeners are removed after the fields; each one holds the activity, so clearing them stops
    // the views from keeping it.
    shareView.setOnClickListener(null);
    shareView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    favoritedView.setOnClickListener(null);
    favoritedView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
