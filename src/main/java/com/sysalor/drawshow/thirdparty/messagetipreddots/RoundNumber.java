/*
 * Red round badge with a centred message, sized 20 dp unless the layout says otherwise. With a
 * ClickListener set, it takes over the whole touch sequence: down, then every move in screen
 * coordinates less the status bar, then up or cancel, which a caller can pass on to a
 * BounceCircle. Without a listener, touches get the plain View handling.
 */
package com.sysalor.drawshow.thirdparty.messagetipreddots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysalor.drawshow.util.DisplayUtils;

/**
 * Red unread badge holding a number. A press, drag and release on it are reported to the
 * ClickListener, so the badge can be dragged away with a BounceCircle.
 */
public class RoundNumber extends View {

    public interface ClickListener {
        void onDown();

        /**
         * Screen position of the finger, less the status bar height.
         */
        void onMove(float x, float y);

        void onUp();
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String message = "";
    private ClickListener clickListener;

    public RoundNumber(Context context) {
        this(context, null);
    }

    public RoundNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMessage(String message) {
        // Null becomes the empty string, so onDraw always has text to draw.
        this.message = message == null ? "" : message;
        invalidate();
    }

    public String getMessage() {
        return message;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20 dp in pixels, truncated: density 2.625 gives 52.5, so 52.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 20 dp for wrap content, takes an exact size as given, and caps the
        // size at an at-most bound.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side, so a size that is not square still draws a centred
        // round badge.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(message, getWidth() / 2f, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as lists from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                clickListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y less the status bar, the frame BounceCircle expects; a negative
                // height counts as 0.
                clickListener.onMove(event.getRawX(), event.getRawY() - Math.max(0, DisplayUtils.getStatusBarHeight(getContext())));
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so the listener always gets an end and the parent
            // gets interception back.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                clickListener.onUp();
                break;
        }
        // Every event is consumed while a listener is set, including actions the switch ignores,
        // so the rest of the sequence keeps coming here.
        return true;
    }
}
