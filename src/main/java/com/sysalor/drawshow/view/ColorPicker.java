/*
 * Draws an HSV colour picker: a hue ring swept around the view centre and, inside it, a square
 * whose horizontal fraction is saturation and vertical fraction is blackness (value is 1 minus
 * blackness). onMeasure sizes the ring, square and indicators from the measured size, and onDraw
 * paints the ring first and the square on top. Touches on the ring set the hue from the touch
 * angle, and touches in the square set saturation and blackness. On ACTION_DOWN and ACTION_MOVE
 * each change recolours selectedColorPaint, reports the colour to the listener and redraws.
 * setColor follows the same path from a colour string.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysalor.drawshow.analytics.AnalyticsLogger;

public class ColorPicker extends View {

	private float viewWidth;
	private float viewHeight;
    // Hue from the picker
    private float hue = 0;

    /**
     * Holds 361 colours, built once in initPaints and used by the ring's SweepGradient.
     */
    private int[] hueColors;
	
	private Paint squarePaint;
	private Paint ringPaint;
	private Paint ringBorderPaint; 
	private Paint selectedColorPaint;
	private Paint selectedColorBorderPaint;
	private Paint huePointerPaint;
	
	/**
	 * Radius of the ring's mid-line; the stroked band spans ringRadius plus or minus half of
	 * ringWidth.
	 */
	private float ringRadius;
	private float ringWidth;
	/**
	 * Set in onMeasure to the middle 40% of the view on each axis.
	 */
	private RectF squareBounds = new RectF();
	
	/**
	 * Both indicator radii grow by 10 while their drag is active and shrink back on ACTION_UP.
	 */
	private float hueIndicatorRadius;
	private float squareIndicatorRadius;

	/**
	 * Radians as returned by Math.atan2, in [-pi, pi]; angles run clockwise on screen because y
	 * grows downward.
	 */
	private float hueAngle = 0;
	
	/**
	 * At most one of these is set on ACTION_DOWN, and ACTION_MOVE uses them to choose what to
	 * update.
	 */
	private boolean draggingHue;
	private boolean draggingSquare;
	
	/**
	 * Offset from the hue indicator's centre to the touch, so grabbing the indicator does not make
	 * it jump to the finger.
	 */
	private float dragOffsetX;
	private float dragOffsetY;

	/**
	 * blackWhiteShader and sweepShader are built on the first draw and reused; hueGradientShader
	 * is rebuilt on each draw because it ends in the current hue.
	 */
	private Shader blackWhiteShader;
	private Shader hueGradientShader;
	private Shader sweepShader;
    
	/**
	 * Both lie in [0, 1]: saturation is the x fraction of the square and blackness the y fraction.
	 */
	private float saturation = 0;
	private float blackness = 0;
	
	/**
	 * When false, touches on the ring band that miss the hue indicator are rejected.
	 */
	private boolean ringTouchable = true;

	private OnColorChangedListener colorChangedListener;
	
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	public ColorPicker(Context context) {
		this(context, null);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initPaints();
	}

	// Generating colors, from hue 360 down to 0
    private int[] buildHueColors() {
        // Index i holds hue 360 - i, so hue[0] and hue[360] are both red and hue[90] is hue 270;
        // this order matches angleToHue, because the sweep starts at three o'clock and runs
        // clockwise on screen.
        final int[] hue = new int[360 + 1];
        for (int i = 0, j = 360; j >= 0; i++, j--) {
            hue[i] = Color.HSVToColor(new float[] {j, 1, 1 });
        }
        return hue;
    }

    // Turns [0, 360] interval into [-pi, pi]
    private float wrapRadians(float hue) {
        // Inverse of angleToHue. Example: hue 90 gives pi/2, then (2pi - pi/2) % 2pi = 3pi/2,
        // which is not below pi, so it returns -pi/2. Hue 270 becomes -90, gives -pi/2, then 5pi/2
        // % 2pi = pi/2, which is returned as is.
        hue = hue >= 0.0F && hue <= 180.0F ? hue : hue - 360.0F;
        float r = (float) (hue * Math.PI / 180.0);
        r = (float)(Math.PI * 2D - (double)r) % ((float)Math.PI * 2.0F);
        return (double)r < Math.PI || (double)r > 6.2831853071795862D ? r : r - (float)Math.PI * 2.0F;
    }
	
	private void drawSquare(Canvas canvas) {
		RectF bounds = squareBounds;
		
		// The overlay color gradient
        if (blackWhiteShader == null) {
            // Built from the bounds at the first draw: white at the top fading to black at the
            // bottom.
            blackWhiteShader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        }

        int hsb = Color.HSVToColor(new float[]{ hue, 1f, 1f });
        hueGradientShader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, Color.WHITE, hsb, Shader.TileMode.CLAMP);
        // Multiplying the vertical white-to-black layer by the horizontal white-to-hue layer puts
        // white at the top-left, the pure hue at the top-right and black along the bottom.
        ComposeShader composeShader = new ComposeShader(blackWhiteShader, hueGradientShader, PorterDuff.Mode.MULTIPLY);
        squarePaint.setShader(composeShader);
        canvas.drawRect(bounds, squarePaint);

        // Draw the selected color
        Point p = squarePointAt(saturation, blackness);
        canvas.drawCircle(p.x, p.y, squareIndicatorRadius, selectedColorPaint);
        canvas.drawCircle(p.x, p.y, squareIndicatorRadius, selectedColorBorderPaint);
	}
	
	private void drawRing(Canvas canvas) {
		// Created once, centred as at the first draw; hueColors[0] sits at three o'clock and the
		// rest are spread evenly clockwise.
		if (sweepShader == null) {
            sweepShader = new SweepGradient(viewWidth * 0.5f, viewHeight * 0.5f, hueColors, null);
        }
		ringPaint.setShader(sweepShader);
		
        RectF rectF = new RectF(
                viewWidth * 0.5f - ringRadius,
                viewHeight * 0.5f - ringRadius,
                viewWidth * 0.5f + ringRadius,
                viewHeight * 0.5f + ringRadius);
        // The oval is stroked with ringWidth (set in onMeasure), so the coloured band is centred
        // on ringRadius.
        canvas.drawOval(rectF, ringPaint);

		// White border traced along the ring band's outer edge.
		canvas.drawCircle(viewWidth * 0.5f, viewHeight * 0.5f, ringRadius + ringWidth * 0.5f, ringBorderPaint);
		
		Point p = ringPointAt(hueAngle);
		
		canvas.drawCircle(p.x, p.y, hueIndicatorRadius, huePointerPaint);
	}
	
	private Point ringPointAt(float angle) {
		Point result = new Point();
		// A positive angle lies below the centre because screen y points down; coordinates are
		// truncated to whole pixels.
		result.x = (int)(viewWidth * 0.5f + (float)(ringRadius * Math.cos(angle)));
		result.y = (int)(viewHeight * 0.5f + (float)(ringRadius * Math.sin(angle)));
		
		return result;
	}
	
	private void initPaints() {
        hueColors = buildHueColors();
		//paints
		squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		squarePaint.setDither(true);
		squarePaint.setFilterBitmap(true);
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setDither(true);
		ringPaint.setFilterBitmap(true);
		
		ringBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringBorderPaint.setColor(Color.WHITE);
		ringBorderPaint.setShadowLayer(3f, 0, 0, 0x50000000);
		ringBorderPaint.setDither(true);
		ringBorderPaint.setStrokeWidth(6);
		ringBorderPaint.setStyle(Paint.Style.STROKE);
		ringBorderPaint.setFilterBitmap(true);
		
		selectedColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Starts as hue 0, saturation 0 and value 1, which is white.
		selectedColorPaint.setColor(Color.HSVToColor(new float[] { hue, saturation, 1 - blackness }));
		selectedColorPaint.setDither(true);
		selectedColorPaint.setShadowLayer(3f, 2f, 2f, 0x50000000);
		selectedColorPaint.setStyle(Paint.Style.FILL);
		selectedColorPaint.setFilterBitmap(true);
		
		selectedColorBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedColorBorderPaint.setColor(Color.WHITE);
		selectedColorBorderPaint.setShadowLayer(3f, 2f, 2f, 0x50000000);
		selectedColorBorderPaint.setDither(true);
		selectedColorBorderPaint.setStrokeWidth(2);
		selectedColorBorderPaint.setStyle(Paint.Style.STROKE);
		selectedColorBorderPaint.setFilterBitmap(true);
		
		huePointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePointerPaint.setColor(Color.WHITE);
		huePointerPaint.setDither(true);
		huePointerPaint.setShadowLayer(3f, 2f, 2f, 0x50000000);
		huePointerPaint.setStrokeWidth(3);
		huePointerPaint.setStyle(Paint.Style.STROKE);
		huePointerPaint.setFilterBitmap(true);
    }
	
	// Turns [-pi, pi] interval into [0, 360]
    private float angleToHue(float angle) {
        float hue;
        // Example: pi/2 (straight below the centre) is 90 degrees and returns 270; -pi/2 (above)
        // becomes 270 and returns 90; 0 returns 360, the same red as 0.
        if (angle >= 0.0F) {
            hue = (float)((double)(180F * angle) / Math.PI);
        } else {
            hue = 360F + (float)((double)(180F * angle) / Math.PI);
        }
        return 360F - hue;
    }
    
    /**
     * Maps fractions in [0, 1] to a pixel inside squareBounds; with the square from 150 to 350 on
     * both axes, (0.5, 0.75) gives (250, 300).
     */
    private Point squarePointAt(float x, float y) {
        RectF rect = squareBounds;  // For readability
        float height = rect.height();
        float width = rect.width();
        Point result = new Point();
        result.x = (int)(rect.left + width * x);
        result.y = (int)(rect.top + height * y);
        return result;
    }
	
	/**
	 * The square is drawn after the ring so that it and its indicator lie on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		drawRing(canvas);
		drawSquare(canvas);
	}
	
	/**
	 * Every size but the square comes from the width alone. For a 500 by 500 view the ring radius
	 * is 205 and its width 75, so the band runs from 167.5 to 242.5. The indicators are 25 and the
	 * square spans 150 to 350, whose half-diagonal of about 141 keeps it inside the ring's hole.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		viewWidth = w;
		viewHeight = h;
		
		hueIndicatorRadius = viewWidth * 0.05f;
		squareIndicatorRadius = viewWidth * 0.05f;
		ringRadius = viewWidth * 0.41f;
		ringWidth = viewWidth * 0.15f;
		ringPaint.setStrokeWidth(ringWidth);
		
		squareBounds.set(w * 0.3f, h * 0.3f, w * 0.7f, h * 0.7f);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the parent from taking over the drag; each branch that rejects the touch hands
		// control back before returning false.
		getParent().requestDisallowInterceptTouchEvent(true);
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				AnalyticsLogger.getInstance().logRawEvent("draw_tool_palette_circle");
                // 1. Check if ACTION_DOWN started on the hueIndicator
                Point p1 = ringPointAt(hueAngle);
                float hDistance = hueIndicatorRadius;

                // The hit area is a square of side twice hueIndicatorRadius around the indicator,
                // not a circle.
                if (x >= p1.x - hDistance && x <= p1.x + hDistance
                        && y >= p1.y - hDistance && y <= p1.y + hDistance) {
                    // We have touched the hueIndicator
                    dragOffsetX = x - p1.x;
                    dragOffsetY = y - p1.y;
                    draggingHue = true;
                    hueIndicatorRadius = hDistance + 10f;
                }
                else if(!squareBounds.contains(x, y)){// If the touch is outside the gradient square, then move the hue
					// The touch is beyond the band's outer edge; because ACTION_DOWN returns
					// false, the rest of the gesture is not delivered here.
					if(Math.sqrt((x - viewWidth / 2f)*(x - viewWidth / 2f) + (y - viewHeight / 2f)*(y - viewHeight / 2f)) > ringRadius + ringWidth * 0.5 ){
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					// The touch is inside the band's inner edge but outside the square, or the
					// ring is not touchable, so it is rejected the same way.
					if(Math.sqrt((x - viewWidth / 2f)*(x - viewWidth / 2f) + (y - viewHeight / 2f)*(y - viewHeight /2f)) < ringRadius - ringWidth * 0.5 || !ringTouchable){
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					
					hueIndicatorRadius += 10f;
					// The touch's angle from the centre becomes the hue, so tapping the band moves
					// the indicator there.
					hueAngle = (float) Math.atan2(y - viewHeight * 0.5f - dragOffsetY, x - viewWidth * 0.5f - dragOffsetX);
					hue = angleToHue(hueAngle);
					draggingHue = true;
                }
                else {
                    // ACTION_DOWN started inside the gradient square
                    draggingSquare = true;
                    // Example: with the square from 150 to 350, a touch at (250, 300) gives
                    // saturation 0.5 and blackness 0.75, so value 0.25.
                    saturation = (x - squareBounds.left) / (squareBounds.right - squareBounds.left);
                    blackness = (y - squareBounds.top) / (squareBounds.bottom - squareBounds.top);
                    hue = angleToHue(hueAngle);
                    squareIndicatorRadius += 10f;
                }
                selectedColorPaint.setColor(Color.HSVToColor(new float[]{ hue, saturation, 1 - blackness }));
				if(colorChangedListener != null){
					colorChangedListener.onColorChanged(Color.HSVToColor(new float[] {hue, saturation, 1 - blackness}));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(draggingHue){
					hueAngle = (float)Math.atan2(y - viewHeight * 0.5f - dragOffsetY, x - viewWidth * 0.5f - dragOffsetX);
					hue = angleToHue(hueAngle);
				}
				else if(draggingSquare){
                    // Clamping keeps both fractions within [0, 1] when the finger leaves the
                    // square during a drag.
                    if (x < squareBounds.left) {
                        x = squareBounds.left;
                    }

                    if (x > squareBounds.right) {
                        x = squareBounds.right;
                    }

                    if (y < squareBounds.top) {
                        y = squareBounds.top;
                    }

                    if (y > squareBounds.bottom) {
                        y = squareBounds.bottom;
                    }

                    saturation = (x - squareBounds.left) / (squareBounds.right - squareBounds.left);
					blackness = (y - squareBounds.top) / (squareBounds.bottom - squareBounds.top);
				}
				else {
					// A move with no active drag is handed back to the parent.
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}

                selectedColorPaint.setColor(Color.HSVToColor(new float[]{ hue, saturation, 1 - blackness }));
				if(colorChangedListener != null){
					colorChangedListener.onColorChanged(Color.HSVToColor(new float[] {hue, saturation, 1 - blackness}));
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only the indicator that was enlarged on ACTION_DOWN is shrunk.
				if (draggingHue) {
                    hueIndicatorRadius -= 10f;
				}
				if (draggingSquare) {
					squareIndicatorRadius -= 10f;
				}
				draggingHue = false;
                draggingSquare = false;
				selectedColorPaint.setColor(Color.HSVToColor(new float[] {hue, saturation, 1 - blackness}));
				break;
			case MotionEvent.ACTION_CANCEL:
				// Reports the current colour and returns without calling invalidate.
				if(colorChangedListener != null){
					colorChangedListener.onColorChanged(Color.HSVToColor(new float[] {hue, saturation, 1 - blackness}));
				}
				return true;
			default:
				return true;
		}
		// Reached only by an accepted ACTION_DOWN, ACTION_MOVE or ACTION_UP.
		invalidate();
		return true;
	}
	
	public void setOnColorChangedListener(OnColorChangedListener lis){
		colorChangedListener = lis;
	}

	public void setColor(String color) {
        // If Color.parseColor cannot read the string, c stays white, which gives hue 0, saturation
        // 0 and blackness 0.
        int c = Color.WHITE;
        try {
            c = Color.parseColor(color);
        } catch (Exception ex) {
            // Invalid color strings fall back to white
        }
        float hsv[] = new float[3];
        Color.colorToHSV(c, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        // Example: "#FF0000" gives hue 0, saturation 1 and blackness 0; wrapRadians(0) is 0, so
        // the hue indicator goes to three o'clock.
        blackness = 1 - hsv[2];
        hueAngle = wrapRadians(hue);
		selectedColorPaint.setColor(Color.HSVToColor(new float[] { hue, saturation, 1 - blackness }));
		if (colorChangedListener != null) {
			colorChangedListener.onColorChanged(Color.HSVToColor(new float[] { hue, saturation, 1 - blackness }));
		}
		invalidate();
	}
}
