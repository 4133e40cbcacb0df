/*
 * Builds two pages of text stacked in one frame: a first page with a one-line title over a
 * one-line body, and a second page with a two-line body held one full view height below it. Texts
 * arrive through the three setters, which keep the current text when given null or an empty
 * string. Each size change moves the second page back below the visible area, and startAfterDelay
 * hands a given animator to AnimatorStartRunnable 1800 ms later.
 */
package com.briratia.impl.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briratia.impl.util.DisplayUtils;

/**
 * 标题与正文两页文字的切换布局
 */
public class ScrollFrameLayout extends FrameLayout {

    private TextView firstPageTitle;
    private TextView firstPageBody;
    private Context mCtx;
    LinearLayout textContainer;
    TextView secondPageBody;
    ObjectAnimator firstAnimator;
    ObjectAnimator secondAnimator;
    ObjectAnimator thirdAnimator;
    ObjectAnimator fourthAnimator;

    public ScrollFrameLayout(Context context) {
        this(context, null);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        firstPageTitle = new TextView(mCtx);
        firstPageTitle.setTextColor(0xff2b2b2b);
        firstPageTitle.setTextSize(16f);
        firstPageTitle.setLines(1);
        firstPageTitle.setEllipsize(TextUtils.TruncateAt.END);
        firstPageTitle.setGravity(Gravity.BOTTOM);
        firstPageBody = new TextView(mCtx);
        firstPageBody.setTextColor(0xff707070);
        firstPageBody.setTextSize(14f);
        firstPageBody.setLines(1);
        firstPageBody.setEllipsize(TextUtils.TruncateAt.END);
        firstPageBody.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 makes the title and first body split the container height
        // equally, e.g. 100 px gives each 50 px; both rows share this params object and so the
        // same 10 dp left and 2 dp right margins.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        textParams.weight = 1;
        textParams.leftMargin = DisplayUtils.dip2px(mCtx, 10f);
        textParams.rightMargin = DisplayUtils.dip2px(mCtx, 2f);
        textContainer.addView(firstPageTitle, textParams);
        textContainer.addView(firstPageBody, textParams);
        addView(textContainer, fullParams);

        // A fresh params object is needed because the previous one now belongs to textContainer,
        // so setting a margin on it would shift the first page too.
        fullParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullParams.leftMargin = DisplayUtils.dip2px(mCtx, 10f);
        secondPageBody = new TextView(context);
        secondPageBody.setTextColor(0xff707070);
        secondPageBody.setTextSize(14f);
        secondPageBody.setLines(2);
        secondPageBody.setEllipsize(TextUtils.TruncateAt.END);
        secondPageBody.setGravity(Gravity.CENTER_VERTICAL);
        addView(secondPageBody, fullParams);
    }

    final void startAfterDelay(ObjectAnimator objectAnimator) {
        // A null animator posts nothing; otherwise it is wrapped and queued on this view's message
        // queue for 1800 ms later.
        if (objectAnimator == null) {
            return;
        }
        postDelayed(new AnimatorStartRunnable(objectAnimator), 1800);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Translating by the new height, e.g. 120 px, puts the second page exactly below the
        // frame's bottom edge; this runs on every resize and replaces whatever translation it had.
        secondPageBody.setTranslationY(h);
    }

    public void setFirstPageBody(String firstPageBody) {
        if (!TextUtils.isEmpty(firstPageBody)) {
            this.firstPageBody.setText(firstPageBody);
        }
    }

    public void setFirstPageTitle(String firstPageTitle) {
        if (!TextUtils.isEmpty(firstPageTitle)) {
            this.firstPageTitle.setText(firstPageTitle);
        }
    }

    public void setSecondPageBody(String secondPageBody) {
        if (!TextUtils.isEmpty(secondPageBody)) {
            this.secondPageBody.setText(secondPageBody);
        }
    }
}
