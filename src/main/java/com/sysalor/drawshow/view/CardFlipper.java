/*
 * Runs a two-sided card flip on a pair of views with two animator sets inflated from resources.
 * The front animator always drives whichever view is showing and the back animator drives the
 * hidden one, and a flag records which side is up after each flip. Animators must be loaded
 * through setAnimators or the load methods before flip or cancelAnimators, whose calls on a null
 * set throw NullPointerException.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.view.View;

import android.animation.AnimatorInflater;

public class CardFlipper {

    private boolean showingFront = true;
    private View frontView;
    private View backView;
    private android.animation.AnimatorSet frontAnimator;
    private android.animation.AnimatorSet backAnimator;

    public void cancelAnimators() {
        backAnimator.cancel();
        frontAnimator.cancel();
    }

    /**
     * Swaps the animator targets on each call, so the same pair of animations turns the card
     * either way; the flag changes right after both sets start.
     */
    public void flip() {
        if (showingFront) {
            frontAnimator.setTarget(frontView);
            backAnimator.setTarget(backView);
            frontAnimator.start();
            backAnimator.start();
            showingFront = false;
        } else {
            frontAnimator.setTarget(backView);
            backAnimator.setTarget(frontView);
            frontAnimator.start();
            backAnimator.start();
            showingFront = true;
        }
    }

    public void setAnimators(Context context, int backAnimatorId, int frontAnimatorId) {
        loadBackAnimator(context, backAnimatorId);
        loadFrontAnimator(context, frontAnimatorId);
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * Camera distance is 16000 times the screen density, for example 48000 at density 3; views
     * that are still null are skipped, so call this after both view setters.
     */
    public void applyCameraDistance(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        float distance = 8000 * 2 * scale;
        if (frontView != null) {
            frontView.setCameraDistance(distance);
        }
        if (backView != null) {
            backView.setCameraDistance(distance);
        }
    }

    public void setFrontView(View frontView) {
        this.frontView = frontView;
    }

    public void loadBackAnimator(Context context, int id) {
        // The cast requires the resource's root element to be an animator set.
        backAnimator = (android.animation.AnimatorSet) AnimatorInflater.loadAnimator(context, id);
    }

    /**
     * Does nothing if the back animator has not been loaded yet, so load it first.
     */
    public void setBackAnimatorListener(android.animation.AnimatorListenerAdapter listener) {
        if (backAnimator != null) {
            backAnimator.addListener(listener);
        }
    }

    public void loadFrontAnimator(Context context, int id) {
        frontAnimator = (android.animation.AnimatorSet) AnimatorInflater.loadAnimator(context, id);
    }

}
