/*
 * A PopupWindow that is configured through a Builder: the Builder collects options into
 * PopupHelper.Params, and build applies them to the window's own PopupHelper. After the content is
 * applied, build measures the content view with no constraints. getWidth and getHeight then return
 * those measured values instead of the sizes set on the window. dismiss also goes through the
 * helper to reset the host window's alpha, which the alpha option dims during build.
 */
package com.sysalor.drawshow.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.sysalor.drawshow.util.LogUtil;

public class CustomPopupWindow extends PopupWindow {
    private PopupHelper helper;

    public CustomPopupWindow(Context context) {
        helper = new PopupHelper(context, this);
    }

    /**
     * With both specs UNSPECIFIED the view measures at its natural size, and getWidth and
     * getHeight later read that result; the log line is only a side output.
     */
    public void logMeasuredSize(View view) {

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        LogUtil.logVerbose("w_h", view.getMeasuredWidth() + "---" + view.getMeasuredHeight());
    }

    /**
     * The id must exist in the content view, otherwise findViewById returns null and setting the
     * listener fails.
     */
    public void setChildClickListener(int id, View.OnClickListener listener) {
        View clickView = helper.inflatedView.findViewById(id);
        clickView.setOnClickListener(listener);
    }

    public static class Builder {
        private final PopupHelper.Params params;
        private OnViewCreatedListener listener;

        public Builder(Context context) {
            params = new PopupHelper.Params(context);
        }

        /**
         * 创建 CustomPopupWindow
         *
         * @return CustomPopupWindow
         */
        public CustomPopupWindow build() {
            CustomPopupWindow pop = new CustomPopupWindow(params.context);
            params.applyTo(pop.helper);
            // The created callback fires only for content inflated from a layout resource, not for
            // a view that was passed in.
            if (listener != null && params.contentRes != 0) {
                listener.onViewCreated(pop.helper.inflatedView);
            }

            pop.logMeasuredSize(pop.helper.inflatedView);

            return pop;
        }

        /**
         * The dimming is applied to the host window during build, not when the popup is shown.
         */
        public Builder setAlpha(float alpha) {
            params.hasAlpha = true;
            params.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            params.outsideTouchable = touchable;
            return this;
        }

        public Builder setContentRes(int res) {
            params.contentRes = res;
            params.contentView = null;
            return this;
        }

        public Builder setContentView(View view) {
            params.contentView = view;
            // The two content setters clear each other, so whichever is called last decides the
            // content.
            params.contentRes = 0;
            return this;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity to the host window after any dimming set through setAlpha.
        helper.setWindowAlpha(1f);
    }

    @Override
    public int getHeight() {
        // Uses the measure taken in build, so it reports the content's natural size, not the
        // WRAP_CONTENT value set on the window.
        return helper.inflatedView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return helper.inflatedView.getMeasuredWidth();
    }

    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }
}
