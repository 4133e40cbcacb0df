/*
 * Watches global layout of the activity's content view and compares the visible window frame with
 * the root view's height. When more than a quarter is hidden, the content is shrunk to the visible
 * height; otherwise it goes back to MATCH_PARENT. attach and then install must be called after the
 * content has been set, because the constructor takes the content frame's first child at that
 * moment.
 */
package com.sysalor.drawshow.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * On a full-screen page the window does not resize for the soft keyboard. Once installed, this
 * gives the page's content the height that stays visible above the keyboard, and its own height
 * back when the keyboard goes.
 */
public class KeyboardLayoutHelper {
    private final View content;
    /**
     * The last visible bottom that was handled. Layout passes with the same value return early,
     * which also keeps the requestLayout below from triggering an endless loop.
     */
    private int usableHeightPrevious;

    private KeyboardLayoutHelper(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when it has no child yet.
        this.content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
    }

    public static KeyboardLayoutHelper attach(Activity activity) {
        return new KeyboardLayoutHelper(activity);
    }

    public void install() {
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeIfNeeded);
    }

    private void resizeIfNeeded() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // The bottom edge of the visible frame, measured from the top of the window.
        int usableHeight = r.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        // For example, with a 2000 px root and a visible bottom of 1200 px, 800 px are hidden.
        // That exceeds 500, so the content gets height 1200. A 100 px gap stays under the
        // threshold and keeps MATCH_PARENT.
        int keyboardHeight = fullHeight - usableHeight;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // More than a quarter of the screen hidden means the keyboard is up.
        params.height = keyboardHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
