// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served): an item touch
// listener (recyclerView.addOnItemTouchListener) reporting taps on data rows to
// onSimpleItemClick (older name: SimpleOnItemClick); the other click kinds do nothing unless overridden.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** Override this one or its older name SimpleOnItemClick (some callers use that). */
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemClick(adapter, view, position);
    }

    /**
     * An empty body: a subclass that overrides neither this nor onSimpleItemClick still compiles
     * and ignores taps, while in the library onSimpleItemClick is abstract.
     */
    public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
