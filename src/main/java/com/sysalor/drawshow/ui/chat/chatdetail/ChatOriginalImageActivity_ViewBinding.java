/*
 * Binds the original-image viewer's views into fields of a ChatOriginalImageActivity and sends
 * clicks on llTimeOut, photoView, hd and download to its onViewClicked. Each id is required, so a
 * layout without one fails here with the quoted description. unbind nulls every field, removes the
 * four listeners and throws if called a second time.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ChatOriginalImageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ChatOriginalImageActivity target;

  /**
   * The four click sources are kept as plain Views so unbind can detach their listeners without
   * going through the activity's fields.
   */
  private View viewTimeOut;

  private View viewPhoto;

  private View viewHd;

  private View viewDownload;

  public ChatOriginalImageActivity_ViewBinding(final ChatOriginalImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_time_out, "field 'llTimeOut' and method 'onViewClicked'");
    target.llTimeOut = Utils.castView(view, R.id.ll_time_out, "field 'llTimeOut'", LinearLayout.class);
    viewTimeOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photo_view, "field 'photoView'", PhotoView.class);
    viewPhoto = view;
    // photoView gets this ordinary click listener in addition to the photo tap listener set in
    // initData; both lead to onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // share, praise and favorited are bound as fields only, with no click handling.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", AppCompatImageView.class);
    target.favorited = Utils.findRequiredViewAsType(source, R.id.favorited, "field 'favorited'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.hd, "field 'hd' and method 'onViewClicked'");
    target.hd = Utils.castView(view, R.id.hd, "field 'hd'", AppCompatImageView.class);
    viewHd = view;
    // All four listeners forward to the same onViewClicked, which tells them apart with
    // view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", AppCompatImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatOriginalImageActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTimeOut = null;
    target.photoView = null;
    target.progressBar = null;
    target.rlProgress = null;
    target.share = null;
    target.praise = null;
    target.favorited = null;
    target.hd = null;
    target.download = null;

    // Detaching the listeners releases the anonymous classes' captured references to the activity.
    viewTimeOut.setOnClickListener(null);
    viewTimeOut = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewHd.setOnClickListener(null);
    viewHd = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
