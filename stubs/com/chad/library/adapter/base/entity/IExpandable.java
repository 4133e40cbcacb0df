// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served): a row whose
// sub items BaseQuickAdapter.expand/collapse insert below it or remove again.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the row, 0 for top-level rows. */
    int getLevel();
}
