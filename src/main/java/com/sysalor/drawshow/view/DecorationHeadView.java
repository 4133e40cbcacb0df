/*
 * Stacks two ImageViews of equal size in a RelativeLayout: a head image scaled down about its
 * centre, and a decoration image added after it so that it draws on top. Both sides take size from
 * index 0 of the DecorationHeadView styleable, defaulting to 100 pixels. The load methods pass
 * each URL to GlideUtils together with the matching child view.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.GlideUtils;
import com.sysalor.drawshow.util.LogUtil;

public class DecorationHeadView extends RelativeLayout{
	private float size;
	private ImageView decorationView;
	private ImageView headView;
	private RelativeLayout.LayoutParams headLayoutParams;
	private RelativeLayout.LayoutParams decorationLayoutParams;
	private float headScale = .66f;
	
	public DecorationHeadView(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor reads size and builds the child views; with the other two,
	 * decorationView and headView stay null.
	 */
	public DecorationHeadView(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DecorationHeadView);
		size = arr.getDimension(0, 100);
		initViews();
	}
	
	public DecorationHeadView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	private void initViews(){
		// The head is added first, so the decoration, added second, is drawn over it.
		initHeadView();
		initDecorationView();
	}
	
	private void initDecorationView(){
		decorationView = new ImageView(getContext());
		decorationLayoutParams = new RelativeLayout.LayoutParams((int)size, (int)size);
		decorationView.setLayoutParams(decorationLayoutParams);
		
		addView(decorationView);
	}
	
	private void initHeadView(){
		headView = new ImageView(getContext());
		
		headLayoutParams = new RelativeLayout.LayoutParams((int)size, (int)size);
		headView.setLayoutParams(headLayoutParams);
		// Scaling pivots on the view's centre by default, so the head at 0.66 stays centred within
		// the full-size decoration.
		headView.setScaleX(headScale);
		headView.setScaleY(headScale);
		
		addView(headView);
	}
	
	public void loadDecoration(String decorationUrl){
		GlideUtils.loadImageWithOptions(decorationView, 0, 0, decorationUrl, true);
	}

	public void loadHeadAndDecoration(String headUrl, String decorationUrl){
		loadHead(headUrl);
		loadDecoration(decorationUrl);
	}
	
	public void loadHead(String headUrl){
		LogUtil.logDebug("head Url", headUrl);
		loadHeadWithPlaceholder(headUrl, BitmapUtils.randomResId());
	}

	public void loadHeadWithPlaceholder(String headUrl, int placeholderResId){
		LogUtil.logDebug("head Url", headUrl);
		GlideUtils.loadImageWithAlpha(headView, 0, placeholderResId, headUrl);
	}

	public ImageView getDecorationView(){
		return decorationView;
	}

	public ImageView getHeadView() {
		return headView;
	}

	public float getSize() {
		return size;
	}
	/**
	 * Only stores the value: headView gets its scale once, when initHeadView runs in the
	 * constructor.
	 */
	public void setHeadScale(float headScale) {
		this.headScale = headScale;
	}

}
