/*
 * Only passes each constructor on to NoCrashImageView; all drawing, including skipping a frame
 * when the draw throws, comes from there.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image buttons' view (send, back, save ...): a NoCrashImageView that keeps drawing when its
 * bitmap was recycled.
 */
public class NoBlockedImageView extends NoCrashImageView {

    public NoBlockedImageView(Context context) {
        super(context);
    }

    public NoBlockedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBlockedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
