/*
 * Sweeps a translucent white slanted band across the frame. The first startShimmer call sizes the
 * band (highlightWidth, else a quarter of the frame height), adds it at full height and builds a
 * 1200 ms animator on Constants.SHIMMER_PROPERTY; later calls only restart that animator. So
 * setShimmerGradient matters only before the first call, and that call needs the frame laid out to
 * get nonzero sizes. The band's outline is rebuilt on each of its size changes.
 */
package com.briratia.impl.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.briratia.impl.Constants;

/**
 * 闪光效果
 */
public class ShimmerFrameLayout extends FrameLayout {

    private int shimmerWidth = 65;
    //闪光宽度，默认为父控件的高度除以四
    private int highlightWidth;
    private ObjectAnimator shimmerAnimator;
    private ShimmerHighlightView highlightView;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightView = new ShimmerHighlightView(context);
    }

    public final void startShimmer() {
        if (highlightView.getParent() == null) {
            if (highlightWidth == 0) {
                highlightWidth = getHeight() / 4;
            }
            LayoutParams lp = new LayoutParams(highlightWidth, LayoutParams.MATCH_PARENT);
            addView(highlightView, lp);
            // Values run from minus a sixth to seven sixths of the frame width with integer
            // division, e.g. 600 px gives -100 to 700.
            shimmerAnimator = ObjectAnimator.ofFloat(highlightView, Constants.SHIMMER_PROPERTY, -(getWidth() / 6), getWidth() * 7 / 6);
            shimmerAnimator.setDuration(1200);
        }
        shimmerAnimator.start();
    }

    public void setShimmerGradient(int height) {
        highlightWidth = height;
    }

    public void setShimmerWidth(int shimmerWidth) {
        // Values outside 1 to 99 are ignored and the previous percentage stays.
        if (shimmerWidth <= 0 || shimmerWidth >= 100) {
            return;
        }
        this.shimmerWidth = shimmerWidth;
    }

    final class ShimmerHighlightView extends View {
        private Paint paint;
        private Path path;
        private ShimmerFrameLayout owner;

        public ShimmerHighlightView(Context context) {
            super(context);
            owner = ShimmerFrameLayout.this;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xc4ffffff);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        @Override
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            path = new Path();
            // The top edge spans from shimmerWidth percent of w to w and the bottom edge from 0 to
            // w minus that, e.g. 65 with w 40 gives 26 to 40 on top and 0 to 14 below; filling the
            // path closes the shape.
            path.moveTo(owner.shimmerWidth * w / 100, 0);
            path.lineTo(w, 0);
            path.lineTo(w - owner.shimmerWidth * w / 100, h);
            path.lineTo(0, h);
        }
    }
}
