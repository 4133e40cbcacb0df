/*
 * Ends a follow or unfollow request started in SearchUserFragment, where the row's CustInfoBean
 * was set before the call. On success it shows a toast and posts a SyncEvent on the default
 * EventBus. On code 005 it flips the bean back and redraws the row at position. Any other code
 * leaves the row as set.
 */
package com.sysalor.drawshow.fragments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.util.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the server reply to a follow toggle from SearchUserFragment. customInfo already holds
 * the requested state.
 */
class SearchUserFollowCallback extends ApiSubscriber<BaseBean> {

    final SearchUserFragment fragment;
    final CustInfoBean customInfo;
    final BaseQuickAdapter adapter;
    final int position;

    SearchUserFollowCallback(SearchUserFragment fragment, CustInfoBean customInfo, BaseQuickAdapter adapter, int position) {
        this.fragment = fragment;
        this.customInfo = customInfo;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onNext(BaseBean data) {
        // On "000" the toast wording follows the state already set, so it matches the action the
        // user took.
        if ("000".equals(data.getSuccess())) {
            String s = customInfo.isFollow() ? fragment.getString(R.string.Follow_succeeded) : fragment.getString(R.string.Follow_canceled);
            EventBus.getDefault().post(new SyncEvent());
            CustomToast.makeText(s).show();
        } else if ("005".equals(data.getSuccess())) {
            CustomToast.makeTextRes(R.string.csText3).show();
            // Undoes the state set before the request. notifyItemChanged then rebinds only that
            // row, so its follow button shows the restored state.
            customInfo.setFollow(!customInfo.isFollow());
            adapter.notifyItemChanged(position);
        }
    }
}
