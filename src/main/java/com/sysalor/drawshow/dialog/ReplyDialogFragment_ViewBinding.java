/*
 * Connects ReplyDialogFragment's four view fields to the views in its inflated layout, and routes
 * clicks on the paste card to its onClick. The constructor fills the fields and attaches the
 * listener, and unbind undoes both. unbind may run only once.
 */
package com.sysalor.drawshow.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;

public class ReplyDialogFragment_ViewBinding<T extends ReplyDialogFragment> implements Unbinder {
  protected T target;

  private View view2131296889;

  @UiThread
  public ReplyDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all four views.
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mCopy'", TextView.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", EditText.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", NoBlockedImageView.class);
    view = Utils.findRequiredView(source, R.id.paste, "field 'mPaste' and method 'onClick'");
    target.mPaste = Utils.castView(view, R.id.paste, "field 'mPaste'", CardView.class);
    view2131296889 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCopy = null;
    target.mReview = null;
    target.mSend = null;
    target.mPaste = null;

    view2131296889.setOnClickListener(null);
    view2131296889 = null;

    this.target = null;
  }
}
