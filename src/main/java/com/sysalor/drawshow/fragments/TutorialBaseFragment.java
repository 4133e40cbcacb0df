/*
 * Base for pages hosted in CardCouponActivity, providing navigation helpers plus ServerApi calls
 * for the goods list, goods exchange and user info. Each call passes this fragment to ServerApi
 * along with the caller's subscriber. Subclasses supply loadContent, which returnToPrevious calls
 * on the history fragment.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.activity.CardCouponActivity;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.UserBean;

public abstract class TutorialBaseFragment extends RxBaseFragment {
    public int category = 1;

    public abstract void loadContent();

    public void goBack() {
        // The cast requires the host to be a CardCouponActivity; a fragment with no activity does
        // nothing.
        CardCouponActivity activity = (CardCouponActivity) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void returnToPrevious() {
        CardCouponActivity activity = (CardCouponActivity) getActivity();
        if (activity != null) {
            // A history fragment that is null or not yet added is only switched to, without
            // loadContent; an added one is switched to and reloaded.
            if (activity.historyFragment == null || !activity.historyFragment.isAdded()) {
                activity.switchFragment(activity.historyFragment).commit();
                return;
            }
            activity.switchFragment(activity.historyFragment).commit();
            activity.historyFragment.loadContent();
        }
    }

    public void loadGoodsList(int status, int pageNo, ApiSubscriber<GoodsListBean> subscriber) {
        // The first argument is fixed to "1" and the page size to 12.
        ServerApi.getInstance().loadGoodsList(this, "1", status, pageNo, 12, subscriber);
    }

    public void sendRequest(String id, ApiSubscriber<BaseBean> apiSubscriber) {
        ServerApi.getInstance().exchangeGoods(this, id, apiSubscriber);
    }

    public void loadUserInfo(ApiSubscriber<UserBean> subscriber) {
        // Needs a signed-in user, because the id is read through getsUser() and getCustInfo().
        ServerApi.getInstance().loadUserInfoSafely(this, App.getInstance().getsUser().getCustInfo().getId(), subscriber);
    }
}
