/*
 * Applies popup settings to a PopupWindow on behalf of CustomPopupWindow: content, size,
 * outside-touch behaviour, host-window dimming and animation. Params gathers the Builder's
 * choices. applyTo pushes them into a helper in a fixed order: content, size, outside touch, then
 * alpha and animation. inflatedView is package-visible state that CustomPopupWindow reads for
 * measuring, size reporting and child lookups.
 */
package com.sysalor.drawshow.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {
    /**
     * Holds the view actually set as content, whether it was inflated from layoutRes or passed in.
     */
    View inflatedView;
    private PopupWindow popup;
    private int layoutRes;
    private View contentView;
    private Context context;
    private Window window;

    public PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popup = popupWindow;
    }

    private void applyContent() {
        // A nonzero layout resource takes precedence over a held view, though each setter clears
        // the other source first.
        if (layoutRes != 0) {
            inflatedView = LayoutInflater.from(context).inflate(layoutRes, null);
        } else if (contentView != null) {
            inflatedView = contentView;
        }

        popup.setContentView(inflatedView);
    }

    public void applyAnimationStyle(int animationStyle) {
        popup.setAnimationStyle(animationStyle);
    }

    public void setWindowAlpha(float alpha) {
        // The context must be an Activity; the alpha applies to the whole host window, where 1f is
        // fully opaque and lower values fade it.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public void applyOutsideTouchable(boolean touchable) {
        // PopupWindow needs a non-null background, here a BitmapDrawable with no bitmap, to handle
        // outside touches on some platform versions; focusability follows the same flag, so a
        // touchable popup also takes key input.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setOutsideTouchable(touchable);
        popup.setFocusable(touchable);
    }

    public void setContentRes(int resId) {
        this.contentView = null;
        this.layoutRes = resId;
        applyContent();
    }

    public void setContentView(View view) {
        this.layoutRes = 0;
        this.contentView = view;
        applyContent();
    }

    public void applySize(int width, int height) {
        // If either dimension is zero, both become wrap content, so width 300 with height 0 gives
        // WRAP_CONTENT for both.
        if (width == 0 || height == 0) {
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            popup.setWidth(width);
        }

        popup.setHeight(height);
    }

    static class Params {
        public int width;
        public int height;
        public float alpha;
        /**
         * Defaults to closing on outside touch unless the Builder turns it off.
         */
        public boolean outsideTouchable = true;
        public Context context;
        public int contentRes;
        public View contentView;
        public int animationStyle;
        public boolean hasAlpha;
        public boolean hasAnimation;

        public Params(Context context) {
            this.context = context;
        }

        public void applyTo(PopupHelper helper) {
            // A view takes precedence over a layout resource, and with neither set, applyTo throws
            // before any size or touch settings are applied.
            if (contentView != null) {
                //优先采用XContentView,而不是XContentRes
                helper.setContentView(contentView);
            } else {
                if (contentRes != 0) {
                    helper.setContentRes(contentRes);
                } else {
                    throw new IllegalArgumentException("PopupView' s contentView is null");
                }
            }
            helper.applySize(width, height);
            helper.applyOutsideTouchable(outsideTouchable);

            // Dimming and animation apply only when their setters have raised the matching flag.
            if (hasAlpha) helper.setWindowAlpha(alpha);
            if (hasAnimation) helper.applyAnimationStyle(animationStyle);

        }
    }
}
