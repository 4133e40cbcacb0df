/*
 * Animates a view's absolute Y position from one value to another over a duration in milliseconds,
 * with an optional interpolator; passing null keeps the default.
 */
package com.sysalor.drawshow.util;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtil {

    public static void startTranslateYAnim(float from, float to, int duration, View view, TimeInterpolator interpolator) {
        // ofFloat without a target or property only produces values, so the listener below moves
        // the view on each frame.
        ValueAnimator animator = ObjectAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                view.setY(y);
            }
        });
        animator.start();

    }
}
