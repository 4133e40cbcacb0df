/*
 * Binds the views of the upload screen to UploadActivity's fields: the preview image, the title
 * and content inputs with their counters, the label lists, the containers, and three clickable
 * views whose clicks go to onViewClicked. Each lookup requires the id to be present in source and
 * the view to have the stated type. unbind() nulls all fifteen fields and removes the three
 * listeners, and it can run only once.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  /**
   * The three View fields hold the clickable views until unbind() detaches their listeners.
   */
  private View cbAgreeView;

  private View tvAgreementView;

  private View ibEditPictureView;

  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nivPreImage = Utils.findRequiredViewAsType(source, R.id.niv_pre_image, "field 'nivPreImage'", NoCrashImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvTitleNum = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'tvTitleNum'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tvContentNum'", TextView.class);
    target.rvCustomLabels = Utils.findRequiredViewAsType(source, R.id.rv_custom_labels, "field 'rvCustomLabels'", RecyclerView.class);
    target.rvActiveLabels = Utils.findRequiredViewAsType(source, R.id.rv_active_labels, "field 'rvActiveLabels'", RecyclerView.class);
    // The checkbox still toggles itself, because CompoundButton.performClick toggles before it
    // calls the listener; only the notification goes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.cb_agree, "field 'cbAgree' and method 'onViewClicked'");
    target.cbAgree = Utils.castView(view, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    cbAgreeView = view;
    // Debounced: for two quick taps the checkbox toggles twice but onViewClicked runs once, so the
    // handler should read isChecked() rather than count calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout id create_list differs from the field name createRecyclerView, so search by id
    // when editing the layout.
    target.createRecyclerView = Utils.findRequiredViewAsType(source, R.id.create_list, "field 'createRecyclerView'", RecyclerView.class);
    target.tvLabelsInfo = Utils.findRequiredViewAsType(source, R.id.tv_labels_info, "field 'tvLabelsInfo'", TextView.class);
    // The field is mIbEditPicture while the id is ib_edit_picture; error messages quote the field
    // name.
    view = Utils.findRequiredView(source, R.id.ib_edit_picture, "field 'mIbEditPicture' and method 'onViewClicked'");
    target.mIbEditPicture = Utils.castView(view, R.id.ib_edit_picture, "field 'mIbEditPicture'", AppCompatImageButton.class);
    ibEditPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then the listeners, and the binding's own view references last, so
    // nothing here keeps the activity after unbind().
    target.toolbar = null;
    target.nivPreImage = null;
    target.etTitle = null;
    target.tvTitleNum = null;
    target.etContent = null;
    target.tvContentNum = null;
    target.rvCustomLabels = null;
    target.rvActiveLabels = null;
    target.cbAgree = null;
    target.llContainer = null;
    target.svContainer = null;
    target.tvAgreement = null;
    target.createRecyclerView = null;
    target.tvLabelsInfo = null;
    target.mIbEditPicture = null;

    // These calls need the views set in the constructor; on a second unbind() the early throw
    // keeps them from running on nulls.
    cbAgreeView.setOnClickListener(null);
    cbAgreeView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    ibEditPictureView.setOnClickListener(null);
    ibEditPictureView = null;
  }
}
