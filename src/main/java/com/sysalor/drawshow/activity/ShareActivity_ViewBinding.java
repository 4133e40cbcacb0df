/*
 * Binds the eight views ShareActivity annotates with @BindView: the constructor finds each by id
 * under source and stores it, cast to the field's type, into the target activity; unbind clears
 * them all.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'mSubmit'", NoCrashImageView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'mHeadView'", NoCrashImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewShareContent = Utils.findRequiredViewAsType(source, R.id.view_share_content, "field 'viewShareContent'", LinearLayout.class);
    target.mWatermask = Utils.findRequiredViewAsType(source, R.id.tv_watermask, "field 'mWatermask'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be unbound once; target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be released along with the activity's layout.
    target.mSubmit = null;
    target.mHeadView = null;
    target.mName = null;
    target.mTime = null;
    target.rootView = null;
    target.toolbar = null;
    target.viewShareContent = null;
    target.mWatermask = null;

    this.target = null;
  }
}
