/*
 * Wraps the normal image drawing in a catch, so a runtime failure during onDraw costs only that
 * frame. The view stays in the tree and draws normally again on the next frame that succeeds.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that skips a frame instead of crashing when its bitmap was recycled while still
 * shown (the canvas throws then).
 */
public class NoCrashImageView extends AppCompatImageView {

    public NoCrashImageView(Context context) {
        super(context);
    }

    public NoCrashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCrashImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "trying to use a recycled bitmap": nothing is drawn until a new image is set
        }
    }
}
