/*
 * Shrinks a touched view to 80% on press and restores it on release, each over 150 ms, by
 * attaching a touch listener that plays two animator sets built once per view. lastClickTime and
 * animating are static, so the quick-repeat test is shared by every view this helper is attached
 * to.
 */
package com.sysalor.drawshow.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public class PressAnimationHelper {
    private static long lastClickTime;
    private static boolean animating;

    public static void attachPressAnimation(View v) {
        // Replaces any touch listener already set on v.
        v.setOnTouchListener(new ScaleTouchListener(v));
    }

    private static class ScaleTouchListener implements View.OnTouchListener {
        private AnimatorSet pressAnimator;
        private AnimatorSet releaseAnimator;

        ScaleTouchListener(View v) {
            releaseAnimator = new AnimatorSet();
            pressAnimator = new AnimatorSet();
            ObjectAnimator pressScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.8f);
            ObjectAnimator pressScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.8f);
            pressAnimator.setDuration(150);
            pressAnimator.playTogether(pressScaleX, pressScaleY);

            ObjectAnimator releaseScaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.8f, 1.0f);
            ObjectAnimator releaseScaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1.0f);
            releaseAnimator.setDuration(150);
            releaseAnimator.playTogether(releaseScaleX, releaseScaleY);
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down within 333 ms of the previous down on any attached view skips the
                    // press animation, and the release for that touch is skipped too; downs at
                    // 1000 and 1200 ms differ by 200, under 333, so the second tap stays unscaled.
                    animating = isDoubleClick();
                    if (!animating) {
                        pressAnimator.start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!animating) {
                        releaseAnimator.start();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    }

    private static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = currentTime - lastClickTime < 333L;
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
