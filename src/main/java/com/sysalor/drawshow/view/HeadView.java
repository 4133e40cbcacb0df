/*
 * Draws a square avatar: one image view for the user's head, with a second image view, guajian,
 * stacked over it at the same size. The side length comes from the first HeadView styleable
 * attribute. The setters load the head and guajian images through ImageLoader and scale the head
 * to 0.66 when a head path is given, so the overlay frames a smaller head. Each setter handles
 * that scale differently: two reset it first, and setHeadFromFile keeps it.
 */
package com.sysalor.drawshow.view;

import com.sysalor.drawshow.util.BitmapUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.ImageLoader;
import com.sysalor.drawshow.util.ImageUtil;
import com.sysalor.drawshow.util.UrlUtil;

public class HeadView extends RelativeLayout {
    private NoCrashImageView head;
    private NoCrashImageView guajian;
    private RelativeLayout.LayoutParams params;
    private float width = 0;
    private float height = 0;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        // Index 0 is the first HeadView styleable attribute; when it is absent the size is 0.
        // height copies width, so the view is always square.
        width = a.getDimension(0, 0);
        height = width;
        init();
    }

    private void init() {
        params = new RelativeLayout.LayoutParams((int) width, (int) height);
        head = new NoCrashImageView(getContext());
        guajian = new NoCrashImageView(getContext());
        // Both children share one LayoutParams object, and guajian is added after head, so it is
        // drawn over it.
        head.setLayoutParams(params);
        guajian.setLayoutParams(params);
        // The default head icon starts at the same 0.66 scale as a loaded one.
        scaleHead();
        head.setImageDrawable(getResources().getDrawable(
                R.mipmap.headicon1003));
        addView(head);
        addView(guajian);
    }

    private void resetHead() {
        head.setScaleX(1.f);
        head.setScaleY(1.f);
    }

    private void scaleHead() {
        head.setScaleX(.66f);
        head.setScaleY(.66f);
    }

    public NoCrashImageView getGuajian() {
        return guajian;
    }

    public NoCrashImageView getHead() {
        return head;
    }

    public void setHeadAndPendant1(String headPath, String pendantPath) {
        setHeadAndPendant1(headPath, pendantPath, .5f);
    }

    public void setHeadAndPendant1(String headPath, String pendantPath, float cornerRadius) {
        // The scale is reset to 1 first, so an empty headPath shows the fallback icon at full
        // size, while a non-empty one goes back to 0.66.
        resetHead();
        if (!TextUtils.isEmpty(headPath))
            scaleHead();
        boolean flag = !TextUtils.isEmpty(headPath);
        // The placeholder and error icons each come from their own call: BitmapUtils.randomResId
        // when a path is given, otherwise ImageUtil.randomSelectIcon.
        ImageLoader.loadUserHeadCircleImage(head, flag ? BitmapUtils.randomResId() : ImageUtil
                .randomSelectIcon(),
                flag ? BitmapUtils.randomResId() : ImageUtil.randomSelectIcon(),
                UrlUtil.getUserImage(headPath), cornerRadius);

        ImageLoader.loadImage(guajian,
                0, 0,
                UrlUtil.getImageUrlSubmit(pendantPath), false);
    }

    public void setHeadAndPendant2(String headPath, String pendantPath) {
        setHeadAndPendant2(headPath, pendantPath, 0.8f);
    }

    public void setHeadAndPendant2(String headPath, String pendantPath, float cornerRadius) {
        resetHead();
        if (!TextUtils.isEmpty(headPath))
            scaleHead();
        boolean flag = !TextUtils.isEmpty(headPath);
        ImageLoader.loadUserHeadCircleImage(head,
                flag ? BitmapUtils.randomResId() : ImageUtil
                        .randomSelectIcon(),
                flag ? BitmapUtils.randomResId() : ImageUtil.randomSelectIcon(),
                App.BASE_SOURCE_URL + headPath, cornerRadius);

        ImageLoader.loadImage(guajian,
                0, 0,
                UrlUtil.getImageUrlSubmit(pendantPath), false);
    }

    public void setHeadFromFile(String headPath, String pendantPath) {
        setHeadFromFile(headPath, pendantPath, 0.8f);
    }

    public void setHeadFromFile(String headPath, String pendantPath, float cornerRadius) {
        // There is no reset here: the head is scaled only when both paths are non-empty and
        // otherwise keeps its current scale. headPath goes to the loader unchanged.
        if (!TextUtils.isEmpty(headPath) && !TextUtils.isEmpty(pendantPath))
            scaleHead();
        ImageLoader.loadUserHeadCircleImage(head,
                ImageUtil.randomSelectIcon(), 0,
                headPath, cornerRadius);

        ImageLoader.loadImage(guajian,
                0, 0,
                UrlUtil.getImageUrlSubmit(pendantPath), false);
    }

    public void setPendant(int resId) {
        guajian.setImageResource(resId);
    }

    public void setPendant(String url) {
        ImageLoader.loadImage(guajian, 0, 0, UrlUtil.getImageUrlSubmit(url), false);
    }
}
