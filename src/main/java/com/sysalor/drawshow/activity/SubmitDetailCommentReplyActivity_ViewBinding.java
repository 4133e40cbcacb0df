/*
 * Fills the activity's four view fields from the layout by id, failing if any view is missing or
 * has the wrong type, and sets them back to null on unbind. The stored activity reference is
 * cleared on unbind, so a second unbind throws IllegalStateException instead of clearing the
 * fields again.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SubmitDetailCommentReplyActivity_ViewBinding implements Unbinder {
    private SubmitDetailCommentReplyActivity activity;

    public SubmitDetailCommentReplyActivity_ViewBinding(SubmitDetailCommentReplyActivity target, View source) {
        this.activity = target;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail_review_reply_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SubmitDetailCommentReplyActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the null check above catches any repeated unbind.
        activity = null;

        target.mToolBar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mPb = null;
    }
}
