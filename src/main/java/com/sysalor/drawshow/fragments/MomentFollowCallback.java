/*
 * Callback for one work row's follow button. Each onChecked flips the captured bean's follow flag,
 * then shows or hides the captured image view to match. It keeps only the bean and the view, so
 * the row's state lives in the bean itself.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.interfaces.CheckedCallback;
import com.sysalor.drawshow.view.NoCrashImageView;

/**
 * Confirm-follow result for one work row: flips the item's follow flag and updates its follow
 * button. The fragment argument is not stored.
 */
class MomentFollowCallback implements CheckedCallback {
    final WorkBean.ListBean bean;
    final NoCrashImageView imageView;

    MomentFollowCallback(MomentSubmitFragment momentSubmitFragment, WorkBean.ListBean dataBean, NoCrashImageView imageView) {
        this.bean = dataBean;
        this.imageView = imageView;
    }

    @Override
    public void onChecked(boolean selected) {
        // selected is not read, so every call flips the flag. A null imageView skips only the view
        // update, not the flip.
        bean.setFollow(!bean.isFollow());
        // Read after the flip. A newly followed work hides the button, and a newly unfollowed one
        // shows it again with the add icon.
        if (bean.isFollow()) {
            if (imageView == null) {
                return;
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (imageView == null) {
                return;
            } else {
                imageView.setImageResource(R.mipmap.icon_pics_add);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
