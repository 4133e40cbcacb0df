/*
 * RecyclerView adapter whose rows pair items from two lists, with an optional header row and a
 * load-more footer. Subclasses inflate nothing themselves; they fill a row in convert with both
 * items and the data index. The footer's bind triggers requestMore, which sets mLoading until
 * setData1 or a retry clears it; mEnd, set by showLoadMoreEnd, blocks all further requests.
 * Positions are mapped to data indexes around the header.
 */
package com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows built from two lists side by side (row i shows data1[i] with data2[i], or null
 * when data2 is shorter), with a load-more footer.
 * <p>
 * When there are hot rows, a header view goes after the first hotDatasSize rows. The footer asks
 * the OnLoadMoreListener for the next page when it comes into view, once per page: new data
 * (setData1) lets it ask again, showLoadMoreEnd stops it.
 */
public abstract class LoadMoreAdapter<T1, T2> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected final Context mContext;
    private final int mLayoutId;
    private List<T1> mData1 = new ArrayList<>();
    private List<T2> mData2 = new ArrayList<>();
    private View mHeader1;
    /**
     * Starts true, so no header is shown until setNoHotDatas(false) and a header view are both
     * given.
     */
    private boolean mNoHotDatas = true;
    /**
     * Position of the header: with 3, rows 0 to 2 are data, row 3 is the header.
     */
    private int mHotDatasSize;
    private LoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mEnd;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    protected abstract void convert(BaseViewHolder holder, T1 item1, T2 item2, int indexOfData);

    public void setData1(List<T1> data1) {
        // The caller's list is kept, not copied; null becomes an empty list so getItemCount never
        // fails.
        mData1 = data1 == null ? new ArrayList<>() : data1;
        // Clears the in-flight flag, so the next bind of the footer can ask for another page.
        mLoading = false;
    }

    public void setData2(List<T2> data2) {
        mData2 = data2 == null ? new ArrayList<>() : data2;
    }

    public void setvHeader1(View header) {
        mHeader1 = header;
    }

    public void setNoHotDatas(boolean noHotDatas) {
        mNoHotDatas = noHotDatas;
    }

    public void setHotDatasSize(int hotDatasSize) {
        mHotDatasSize = hotDatasSize;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
        // A retry tap clears mLoading first, since otherwise requestMore would return at once for
        // the failed page.
        loadMoreView.setOnRetryClickListener(() -> {
            mLoading = false;
            requestMore();
        });
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * There is nothing more to load: the footer says so and no more pages are asked for.
     */
    public void showLoadMoreEnd() {
        // Sticky: nothing in this class sets mEnd back to false.
        mEnd = true;
        mLoading = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.showEnd();
        }
    }

    private boolean hasHeader() {
        return !mNoHotDatas && mHeader1 != null;
    }

    private boolean hasFooter() {
        return mLoadMoreEnable && mLoadMoreView != null;
    }

    @Override
    public int getItemCount() {
        // With 10 items, a header and a footer this is 12; without data it is just the footer, if
        // enabled.
        return mData1.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the header, so the last position is always the footer when there is one.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (hasHeader() && position == mHotDatasSize) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private int indexOfData(int position) {
        // With mHotDatasSize 3 and a header, position 5 maps to data index 4; positions 0 to 2 map
        // to themselves.
        return hasHeader() && position > mHotDatasSize ? position - 1 : position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            // The same footer and header views are reused by every holder, so they are first taken
            // out of any parent they still sit in.
            view = detached(mLoadMoreView);
        } else if (viewType == TYPE_HEADER) {
            view = detached(mHeader1);
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        return new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // RecyclerView needs its own LayoutParams on a child; full width, own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            if (mEnd) {
                // After the end, rebinding the footer keeps showing the end state and never asks
                // again.
                mLoadMoreView.showEnd();
            } else {
                // Asked after the layout pass, so the listener may change the list at once
                holder.itemView.post(this::requestMore);
            }
        } else if (type == TYPE_ITEM) {
            int index = indexOfData(position);
            // data2 may be shorter than data1; missing items reach convert as null.
            T2 item2 = index < mData2.size() ? mData2.get(index) : null;
            convert(holder, mData1.get(index), item2, index);
        }
    }

    private void requestMore() {
        // Stops duplicate requests while a page is loading, after the end, or with no listener.
        if (mLoading || mEnd || mOnLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        // mLoadMoreView is not null here, since a footer exists or a retry listener was set on it.
        mLoadMoreView.showLoading();
        mOnLoadMoreListener.onLoadMore();
    }
}
