package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.CustomToast;

class FavoriteCallback extends ApiSubscriber<BaseBean> {
    final UserSubmitFragment userSubmitFragment;
    final WorkBean.ListBean work;

    FavoriteCallback(UserSubmitFragment userSubmitFragment, WorkBean.ListBean work) {
        this.userSubmitFragment = userSubmitFragment;
        this.work = work;
    }

    @Override
    public void onNext(BaseBean baseBean) {
        // A toast appears only for code "000". The flag was flipped before the request, so
        // isFavorited() is the new state: the collection text if favorited, otherwise the delete text.
        if ("000".equals(baseBean.getSuccess())) {
            CustomToast.makeText(work.isFavorited() ? userSubmitFragment.getString(R.string.collection_ok) : userSubmitFragment.getString(R.string.delete_ok)).show();
        }
    }
}
