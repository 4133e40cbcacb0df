// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served): binds the rows
// of one view type inside a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** Context of the row being bound, set by the adapter before each convert. */
    public Context mContext;
    /** The adapter's data list. */
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
