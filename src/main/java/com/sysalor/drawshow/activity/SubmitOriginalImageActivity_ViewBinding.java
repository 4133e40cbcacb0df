/*
 * Connects the view fields of SubmitOriginalImageActivity to the views found under a given root,
 * and routes clicks on its five action buttons to onViewClicked. The constructor looks up each
 * view by id, and lookup fails if a view is missing or has the wrong type. The clickable views are
 * kept so that unbind can detach their listeners. unbind clears every field and listener, and it
 * can succeed only once.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;

public class SubmitOriginalImageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the binding has already been
   * released.
   */
  private SubmitOriginalImageActivity target;

  /**
   * Each of these five fields keeps one clickable view, so unbind can remove the listener that was
   * set on it.
   */
  private View view2131362548;

  private View view2131362449;

  private View view2131362118;

  private View view2131362177;

  private View view2131362080;

  /**
   * The description strings name the field and the method, so if a lookup fails its error says
   * which binding could not be made.
   */
  @UiThread
  public SubmitOriginalImageActivity_ViewBinding(final SubmitOriginalImageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mRlProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_wx_share, "field 'mIVShare' and method 'onViewClicked'");
    target.mIVShare = Utils.castView(view, R.id.iv_wx_share, "field 'mIVShare'", NoBlockedImageView.class);
    view2131362548 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next message is
    // processed, so a rapid double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nbiv_praise, "field 'mIvPraise' and method 'onViewClicked'");
    target.mIvPraise = Utils.castView(view, R.id.nbiv_praise, "field 'mIvPraise'", NoBlockedImageView.class);
    view2131362449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorited, "field 'mIvFavorited' and method 'onViewClicked'");
    target.mIvFavorited = Utils.castView(view, R.id.iv_favorited, "field 'mIvFavorited'", NoBlockedImageView.class);
    view2131362118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_HD, "field 'mHd' and method 'onViewClicked'");
    target.mHd = Utils.castView(view, R.id.iv_HD, "field 'mHd'", NoBlockedImageView.class);
    view2131362177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload' and method 'onViewClicked'");
    target.mIvDownload = Utils.castView(view, R.id.iv_download, "field 'mIvDownload'", NoBlockedImageView.class);
    view2131362080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar is bound without a click handler, because the activity sets its navigation
    // listener itself.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null. Clearing the
   * listeners stops the views from calling back into the released activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubmitOriginalImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mProgressBar = null;
    target.mRlProgress = null;
    target.mIVShare = null;
    target.mIvPraise = null;
    target.mIvFavorited = null;
    target.mHd = null;
    target.mIvDownload = null;
    target.mToolbar = null;

    view2131362548.setOnClickListener(null);
    view2131362548 = null;
    view2131362449.setOnClickListener(null);
    view2131362449 = null;
    view2131362118.setOnClickListener(null);
    view2131362118 = null;
    view2131362177.setOnClickListener(null);
    view2131362177 = null;
    view2131362080.setOnClickListener(null);
    view2131362080 = null;
  }
}
