/*
 * Gives the older home and search screens one lazily created singleton for their server calls.
 * Most members pass their arguments, the caller's SubscriptionHost and the ApiCallback straight to
 * the ServerApi call in their body, so threading and error handling come from that call. The
 * tutorial like and the ad report instead build a query map and send it through ApiClient's
 * service with RxUtil.subscribeIfNetworkAvailable. They hand the reply to a plain ApiSubscriber,
 * so the caller never learns the outcome. Apart from the instance, nothing is kept between calls.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.RxUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Server entry of the older home and search components. Each call is the ServerApi call of the
 * same job; the two that ServerApi lacks (tutorial like, banner click report) are sent here.
 */
public class ApiManager {
    private static ApiManager instance;

    /**
     * Synchronized on the class, so two threads that race on the first call still share one
     * instance.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * A work or tutorial list by the full URL the menu config gives.
     */
    public void getWorkList(SubscriptionHost host, String url, ApiCallback<WorkBean> callback) {
        // The URL goes on exactly as given, so any paging must already be part of it.
        ServerApi.getInstance().loadWorkDetail(host, url, callback);
    }

    /**
     * A user list by the full URL the menu config gives.
     */
    public void getUserList(SubscriptionHost host, String url, ApiCallback<UserBean> callback) {
        ServerApi.getInstance().loadUserWorks(host, url, callback);
    }

    /**
     * searchType 0 searches works, 1 tutorials.
     */
    public void searchWorks(SubscriptionHost host, String keyword, String lastTime, int searchType, int page,
                            ApiCallback<WorkBean> callback) {
        // lastTime and page go through untouched; this layer does no paging of its own.
        ServerApi.getInstance().loadWorks(host, keyword, lastTime, searchType, page, callback);
    }

    public void searchUsers(SubscriptionHost host, String keyword, String lastTime, int page, ApiCallback<UserBean> callback) {
        ServerApi.getInstance().searchUsers(host, keyword, lastTime, page, callback);
    }

    public void followUser(SubscriptionHost host, boolean follow, String userId, ApiCallback<BaseBean> callback) {
        ServerApi.getInstance().updateFriendAttention(host, follow, userId, callback);
    }

    public void getUserInfo(SubscriptionHost host, String custId, ApiCallback<UserBean> callback) {
        // Uses the Safely variant of ServerApi's user-info load, as DsApi's host-taking
        // getOthersInfo also does.
        ServerApi.getInstance().loadUserInfoSafely(host, custId, callback);
    }

    public void getGoodsList(SubscriptionHost host, String goodsType, int validState, int pageNo, int pageSize,
                             ApiCallback<GoodsListBean> callback) {
        ServerApi.getInstance().loadGoodsList(host, goodsType, validState, pageNo, pageSize, callback);
    }

    public void exchangeCard(SubscriptionHost host, String goodsId, ApiCallback<BaseBean> callback) {
        ServerApi.getInstance().exchangeGoods(host, goodsId, callback);
    }

    public void praiseWork(int shareImageId) {
        // The current user's id is read through getsUser().getCustInfo(), so with no user or no
        // cust info this throws a NullPointerException before any request. The host handed to
        // ServerApi is null.
        ServerApi.getInstance().markShareImageAction(null, App.getInstance().getsUser().getCustInfo().getId(), shareImageId);
    }

    public void praiseTutorial(int tutorialId) {
        Map<String, Object> params = new HashMap<>();
        // Same user-id chain as praiseWork, so the same precondition holds.
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("tutorialId", tutorialId);
        params.put("appType", App.appType);
        // verCode and version both carry the same version code.
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        // The ApiSubscriber drops the reply and only logs a failure, so a failed like is invisible
        // to the screen.
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().uploadLike(params), new ApiSubscriber<>());
    }

    /**
     * Reports an ad (banner) event with the device it happened on; the reply is ignored.
     */
    public void reportAdClick(String custId, String advertId, String advertisers, String deviceId, String advertRemark,
                              String advertType, String deviceName, String sysVersion, int appType,
                              int actionCode, String actionName, int result) {
        Map<String, Object> params = new HashMap<>();
        params.put("custId", custId);
        params.put("advertId", advertId);
        params.put("advertisers", advertisers);
        // The caller's deviceId is sent under the key androidId. Unlike DsApi.countAd, this report
        // carries the device name and system version instead of country and language codes, and
        // reads the version code itself.
        params.put("androidId", deviceId);
        params.put("advertRemark", advertRemark);
        params.put("advertType", advertType);
        params.put("deviceName", deviceName);
        params.put("sysVersion", sysVersion);
        params.put("appType", appType);
        params.put("actionCode", actionCode);
        params.put("actionName", actionName);
        params.put("result", result);
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("version", DeviceUtil.getVersionCode());
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().uploadAdvertLog(params), new ApiSubscriber<>());
    }
}
