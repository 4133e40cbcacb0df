/*
 * Wraps an ObjectAnimator in a Runnable so it can be posted and started later; start needs a
 * Looper thread, which a posted runnable gets.
 */
package com.briratia.impl.view;

import android.animation.ObjectAnimator;

/**
 * Starts the given animator when run (posted with a delay by ScrollFrameLayout).
 */
final class AnimatorStartRunnable implements Runnable {
    private final ObjectAnimator animator;

    AnimatorStartRunnable(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
