/*
 * Abstract base for the card and coupon screens, which must be hosted by CardCouponActivity
 * because both navigation helpers cast getActivity() to it. Subclasses implement refresh(). The
 * shared helpers pass this fragment to ApiManager along with the caller's callback. The navigation
 * helpers either re-show the activity's nowFragment or hand control to its back handling.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.activity.CardCouponActivity;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.UserBean;

public abstract class BaseCardCounponFragment extends BaseFragment {
    /**
     * 刷新
     */
    public abstract void refresh();

    /**
     * Current page counter for subclasses; loadGoodsList takes its own pageIndex parameter and
     * does not read this field.
     */
    public int pageIndex = 1;

    /**
     * Both branches commit with commitAllowingStateLoss, so the switch does not throw if the
     * activity has already saved its state.
     */
    public void removeCurrentFragment() {
        CardCouponActivity activity = (CardCouponActivity) getActivity();
        if (activity == null) return;
        // loadContent() is called only when nowFragment exists and is already added. Otherwise the
        // switch is committed alone.
        if (activity.nowFragment == null || !activity.nowFragment.isAdded()) {
            activity.switchFragment(activity.nowFragment).commitAllowingStateLoss();
        } else {
            activity.switchFragment(activity.nowFragment).commitAllowingStateLoss();
            activity.nowFragment.loadContent();
        }
    }

    public void loadGoodsList(int pageIndex, int pageSize, ApiCallback<GoodsListBean> callback) {
        ApiManager.getInstance().getGoodsList(this, "1", pageIndex, pageSize, 12, callback);
    }

    public void loadUserInfo(ApiCallback<UserBean> callback) {
        // The user id is read through App's stored user, so getsUser() and getCustInfo() must both
        // be non-null when this is called.
        ApiManager.getInstance().getUserInfo(this, App.getInstance().getsUser().getCustInfo().getId(), callback);
    }

    public void exchangeCard(String cardNum, ApiCallback<BaseBean> callback) {
        ApiManager.getInstance().exchangeCard(this, cardNum, callback);
    }

    /**
     * Returns false only when the fragment is detached; otherwise the activity's back handling
     * runs and true is returned.
     */
    public boolean goBack() {
        CardCouponActivity activity = (CardCouponActivity) getActivity();
        if (activity == null) return false;
        activity.onBackPressed();
        return true;
    }
}
