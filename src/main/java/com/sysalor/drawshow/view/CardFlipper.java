package com.sysalor.drawshow.view;

import android.content.Context;
import android.view.View;

import e.b.a.b;

/**
 * Swaps a front and a back view using two animators loaded from resources.
 */
public class CardFlipper {

    private boolean showingFront = true;
    private View frontView;
    private View backView;
    private e.b.a.d_2 frontAnimator;
    private e.b.a.d_2 backAnimator;

    /**
     * Both animators must be loaded first; otherwise this throws NullPointerException.
     */
    public void cancelAnimators() {
        backAnimator.cancel();
        frontAnimator.cancel();
    }

    /**
     * Each flip gives frontAnimator the view now showing and backAnimator the other one, then
     * toggles showingFront.
     */
    public void flip() {
        if (showingFront) {
            frontAnimator.t(frontView);
            backAnimator.t(backView);
            frontAnimator.h();
            backAnimator.h();
            showingFront = false;
        } else {
            frontAnimator.t(backView);
            backAnimator.t(frontView);
            frontAnimator.h();
            backAnimator.h();
            showingFront = true;
        }
    }

    /**
     * Back is loaded before front. Both must be set before flip or cancelAnimators.
     */
    public void setAnimators(Context context, int backAnimatorId, int frontAnimatorId) {
        loadBackAnimator(context, backAnimatorId);
        loadFrontAnimator(context, frontAnimatorId);
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * The distance is 16000 × density, so density 3 gives 48000. Views not yet set are skipped, so
     * call this after setFrontView and setBackView.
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
        backAnimator = (e.b.a.d_2) b.c(context, id);
    }

    /**
     * Has no effect if called before the back animator is loaded.
     */
    public void setBackAnimatorListener(e.b.a.c_2 listener) {
        if (backAnimator != null) {
            backAnimator.a(listener);
        }
    }

    public void loadFrontAnimator(Context context, int id) {
        frontAnimator = (e.b.a.d_2) b.c(context, id);
    }

}
