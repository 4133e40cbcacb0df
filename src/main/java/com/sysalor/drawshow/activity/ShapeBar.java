/*
 * Runs a shape-picker bar in which four buttons choose spline, line, two-point circle or rectangle
 * and a fifth hides the bar. A shape click writes the command name into the shared EditToolData,
 * moves the highlight to the pressed button and passes the same name to the drawing helper through
 * setCommand. init must run first, because it finds the buttons in the activity, wires the
 * listeners and highlights the spline button.
 */
package com.sysalor.drawshow.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.EditToolData;

import brimeria.touchvg.IViewHelper;

public class ShapeBar implements View.OnClickListener {
    private EditToolData mData;

    private IViewHelper mHelperDrawing;

    private LinearLayout mShapeLinelayout;

    private ImageView mImgSpline;
    private ImageView mImgLine;
    private ImageView mImageCircle;
    private ImageView mImgRectangle;
    private ImageView mImageClose;
    /**
     * Button that currently shows the highlight; it starts as the spline button.
     */
    private ImageView currentImage;

    public void init(Activity v, EditToolData data, IViewHelper helperDrawing, LinearLayout linearlayout) {
        mData = data;

        mHelperDrawing = helperDrawing;

        mShapeLinelayout = linearlayout;

        mImgSpline = (ImageView) v.findViewById(R.id.btn_spline);
        mImgLine = (ImageView) v.findViewById(R.id.btn_line);
        mImageCircle = (ImageView) v.findViewById(R.id.btn_circle);
        mImgRectangle = (ImageView) v.findViewById(R.id.btn_rectangle);
        mImageClose = (ImageView) v.findViewById(R.id.btn_cancel);

        mImgSpline.setOnClickListener(this);
        mImgLine.setOnClickListener(this);
        mImageCircle.setOnClickListener(this);
        mImgRectangle.setOnClickListener(this);
        mImageClose.setOnClickListener(this);

        //默认第一个亮的
        mImgSpline.setImageResource(R.drawable.shape_highlight);
        currentImage = mImgSpline;
    }

    @Override
    public void onClick(View v) {
        // Close only hides the bar, so the shape type and the helper's command stay as they were.
        if (v == mImageClose) {
            mShapeLinelayout.setVisibility(View.GONE);
            return;
        }
        if (v == mImgSpline)
        {
            mData.mShapeType="splines";
            handleImageView(mImgSpline);

        } else if (v == mImgLine)
        {
            mData.mShapeType="line";
            handleImageView(mImgLine);

        } else if (v == mImageCircle)
        {
            mData.mShapeType="circle2p";
            handleImageView(mImageCircle);

        } else if (v == mImgRectangle)
        {
            mData.mShapeType="rect";
            handleImageView(mImgRectangle);

        }
        // Runs after any of the four shape buttons and hands the helper the name just stored.
        mHelperDrawing.setCommand(mData.mShapeType);
    }

    public void handleImageView(ImageView imageView){
        // Clearing the previous button before highlighting the new one keeps exactly one button
        // lit; pressing the lit button clears it and sets it again.
        currentImage.setImageDrawable(null);
        imageView.setImageResource(R.drawable.shape_highlight);
        currentImage = imageView;
    }
}
