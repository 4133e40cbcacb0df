// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served): a row that
// tells BaseMultiItemQuickAdapter (or a MultiTypeDelegate) which item type, and so which layout,
// it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
