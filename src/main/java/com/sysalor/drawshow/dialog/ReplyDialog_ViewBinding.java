/*
 * Connects a reply dialog's layout to the dialog's fields and routes taps on the close view to its
 * onClick. The constructor looks up six required views and assigns them, and it listens on the
 * close view without storing it on the target. unbind clears those fields and the close listener,
 * and it may be called only once.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;

public class ReplyDialog_ViewBinding implements Unbinder {
    private ReplyDialog target;

    /**
     * Kept only so that unbind can remove the close listener.
     */
    private View closeView;

    public ReplyDialog_ViewBinding(final ReplyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another class, so a
        // layout mismatch fails at bind time.
        target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", EditText.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", NoBlockedImageView.class);
        target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.ivEmoji, "field 'ivEmoji'", ImageView.class);
        target.mClInput = Utils.findRequiredViewAsType(source, R.id.clInput, "field 'mClInput'", ConstraintLayout.class);
        target.mFlEmoticon = Utils.findRequiredViewAsType(source, R.id.fl_emoticon, "field 'mFlEmoticon'", LinearLayout.class);
        target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
        // The close view becomes no field on the target, only a listener source.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReplyDialog target = this.target;
        // A repeated unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReview = null;
        target.mSend = null;
        target.ivEmoji = null;
        target.mClInput = null;
        target.mFlEmoticon = null;
        target.mPanelRoot = null;

        // Detaching the listener removes the captured target reference from the close view.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
