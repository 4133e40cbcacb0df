/*
 * Spaces grid cells by giving each item a left gap of hSpace and a bottom gap of vSpace, except
 * the first column, which gets no left gap.
 */
package com.sysalor.drawshow.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int hSpace;
    private int vSpace;
    private int mColNum;

    //GridLayoutManager的列数和设置的一致
    public GridItemDecoration(int hSpace, int vSpace, int colNum) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        mColNum = colNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = hSpace;
        outRect.bottom = vSpace;

        int position = parent.getChildLayoutPosition(view);
        // With 3 columns, positions 0, 3 and 6 get left 0; this holds only while every item spans
        // one column.
        if (position % mColNum == 0) {
            outRect.left = 0;
        }
    }
}
