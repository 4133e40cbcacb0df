/*
 * Handles the server's answer to a block or unblock request. Code "000" notifies the listener, and
 * a block action also shows a success toast. Code "001" shows the same toast for a block action,
 * and code "002" warns that the user is already blacklisted. After any code, it reloads the block
 * list.
 */
package com.sysalor.drawshow.util;

import android.content.Context;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.interfaces.BeanCallback;

/**
 * Only the "000" branch calls the listener, and unblock actions never show a toast in this class.
 */
class ShieldCallback extends ApiSubscriber<BaseBean> {
    final BeanCallback listener;
    final String action;
    /**
     * Must also be a SubscriptionHost, because onNext casts it to reload the block list.
     */
    final Context context;

    ShieldCallback(CommunityActions communityActions, BeanCallback listener, String type, Context context) {
        this.listener = listener;
        this.action = type;
        this.context = context;
    }

    @Override
    public void onNext(BaseBean bean) {
        CustomToast toast;
        if ("000".equals(bean.getSuccess())) {
            if (listener != null) {
                listener.onBean(bean);
            }
            if (action.equals("putShield")) {
                toast = CustomToast.makeTextRes(R.string.add_black_success);
                toast.show();
            }
        } else if ("001".equals(bean.getSuccess())) {
            if (action.equals("putShield")) {
                toast = CustomToast.makeTextRes(R.string.add_black_success);
                toast.show();
            }
        } else if ("002".equals(bean.getSuccess())) {
            // The user is already on the blacklist
            if (action.equals("putShield")) {
                toast = CustomToast.makeTextRes(R.string.warn_already_added_to_blacklist);
                toast.show();
            }
        }
        // Runs for every response code, including codes not matched above, with an empty
        // subscriber that ignores the result.
        ServerApi.getInstance().loadBlockListForUser((SubscriptionHost) context, true, new ApiSubscriber<>());
    }
}
