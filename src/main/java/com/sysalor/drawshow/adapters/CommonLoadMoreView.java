/*
 * Footer view for LoadMoreAdapter that inflates view_load_more into itself and shows exactly one
 * of its loading, failed or end children. The adapter drives it through showLoading, showRetry and
 * showEnd. A tap on the failed child switches back to loading and asks the retry listener to load
 * again.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.LoadMoreView;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.OnRetryClickListener;

/**
 * The load-more footer of the older review lists: loading, failed (a tap retries) or nothing
 * more. Once it shows the end, no more loading is asked for.
 */
public class CommonLoadMoreView extends LoadMoreView {
    private final View loadingView;
    private final View failView;
    private final View endView;
    private OnRetryClickListener retryClickListener;
    /**
     * Starts true; only showEnd turns it off, and only showLoading turns it back on.
     */
    private boolean loadMoreEnable = true;

    public CommonLoadMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_load_more, this, true);
        loadingView = findViewById(R.id.load_more_loading);
        failView = findViewById(R.id.load_more_fail);
        endView = findViewById(R.id.load_more_end);
        // Without a listener the tap does nothing and the footer stays on the failed state.
        failView.setOnClickListener(v -> {
            if (retryClickListener != null) {
                // Switches to loading before the callback, so the listener sees the footer already
                // busy and may call showRetry or showEnd itself.
                showLoading();
                retryClickListener.OnRetryClick();
            }
        });
        // A new footer starts in the loading state.
        showLoading();
    }

    @Override
    public void showLoading() {
        loadMoreEnable = true;
        show(loadingView);
    }

    @Override
    public void showRetry() {
        // Leaves loadMoreEnable as it is, so a failed page can still be retried.
        show(failView);
    }

    @Override
    public void showEnd() {
        loadMoreEnable = false;
        show(endView);
    }

    private void show(View shown) {
        // Each child is compared by identity with shown, so exactly one is VISIBLE and the other
        // two GONE.
        loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        failView.setVisibility(shown == failView ? VISIBLE : GONE);
        endView.setVisibility(shown == endView ? VISIBLE : GONE);
    }

    @Override
    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }
}
