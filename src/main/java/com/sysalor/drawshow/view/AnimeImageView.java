/*
 * An image view that shrinks a little when pressed and scales back on release or cancel, with each
 * animation forced to 80 ms. It ignores presses on a disabled view and the second of two quick
 * taps. doubleTapped holds the result from the last ACTION_DOWN.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sysalor.drawshow.R;

public class AnimeImageView extends NoCrashImageView {
	
	private long lastTapTime;
	
	public boolean doubleTapped;

	public AnimeImageView(Context context) {
		super(context);
	}

	public AnimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private synchronized void playAnimation(int id) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), id);
		animation.setDuration(80);
		startAnimation(animation);
	}
	
	/**
	 * Every call records the current time, so taps at 0, 200 and 400 ms each count after the
	 * first, since each gap is under 333 ms.
	 */
	public boolean isDoubleTap(){
		long now = System.currentTimeMillis();
		long interval = now - lastTapTime;
		if(interval < 333){
			lastTapTime = now;
			return true;
		}else{
			lastTapTime = now;
			return false;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			doubleTapped = isDoubleTap();
			// Returning false on ACTION_DOWN stops this view from getting the rest of the gesture,
			// so neither the animation nor super's click handling runs.
			if(doubleTapped||!isEnabled())return false;
			playAnimation(R.anim.scale_little);
			break;
		case MotionEvent.ACTION_CANCEL:
			if(doubleTapped||!isEnabled())return false;
			playAnimation(R.anim.scale_reset);
			break;
		case MotionEvent.ACTION_UP:
			if(doubleTapped||!isEnabled())return false;
			playAnimation(R.anim.scale_reset);
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

}
