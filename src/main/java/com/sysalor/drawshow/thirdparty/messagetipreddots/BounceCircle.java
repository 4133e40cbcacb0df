/*
 * Draws a badge while it is dragged: a half-size dot stays at the start point, and a full-size
 * circle with the message follows the finger. initCircle sets the start and current centre, moveTo
 * moves the current centre and redraws, and release hides the view and either dismisses the badge
 * or puts it back. Positions arrive in screen coordinates less the status bar, and onDraw turns
 * them into view coordinates by subtracting the view's own screen position with the same offset.
 * The view starts gone, so whoever starts a drag must make it visible.
 */
package com.sysalor.drawshow.thirdparty.messagetipreddots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sysalor.drawshow.util.DisplayUtils;

/**
 * Overlay that draws a badge being dragged off its place. Released far enough from where it
 * started, the badge is dismissed and the finish listener runs; otherwise it goes back and the
 * original badge shows again.
 */
public class BounceCircle extends View {

    public interface FinishListener {
        void onFinish();
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float startX, startY;
    private float x, y;
    private String message = "";
    /**
     * The badge being dragged; it is shown again when a release does not dismiss.
     */
    private View orginView;
    private FinishListener finishListener;

    public BounceCircle(Context context) {
        this(context, null);
    }

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // Hidden until a drag makes it visible.
        setVisibility(GONE);
    }

    /**
     * The centre is given in screen coordinates less the status bar height.
     */
    public void initCircle(int radius, int x, int y, String message) {
        this.radius = radius;
        // Start and current centre begin equal, so a release with no move never dismisses.
        this.startX = this.x = x;
        this.startY = this.y = y;
        this.message = message == null ? "" : message;
        invalidate();
    }

    public void setOrginView(View orginView) {
        this.orginView = orginView;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    /**
     * A release more than four radii away dismisses the badge.
     */
    public void release() {
        setVisibility(GONE);
        // With radius 10 the threshold is 40: released 30 right and 30 down, the distance is 42.4
        // and the badge is dismissed; released 20 right and 20 down, it is 28.3 and the badge goes
        // back.
        if (Math.hypot(x - startX, y - startY) > radius * 4) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else if (orginView != null) {
            orginView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Uses the same status bar offset as the incoming coordinates, so both are in one frame; a
        // negative height counts as 0.
        location[1] -= Math.max(0, DisplayUtils.getStatusBarHeight(getContext()));
        float cx = x - location[0];
        float cy = y - location[1];
        canvas.drawCircle(startX - location[0], startY - location[1], radius / 2, circlePaint);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
        // the text sits centred on cy.
        canvas.drawText(message, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
