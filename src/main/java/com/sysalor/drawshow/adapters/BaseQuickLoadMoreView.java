/*
 * Points the list library's load-more row at the app's own layout and at the three child ids it
 * switches between; view_load_more must contain all three.
 */
package com.sysalor.drawshow.adapters;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sysalor.drawshow.R;

/**
 * The load-more row of the app's BaseQuickAdapter lists: loading, failed (tap to retry) or
 * nothing more.
 */
public class BaseQuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // ReviewLoadMoreView overrides only this, so the ids below must also exist in its layout.
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
