/*
 * Shows the outcome of a favorite toggle on a tutorial: only a "000" response produces a toast,
 * and its text is chosen from the tutorial's isFavorited state as it stands when the response
 * arrives, not from the response itself.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.util.CustomToast;

class FavoriteSubscriber extends ApiSubscriber<BaseBean> {

    final TutorialDetailActivity activity;

    FavoriteSubscriber(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(BaseBean baseBean) {
        if ("000".equals(baseBean.getSuccess())) {
            CustomToast.makeText(activity.tutorial.isFavorited() ? activity.getString(R.string.follow_success) :
                    activity.getString(R.string.unfollow_success)).show();
        }
    }
}
