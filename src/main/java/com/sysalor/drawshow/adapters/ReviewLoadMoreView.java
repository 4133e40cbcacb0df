/*
 * Comment-list footer that reuses the parent's three state ids with its own layout, so
 * view_load_more_review must carry all three ids.
 */
package com.sysalor.drawshow.adapters;

import com.sysalor.drawshow.R;

/**
 * The load-more row of a comment list; its end row says there are no more comments.
 */
public class ReviewLoadMoreView extends BaseQuickLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_review;
    }
}
