/*
 * Wraps an existing content view. The constructor swaps this frame into the content's slot in its
 * parent, with the same index and layout params, then stacks the content and three state views
 * inside the frame. Every state change goes through show, which leaves exactly one of the four
 * visible.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysalor.drawshow.R;

/**
 * Takes the place of a list in its parent and shows, over it, either a loading spinner, an empty
 * note or an error note; hide shows the list alone again. The empty note can be replaced by a
 * layout of the screen's own.
 */
public class EmptyLayout extends FrameLayout {
    private final View content;
    private final View loadingView;
    private final View errorView;
    private View emptyView;

    public EmptyLayout(Context context, View content) {
        super(context);
        this.content = content;
        // With no parent the content is still wrapped, but the caller must then add this layout to
        // a view tree itself.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // The content has to leave its parent before it can be added here, since a view can
            // have only one parent.
            parent.removeViewAt(index);
            parent.addView(this, index, lp);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = note(context, R.string.empty_layout_nothing);
        errorView = note(context, R.string.network_error);
        // Starts with the content visible and every note hidden.
        show(null);
    }

    private View note(Context context, int textRes) {
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    public void setEmptyViewRes(int layoutRes) {
        // The old empty note is removed first, so only one is ever in the frame. The new one is
        // inflated against this frame, so its root's layout params are read as frame params and
        // kept when it is added.
        removeView(emptyView);
        emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(emptyView);
        // Any state that was showing is replaced by the content again.
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void hide() {
        show(null);
    }

    // The content shows only when no note does
    private void show(View note) {
        loadingView.setVisibility(note == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(note == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(note == errorView ? VISIBLE : GONE);
        content.setVisibility(note == null ? VISIBLE : GONE);
    }
}
