/*
 * Copies views found under a root view into the share-center activity's fields and sends clicks on
 * three of them, the mask close icon, the save button and the upload button, to the activity's one
 * onViewClicked method. The constructor does every lookup at once, so the layout must already hold
 * every id, and a required lookup fails with an exception naming the missing field. unbind later
 * nulls the same fields and detaches the click listeners through the view references this class
 * keeps. It may run only once per binding.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * Typed on T so a subclass of the activity can be bound, with its fields reached through target.
 */
public class ShareCenterActivity_ViewBinding<T extends ShareCenterActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs these
     * views to remove their listeners.
     */
    private View maskCloseView;
    private View saveToGalleryView;
    private View btnUploadView;

    @UiThread
    public ShareCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mMask'", ImageView.class);
        View view;
        // One lookup feeds both the field and the click wiring; the quoted text appears only in
        // the error if the id is absent.
        view = Utils.findRequiredView(source, R.id.iv_mask_close, "field 'mMaskClose' and method 'onViewClicked'");
        target.mMaskClose = Utils.castView(view, R.id.iv_mask_close, "field 'mMaskClose'", ImageView.class);
        maskCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three clickable views share this handler, so the activity must tell them
                // apart by the clicked view.
                target.onViewClicked(clicked);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.maskGroup = Utils.findRequiredViewAsType(source, R.id.maskGroup, "field 'maskGroup'", Group.class);
        target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'ivSubmit'", NoCrashImageView.class);
        view = Utils.findRequiredView(source, R.id.saveToGallery, "field 'mSaveToGallery' and method 'onViewClicked'");
        target.mSaveToGallery = Utils.castView(view, R.id.saveToGallery, "field 'mSaveToGallery'", Button.class);
        saveToGalleryView =  view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload' and method 'onViewClicked'");
        target.mBtnUpload = Utils.castView(view, R.id.btn_upload, "field 'mBtnUpload'", Button.class);
        btnUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.contentGroup = Utils.findRequiredViewAsType(source, R.id.contentGroup, "field 'contentGroup'", Group.class);
        target.ll_ad = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'll_ad'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMask = null;
        target.mMaskClose = null;
        target.textView = null;
        target.line = null;
        target.maskGroup = null;
        target.ivSubmit = null;
        target.mSaveToGallery = null;
        target.mBtnUpload = null;
        target.llShare = null;
        target.mToolbar = null;
        target.contentGroup = null;
        target.ll_ad = null;

        // Clearing the listener drops the anonymous class that holds target, so the view no longer
        // keeps the activity reachable.
        maskCloseView.setOnClickListener(null);
        maskCloseView = null;

        saveToGalleryView.setOnClickListener(null);
        saveToGalleryView = null;

        btnUploadView.setOnClickListener(null);
        btnUploadView = null;

        this.target = null;
    }
}
