/*
 * Adds nothing to NoCrashImageView but its constructors, so it draws, and skips failed draws, the
 * same way.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older detail screens' image buttons (like, share, report ...), drawn like NoCrashImageView.
 */
public class MyImageView extends NoCrashImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
