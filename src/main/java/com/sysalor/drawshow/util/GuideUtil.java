/*
 * Plays an onboarding guide as numbered steps through MaterialShowcaseView, shared as one
 * process-wide instance. mStep counts the steps played so far. A call for step n runs only when
 * mStep equals n - 1 and then increments it, so steps appear in order and repeated or skipped
 * calls do nothing. init restarts the count and clears the library's single-use records, and
 * stopGuide blocks further steps.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.GuideItem;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class GuideUtil {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GuideUtil instance = null;
	
	private int mStep = 0;
	private View.OnClickListener skipOnClickListener = null;
	
	
	private GuideUtil(){
		
	}

	
	public static GuideUtil getInstance(){
		if(instance == null){
			synchronized (GuideUtil.class) {
				if(instance == null){
					instance = new GuideUtil();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context){
		mStep = 0;
		MaterialShowcaseView.resetAll(context);
	}
	
	/**
	 * For example, step 3 runs only when mStep is 2, shows under the single-use key guide_step_2
	 * and leaves mStep at 3. The library shows each key only once until init resets all keys.
	 */
	public void playStep(Activity activity,View object,String des,int step,int withDelay,boolean isClick,boolean isTouch,boolean isDissmissOnTouch,boolean isRectangle){
		if(mStep == step-1){
			MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity)
			        .setTarget(object)
			        .setContentText(des)
			        .setDelay(withDelay)
			        .singleUse("guide_step_" + mStep)
			        .setDismissText(R.string.textview_skip)
			        .setOnDissmissListener(skipOnClickListener)
			        .setDismissOnTouch(isDissmissOnTouch);
			
			if(isRectangle){
				builder.withRectangleShape();
			}else{
				builder.withCircleShape();
			}
			MaterialShowcaseView showcaseView = builder.show();
	        
	        // Highlight touch and click settings are applied only when a touch does not simply
	        // dismiss the view.
	        if(!isDissmissOnTouch){
	        	showcaseView.setHilitTouch(isTouch);
	        	showcaseView.setHilitClick(isClick);
	        }
	        mStep++;
		}
	}
	
	/**
	 * Only the first one or two entries of list are shown as one sequence, and later entries are
	 * ignored. The list must hold at least one item. The sequence follows the same step check and
	 * key naming as playStep.
	 */
	public void playStepList(Activity activity,List<GuideItem> list,int step,int withDelay,boolean isClick,boolean isTouch,boolean isDissmissOnTouch){
		if(mStep == step-1){
			ShowcaseConfig config = new ShowcaseConfig();
			config.setDelay(withDelay);
			
			if(!isDissmissOnTouch){
				config.setHilitCanClick(isClick);
			}
			config.setDismissOnTouch(isDissmissOnTouch);

			MaterialShowcaseSequence seq = new MaterialShowcaseSequence(activity, "guide_step_" + mStep);
			seq.setConfig(config);

			seq.addSequenceItem(list.get(0).getObject(), list.get(0).getDes(), "");
			if(list.size()>1){
				seq.addSequenceItem(list.get(1).getObject(), list.get(1).getDes(), "");
			}

			seq.start();
			mStep++;
		}
	}
	
	/**
	 * Defaults: clicks on the highlight allowed, touch passing off, no dismiss on touch, circle
	 * shape.
	 */
	public void playStep(Activity activity,View object,String des,int step,int withDelay){
		this.playStep(activity,object , des, step, withDelay,true,false,false,false);
	}
	
	/**
	 * Uses the same click, touch and dismiss defaults as the single-step overload.
	 */
	public void playStepList(Activity activity,List<GuideItem> list,int step,int withDelay){
		this.playStepList(activity,list,step, withDelay, true, false, false);
	}
	
	/**
	 * Stored for later playStep builders as their dismiss listener; playStepList does not use it.
	 */
	public void setSkipOnClickListener(View.OnClickListener onClickListener){
		this.skipOnClickListener = onClickListener;

	}
	
	public void stopGuide(){
		// After this, step calls are ignored unless one passes a step exactly one above this
		// value; init sets the count back to 0.
		mStep = 0xFFFFFF;
	}
}
