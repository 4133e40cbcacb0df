// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served): the load-more
// row of BaseQuickAdapter. Subclasses name a layout and the ids of its loading, failed and
// ended views; the adapter shows the one matching the current status.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** Shows the view of the current status and hides the others. */
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, true, false, false);
                break;
            case STATUS_FAIL:
                show(holder, false, true, false);
                break;
            case STATUS_END:
                show(holder, false, false, true);
                break;
            case STATUS_DEFAULT:
            default:
                show(holder, false, false, false);
                break;
        }
    }

    private void show(BaseViewHolder holder, boolean loading, boolean fail, boolean end) {
        setGone(holder, getLoadingViewId(), loading);
        setGone(holder, getLoadFailViewId(), fail);
        if (getLoadEndViewId() != 0) {
            setGone(holder, getLoadEndViewId(), end);
        }
    }

    private static void setGone(BaseViewHolder holder, int id, boolean visible) {
        // Skips an id of 0 or a view the row lacks, while the library hands each id straight to
        // holder.setGone.
        if (id != 0 && holder.getView(id) != null) {
            holder.setGone(id, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    /** Builds the row's view; by default inflates getLayoutId(). */
    public View onCreateView(ViewGroup parent) {
        // The library's LoadMoreView has no such hook, since its adapter inflates getLayoutId()
        // itself.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    /** 0 when the layout has no end view: the row is then removed when loading ends. */
    protected abstract int getLoadEndViewId();
}
