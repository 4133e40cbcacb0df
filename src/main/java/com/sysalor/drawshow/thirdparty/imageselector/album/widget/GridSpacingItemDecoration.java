/*
 * Gives every grid cell the same inset on all four sides, about one dp in pixels, so two
 * neighbouring cells leave twice that between them.
 */
package com.sysalor.drawshow.thirdparty.imageselector.album.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin even gap around the cells of the picture grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context) {
        // The rounded density, with a floor of 1 px: density 2.75 gives 3 px, 0.75 gives 1 px, and
        // 0.4 would round to 0 and is raised to 1.
        halfSpacing = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
