/*
 * Hides a floating button after enough downward scrolling and shows it after enough scrolling
 * back, via the optional callback, while the parent class pauses and resumes image loading.
 */
package com.sysalor.drawshow.glide;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.interfaces.FabVisibilityCallback;

public class FabRecyclerViewScrollListener extends RecyclerViewGlideLoaderScrollListener {

    private FabVisibilityCallback callback;

    private int scrollDistance = 0;
    private boolean fabVisible = true;

    public FabRecyclerViewScrollListener(FabVisibilityCallback callback) {
        this.callback = callback;
    }

// 向上滚动的时候，dy>0
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Thresholds are checked before this event's dy is added: with the button visible, moves
        // of 6 and 6 reach 12, so hiding fires on the next event.
        if (scrollDistance > 10 && fabVisible) {
            fabVisible = false;
            if (callback != null) {
                callback.hide();
            }
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !fabVisible) {
            fabVisible = true;
            if (callback != null) {
                callback.show();
            }

            scrollDistance = 0;
        }

        if ((fabVisible && dy > 0) || (!fabVisible && dy < 0)) {
            scrollDistance += dy;
        }
    }
}
