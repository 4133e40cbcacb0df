/*
 * Draws a curve by fetching the current Path from the wrapped Shapable on every draw call and
 * drawing it with the given Paint; toString returns the tag "curv".
 */
package com.sysalor.drawshow.curve;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.sysalor.drawshow.interfaces.ShapesInterface;
import com.sysalor.drawshow.interfaces.Shapable;

/**
 * 曲线
 */
public class Curve implements ShapesInterface {
    protected Shapable shape = null;
	Path path;
	public Curve(Shapable shape)
	{
		this.shape=shape;
	}
	@Override
	public void draw(Canvas canvas, Paint pen) {
		this.path = shape.getPath();
		canvas.drawPath(path, pen);		
	}
	
	@Override
	public String toString() {
		return "curv";
	}	   
}
