/*
 * Pairs a pager page's view with an image resource. init looks up imgview_bg inside that view and
 * sets the image on it. destory only requests garbage collection.
 */
package com.sysalor.drawshow.bean;

import android.view.View;
import android.widget.ImageView;

import com.sysalor.drawshow.R;

public class ViewPageItem  {
    public View mView;
    public int mImageId;

    private ImageView mImgView;

    public ViewPageItem(View view, int resId) {
        mView = view;
        mImageId = resId;
    }

    public void init() {

        mImgView = (ImageView) mView.findViewById(R.id.imgview_bg);
        mImgView.setImageResource(mImageId);

    }

    public void destory() {
        System.gc();
    }
}
