/*
 * Supplies the load-more footer layout to BaseQuickAdapter, telling it which child views in
 * item_loadmore_footview stand for the loading, load-failed and no-more-data states.
 */
package com.sysalor.drawshow.adapters;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sysalor.drawshow.R;

public class LoadMoreFooterView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.item_loadmore_footview;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_end_view;
    }
}
