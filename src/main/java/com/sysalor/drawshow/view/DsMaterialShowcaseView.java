/*
 * Extends the library's MaterialShowcaseView, leaving hiding and click handling to the base class.
 * onClick then also passes the clicked view to clickListener when that listener is non-null.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class DsMaterialShowcaseView extends MaterialShowcaseView{
	
	private OnClickListener clickListener;

	public DsMaterialShowcaseView(Context context) {
		super(context);
	}
	
	public DsMaterialShowcaseView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public DsMaterialShowcaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}
