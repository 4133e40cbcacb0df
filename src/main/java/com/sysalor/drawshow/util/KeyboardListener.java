/*
 * Reports when the soft keyboard is shown or hidden by watching layout passes of an activity's
 * decor view. On each pass it compares the visible window frame with the decor height and treats
 * the keyboard as shown when the frame is under 80% of that height. It calls the listener only
 * when this state changes. keyboardVisible carries the last state between passes and is shared by
 * every listener this instance registers.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sysalor.drawshow.interfaces.ResultListener;

public class KeyboardListener {
    boolean keyboardVisible = false;

    public void setKeyboardListener(Activity activity, ResultListener listener) {
        View content = activity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = content.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            content.getWindowVisibleDisplayFrame(r);

            int displayHeight = (r.bottom - r.top);
            int height = content.getHeight();

            // Example: a decor of 2000 px and a frame of 1200 px give a ratio of 0.6, so the
            // keyboard counts as visible with a keyboardHeight of 800. A zero decor height gives
            // an infinite or NaN ratio, which counts as hidden.
            int keyboardHeight = height - displayHeight;

            System.out.printf("displayHeight: %s  height: %s   keyboardHeight %s", displayHeight, height, keyboardHeight);

            boolean visible = (((double) displayHeight / height) < 0.8);

            if (visible != keyboardVisible) {
                listener.onResult(visible, keyboardHeight);
            }

            // Updated after the callback so the next pass compares against this one.
            keyboardVisible = visible;
        });
    }

}
