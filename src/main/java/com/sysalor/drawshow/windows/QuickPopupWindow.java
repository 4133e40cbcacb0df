/*
 * Extends PopupWindow with a builder that configures the window through a PopupContorller. The
 * Builder collects values into PopupParams, and create makes the window, applies those values,
 * hands inflated content to a ViewClickListener when one is set and measures the content. Width
 * and height queries then report that measured content size. dismiss also restores the host
 * window's opacity.
 */
package com.sysalor.drawshow.windows;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class QuickPopupWindow extends PopupWindow{

    private PopupContorller contorller;
    private ViewClickListener listener;

    public QuickPopupWindow(Context context) {
        this.contorller = new PopupContorller(context, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, even for popups built without dimming, so the host alpha always
        // returns to 1.0.
        contorller.setBackGround(1.0f);
    }

    /**
     * Reports the content's measured size from the unspecified measure in create, not the size set
     * through setWidthAndHeight.
     */
    @Override
    public int getHeight() {
        return contorller.popupWindowView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return contorller.popupWindowView.getMeasuredWidth();
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the content reports its natural size with
     * no parent limit.
     */
    public void measureWidthAndHeight(View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Looks the id up in the installed content; an id that is not there gives null, and the next
     * call then fails.
     */
    public void setOnClickListener(int id,View.OnClickListener clickListener) {

        View childView = contorller.popupWindowView.findViewById(id);
        childView.setOnClickListener(clickListener);
    }


    public static class Builder {
        private final PopupContorller.PopupParams params;
        private ViewClickListener listener;

        public Builder(Context context) {
            params = new PopupContorller.PopupParams(context);
        }

        public Builder setView(int id) {
            params.layoutsId = id;
            params.views = null;

            return this;
        }

        public Builder setView(View view) {
            params.views = view;
            params.layoutsId = 0;

            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            params.height = height;
            params.width = width;

            return this;
        }

        public Builder setBackGroundLevel(float level) {
            params.bgLevel = level;
            params.isShowbg = true;

            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            params.isTouchable = touchable;

            return this;
        }

        public Builder setAnimationStyle(int style) {
            params.isShowAnim = true;
            params.animationStyle = style;

            return this;
        }

        public Builder setViewClickListener(ViewClickListener listener) {
            this.listener = listener;

            return this;
        }

        public QuickPopupWindow create(){
            QuickPopupWindow window = new QuickPopupWindow(params.context);
            params.apply(window.contorller);

            // The listener only receives content inflated from a layout id. A view passed through
            // setView is not handed to it.
            if(listener != null && params.layoutsId != 0) {
                listener.getChildView(window.contorller.popupWindowView);
            }

            // Measured last, so the size queries reflect the fully configured content.
            window.measureWidthAndHeight(window.contorller.popupWindowView);

            return window;
        }
    }

    /**
     * Lets a caller reach the inflated content right after creation, for example to find child
     * views.
     */
    public interface ViewClickListener {
        public void getChildView(View view);
    }
}
