/*
 * Binds BigPictureActivity's views from a layout root, routes their clicks, and undoes all of it
 * on unbind. The constructor looks up each id, casts it to the field's type and assigns it into
 * the activity, so a missing or wrongly typed view fails during binding with a message that names
 * the field. Six of the views also get a debouncing click listener that forwards to onViewClicked,
 * and each of these views is kept in a Bound field so unbind can remove its listener. unbind nulls
 * the activity's view fields, then the listeners, and can run only once.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * target is the activity whose fields are filled; the type bound lets a subclass of the activity
 * use the same binding.
 */
public class BigPictureActivity_ViewBinding<T extends BigPictureActivity> implements Unbinder {
  protected T target;

  /**
   * Each Bound field keeps a view whose click listener was set, so unbind can clear it.
   */
  private View photoViewBound;

  private View shareBound;

  private View praiseBound;

  private View favoritedBound;

  private View hdBound;

  private View downloadBound;

  /**
   * Must run on the UI thread after the activity's layout is set, because every id is looked up
   * under source.
   */
  @UiThread
  public BigPictureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photoView, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photoView, "field 'photoView'", PhotoView.class);
    photoViewBound = view;
    // The debouncing listener drops rapid repeat clicks, so quick double taps do not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_progress and toolbar have no click handler, so they are only looked up by type and not
    // kept in a Bound field.
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", NoBlockedImageView.class);
    shareBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onViewClicked'");
    target.praise = Utils.castView(view, R.id.praise, "field 'praise'", NoBlockedImageView.class);
    praiseBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorited, "field 'favorited' and method 'onViewClicked'");
    target.favorited = Utils.castView(view, R.id.favorited, "field 'favorited'", NoBlockedImageView.class);
    favoritedBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd, "field 'hd' and method 'onViewClicked'");
    target.hd = Utils.castView(view, R.id.hd, "field 'hd'", NoBlockedImageView.class);
    hdBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", NoBlockedImageView.class);
    downloadBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Throws on a second call because target is nulled at the end; removing the listeners also drops
   * the references they hold to the activity.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.rl_progress = null;
    target.share = null;
    target.praise = null;
    target.favorited = null;
    target.hd = null;
    target.download = null;
    target.toolbar = null;

    photoViewBound.setOnClickListener(null);
    photoViewBound = null;
    shareBound.setOnClickListener(null);
    shareBound = null;
    praiseBound.setOnClickListener(null);
    praiseBound = null;
    favoritedBound.setOnClickListener(null);
    favoritedBound = null;
    hdBound.setOnClickListener(null);
    hdBound = null;
    downloadBound.setOnClickListener(null);
    downloadBound = null;

    this.target = null;
  }
}
