/*
 * Binds the watermark-edit screen's views from an inflated layout onto the activity's fields, and
 * sends clicks on the image-select and image-remove views to the activity's onViewClicked. The
 * constructor finds each view by id and fails if one is missing or has the wrong type. unbind
 * undoes this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.view.sticker.StickerView;
import com.sysalor.drawshow.view.sticker.ZoomStickerImageView;

public class ImageWatermarkEditActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; setting it to null marks the binding as
   * cleared.
   */
  private ImageWatermarkEditActivity target;

  /**
   * Kept separately because unbind must still reach this view to detach its listener after the
   * activity's field has been nulled.
   */
  private View viewIvImageSelect;

  private View viewIvImageRemove;

  public ImageWatermarkEditActivity_ViewBinding(final ImageWatermarkEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sivBackground = Utils.findRequiredViewAsType(source, R.id.siv_background, "field 'sivBackground'", ZoomStickerImageView.class);
    target.svSticker = Utils.findRequiredViewAsType(source, R.id.sv_sticker, "field 'svSticker'", StickerView.class);
    // Fetched as a plain View so the same reference fills the typed field, the stored copy and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_image_select, "field 'ivImageSelect' and method 'onViewClicked'");
    target.ivImageSelect = Utils.castView(view, R.id.iv_image_select, "field 'ivImageSelect'", NoCrashImageView.class);
    viewIvImageSelect = view;
    // Both views share onViewClicked, so the activity must tell them apart by the clicked view's
    // id; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivImagePreview = Utils.findRequiredViewAsType(source, R.id.iv_image_preview, "field 'ivImagePreview'", NoCrashImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_image_remove, "field 'ivImageRemove' and method 'onViewClicked'");
    target.ivImageRemove = Utils.castView(view, R.id.iv_image_remove, "field 'ivImageRemove'", NoCrashImageView.class);
    viewIvImageRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.flConsole = Utils.findRequiredViewAsType(source, R.id.fl_console, "field 'flConsole'", ConstraintLayout.class);
    target.vfImageSelect = Utils.findRequiredViewAsType(source, R.id.vf_image_select, "field 'vfImageSelect'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    ImageWatermarkEditActivity target = this.target;
    // A second call fails here, so fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.sivBackground = null;
    target.svSticker = null;
    target.ivImageSelect = null;
    target.ivImagePreview = null;
    target.ivImageRemove = null;
    target.progressBar = null;
    target.clContainer = null;
    target.flConsole = null;
    target.vfImageSelect = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above.
    viewIvImageSelect.setOnClickListener(null);
    viewIvImageSelect = null;
    viewIvImageRemove.setOnClickListener(null);
    viewIvImageRemove = null;
  }
}
