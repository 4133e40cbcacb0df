/*
 * Connects SubmitActivity to its layout: the constructor looks up each view by id in the given
 * source view, casts it to the declared type and stores it in a field of the target activity.
 * Seven of these views also get a debounced click listener, and each listener forwards to the
 * activity's single onClick. unbind undoes both steps, and it may run only once per binding, after
 * the constructor.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.FlowLayout;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * T extends SubmitActivity, so the same binding can fill the fields of a subclass instance.
 */
public class SubmitActivity_ViewBinding<T extends SubmitActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared as the last step of unbind; a null value means the binding
   * is already unbound.
   */
  protected T target;

  /**
   * The seven clickable views are kept here so unbind can detach their listeners without looking
   * the views up again.
   */
  private View uploadOriginalView;
  private View uploadCopyView;
  private View uploadImgsFlagView;
  private View commitView;
  private View rbView;
  private View rbtextView;
  private View uploadColleaguesView;

  @UiThread
  public SubmitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUploadImg = Utils.findRequiredViewAsType(source, R.id.upload_img, "field 'mUploadImg'", ViewPager.class);
    // Reused for every clickable view, because such a view is both cast into a field and given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.upload_Original, "field 'mUploadOriginal' and method 'onClick'");
    target.mUploadOriginal = Utils.castView(view, R.id.upload_Original, "field 'mUploadOriginal'", CheckBox.class);
    uploadOriginalView = view;
    // Every listener calls the same target.onClick, which gets the clicked view and must tell the
    // seven views apart, presumably by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_copy, "field 'mUploadCopy' and method 'onClick'");
    target.mUploadCopy = Utils.castView(view, R.id.upload_copy, "field 'mUploadCopy'", CheckBox.class);
    uploadCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call, with no listener and no private
    // reference.
    target.mREFName = Utils.findRequiredViewAsType(source, R.id.REFName, "field 'mREFName'", EditText.class);
    target.mREFUrl = Utils.findRequiredViewAsType(source, R.id.REFUrl, "field 'mREFUrl'", EditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.Name, "field 'mName'", EditText.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", TextView.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mIntroduction'", EditText.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.uploadImgsFlag, "field 'mUploadImgsFlag' and method 'onClick'");
    target.mUploadImgsFlag = Utils.castView(view, R.id.uploadImgsFlag, "field 'mUploadImgsFlag'", NoCrashImageView.class);
    uploadImgsFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onClick'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowLayout.class);
    target.mJianjie = Utils.findRequiredViewAsType(source, R.id.jianjie, "field 'mJianjie'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb, "field 'mRb' and method 'onClick'");
    target.mRb = Utils.castView(view, R.id.rb, "field 'mRb'", CheckBox.class);
    rbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtext, "field 'mRbtext' and method 'onClick'");
    target.mRbtext = Utils.castView(view, R.id.rbtext, "field 'mRbtext'", TextView.class);
    rbtextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is chosen by id, not by name: R.id.FlowLayout fills mActivityFlowLayout and
    // R.id.ReCommendFlowLayout fills mSortFlowLayout.
    target.mActivityFlowLayout = Utils.findRequiredViewAsType(source, R.id.FlowLayout, "field 'mActivityFlowLayout'", FlowLayout.class);
    target.mSortFlowLayout = Utils.findRequiredViewAsType(source, R.id.ReCommendFlowLayout, "field 'mSortFlowLayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_Colleagues, "field 'mUploadColleagues' and method 'onClick'");
    target.mUploadColleagues = Utils.castView(view, R.id.upload_Colleagues, "field 'mUploadColleagues'", CheckBox.class);
    uploadColleaguesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mllREF = Utils.findRequiredViewAsType(source, R.id.ll_REF, "field 'mllREF'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.LinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mLlactivitylabels = Utils.findRequiredViewAsType(source, R.id.ll_activitylabels, "field 'mLlactivitylabels'", LinearLayout.class);
    target.mLlLabels = Utils.findRequiredViewAsType(source, R.id.ll_labels, "field 'mLlLabels'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity stop referencing views from a layout it no longer uses.
    target.mToolbar = null;
    target.mUploadImg = null;
    target.mUploadOriginal = null;
    target.mUploadCopy = null;
    target.mREFName = null;
    target.mREFUrl = null;
    target.mName = null;
    target.mTag = null;
    target.mIntroduction = null;
    target.mCount = null;
    target.mUploadImgsFlag = null;
    target.mCommit = null;
    target.mTagLayout = null;
    target.mJianjie = null;
    target.mRb = null;
    target.mRbtext = null;
    target.mActivityFlowLayout = null;
    target.mSortFlowLayout = null;
    target.mUploadColleagues = null;
    target.mllREF = null;
    target.textView = null;
    target.mLinearLayout = null;
    target.mLlactivitylabels = null;
    target.mLlLabels = null;

    // Removing the listeners stops each view from holding an anonymous listener that references
    // the activity.
    uploadOriginalView.setOnClickListener(null);
    uploadOriginalView = null;
    uploadCopyView.setOnClickListener(null);
    uploadCopyView = null;
    uploadImgsFlagView.setOnClickListener(null);
    uploadImgsFlagView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    rbView.setOnClickListener(null);
    rbView = null;
    rbtextView.setOnClickListener(null);
    rbtextView = null;
    uploadColleaguesView.setOnClickListener(null);
    uploadColleaguesView = null;

    // Cleared last so a repeat call is caught by the null check above.
    this.target = null;
  }
}
