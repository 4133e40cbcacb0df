/*
 * Callback for a follow confirmation. Each call flips the work's follow flag and ignores the
 * checked argument. If the work is now followed, the follow icon is hidden; otherwise the follow
 * image is shown again. A null icon leaves only the flag changed.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.interfaces.CheckedCallback;
import com.sysalor.drawshow.view.NoCrashImageView;

class FollowCallback implements CheckedCallback {
    final WorkBean.ListBean work;

    final NoCrashImageView followIcon;

    FollowCallback(WorkListFragment2 fragment, WorkBean.ListBean item, NoCrashImageView followIcon) {
        this.work = item;
        this.followIcon = followIcon;
    }

    @Override
    public void onChecked(boolean checked) {
        // Because the stored flag is inverted rather than set from checked, two calls restore the
        // original state.
        this.work.setFollow(!this.work.isFollow());
        if (this.followIcon == null) {
            return;
        }

        if (this.work.isFollow()) {
            this.followIcon.setVisibility(View.GONE);
        } else {
            this.followIcon.setImageResource(R.drawable.ic_btn_follow);

            this.followIcon.setVisibility(View.VISIBLE);
        }
    }
}
