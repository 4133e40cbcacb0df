/*
 * Base for the footer view of a load-more list, which shows the loading, retry and end states,
 * reports retry taps and says whether loading more is on.
 */
package com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadMoreView extends FrameLayout {

    public LoadMoreView(Context context) {
        super(context);
    }

    public abstract void showLoading();

    public abstract void showRetry();

    public abstract void showEnd();

    public abstract void setOnRetryClickListener(OnRetryClickListener listener);

    public abstract boolean isLoadMoreEnable();

}
