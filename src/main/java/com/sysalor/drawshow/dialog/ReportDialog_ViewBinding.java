/*
 * Connects a ReportDialog to its inflated view. The constructor looks up each required view by id
 * and writes it into the dialog's fields, then gives the four tappable views one shared debouncing
 * listener that forwards each click to target.onViewClicked. unbind reverses this by nulling the
 * fields and removing the listeners. Construct once per inflated view and unbind once; a second
 * unbind throws because target is already null.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * Binds ReportDialog's views by id; taps on send, cancel, add image and remove image go to
 * onViewClicked.
 */
public class ReportDialog_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards, which is how unbind detects a repeated
   * call.
   */
  private ReportDialog target;

  /**
   * The four clickable views are kept here, apart from the dialog's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View viewSend;

  private View viewCancel;

  private View viewAddImage;

  private View viewRemove;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing from the layout or
    // the view has another type, so layout and field types must change together.
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'mRb1'", RadioButton.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'mRb2'", RadioButton.class);
    target.mRb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'mRb3'", RadioButton.class);
    target.mRb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'mRb4'", RadioButton.class);
    target.mRb5 = Utils.findRequiredViewAsType(source, R.id.rb_5, "field 'mRb5'", RadioButton.class);
    target.mRb6 = Utils.findRequiredViewAsType(source, R.id.rb_6, "field 'mRb6'", RadioButton.class);
    target.mRb7 = Utils.findRequiredViewAsType(source, R.id.rb_7, "field 'mRb7'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mMail = Utils.findRequiredViewAsType(source, R.id.mMail, "field 'mMail'", EditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.mMessage, "field 'mMessage'", EditText.class);
    target.mIvReportImage = Utils.findRequiredViewAsType(source, R.id.ivReportImage, "field 'mIvReportImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

    // Each clickable view is first found as a plain View for the listener and then cast for the
    // field; the description names both field and method for the error message.
    viewAddImage = Utils.findRequiredView(source, R.id.ivAddImage, "field 'mAddImageView' and method 'onViewClicked'");
    target.mAddImageView = Utils.castView(viewAddImage, R.id.ivAddImage, "field 'mAddImageView'", ImageView.class);
    viewRemove = Utils.findRequiredView(source, R.id.ivRemove, "field 'mIvRemove' and method 'onViewClicked'");
    target.mIvRemove = Utils.castView(viewRemove, R.id.ivRemove, "field 'mIvRemove'", ImageView.class);
    viewCancel = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(viewCancel, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewSend = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(viewSend, R.id.tvSend, "field 'tvSend'", TextView.class);
    // One listener serves all four views. Its debouncing ignores further clicks until it
    // re-enables itself on the main thread, so a quick double tap on send reaches onViewClicked
    // only once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    viewAddImage.setOnClickListener(listener);
    viewRemove.setOnClickListener(listener);
    viewCancel.setOnClickListener(listener);
    viewSend.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog drop its view references once the view is gone;
    // ReportDialog code must not use these fields after unbind.
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mRb4 = null;
    target.mRb5 = null;
    target.mRb6 = null;
    target.mRb7 = null;
    target.mRadioGroup = null;
    target.mMail = null;
    target.mMessage = null;
    target.mAddImageView = null;
    target.mIvRemove = null;
    target.mIvReportImage = null;
    target.mTitle = null;
    target.viewFlipper = null;
    target.progressBar = null;
    target.tvCancel = null;
    target.tvSend = null;

    // Removing each listener drops the link from the view to the dialog, which the anonymous
    // listener holds through target.
    viewAddImage.setOnClickListener(null);
    viewAddImage = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
