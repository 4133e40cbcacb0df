/*
 * Binds four views of a search-result layout onto fields of a SearchResultSubmitFragment: a list,
 * its pull-to-refresh wrapper, and the loading and empty placeholders. unbind clears them again,
 * and since no click listeners are attached, nulling the fields is all it does.
 */
package com.sysalor.drawshow.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * @description: 搜索结果投稿Fragment
 */
public class SearchResultSubmitFragment_ViewBinding implements Unbinder {

    private SearchResultSubmitFragment target;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type; fields assigned
     * before the failure stay set.
     */
    @UiThread
    public SearchResultSubmitFragment_ViewBinding(SearchResultSubmitFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loadingPage, "field 'mLoadingPage'", LinearLayout.class);
        target.mEmptyPage = Utils.findRequiredViewAsType(source, R.id.emptyPage, "field 'mEmptyPage'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchResultSubmitFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mLoadingPage = null;
        target.mEmptyPage = null;
    }
}
