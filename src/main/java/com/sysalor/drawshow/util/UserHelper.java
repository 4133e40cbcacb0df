/*
 * Loads the stored user into App, then either refreshes VIP data and registers a push token or
 * logs in as a guest, and answers questions about the current or a given user. Teacher status
 * means a userType of "1" or "2"; isTeacherAccount reads App's current user, so refreshUserState
 * sets that user before checking it.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.service.VisibilityEvent;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户帮助类
 * 1、获取用户数据
 * 2、更新/刷新用户数据
 */

public class UserHelper {

    public static void refreshUserState() {
        final UserBean user = UserStorage.loadUser();
        // The stored user is set on App even when it is null.
        App.getInstance().setUser(user);
        if (user != null) {
            try {
                if (UserHelper.isTeacherAccount()) {
                    ServerApi.getInstance().refreshVipInfo(user.getCustInfo().getId());
                    // The token arrives later on this listener, so an exception thrown inside it
                    // is outside the surrounding try.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
                            String fcmToken = result.getToken();
                            LogUtil.logVerbose("fcmToken",fcmToken);
                            ServerApi.getInstance().submitLoginType(fcmToken, "firebase");
                    });
                }
            } catch (Exception e) {
            }
        } else {
            // With no stored user a guest login runs and a VisibilityEvent is posted: true only
            // for success code "000", false for any other code or an error.
            ServerApi.getInstance().loginAsGuest(null, new ApiSubscriber<UserBean>() {

                @Override
                public void onNext(UserBean userBean) {
                    if ("000".equals(userBean.getSuccess())) {
                        EventBus.getDefault().post(new VisibilityEvent(true));
                    } else {
                        EventBus.getDefault().post(new VisibilityEvent(false));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    EventBus.getDefault().post(new VisibilityEvent(false));
                }

            });
        }
    }

    public static boolean isCurrentUser(String custId) {
        // custId must be non-null, since equals is called on it.
        return custId.equals(App.getInstance().getsUser().getCustInfo().getId());
    }

    public static boolean isTeacherAccount() {
        try {
            CustInfoBean custInfo = App.getInstance().getsUser().getCustInfo();
            return "1".equals(custInfo.getUserType()) || "2".equals(custInfo.getUserType());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTeacherUser(UserBean user) {
        if (user == null) return false;
        if (user.getCustInfo() == null) return false;
        String userType = user.getCustInfo().getUserType();
        return "1".equals(userType) || "2".equals(userType);
    }

    public static void setCollectionType(int collectedType) {
        // Sends a null host and the signed-in user's id along with collectedType.
        ServerApi.getInstance().markShareImageAction(null, App.getInstance().getsUser().getCustInfo().getId(), collectedType);
    }

    public static void setSortOrder(int sortType) {
        ServerApi.getInstance().recordTutorialView(sortType);
    }
}
