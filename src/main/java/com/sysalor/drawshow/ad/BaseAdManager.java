/*
 * Base class giving the ad managers a VIP check and the adCount statistics call, along with the
 * action and result codes they pass to it.
 */
package com.sysalor.drawshow.ad;

import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.DeviceUtil;

public class BaseAdManager {
    /**
     * Returns the signed-in customer's VIP flag. Any exception along the call chain, such as a
     * missing user or missing customer info, yields false, so the user is then not treated as
     * ad-free.
     */
    public boolean isNoAd() {
        try {
            return App.getInstance().getsUser().getCustInfo().isVip();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each numeric action code pairs with the string label below it, and adCount sends both.
     */
    public static final int ACTION_CODE_REQUEST = 2;
    public static final int ACTION_CODE_CLICK = 3;
    public static final int ACTION_CODE_SHOW = 4;
    public static final String ACTION_REQUEST = "广告请求";
    public static final String ACTION_CLICK = "广告被点击打开";
    public static final String ACTION_SHOW = "广告展示";


    public static final int RESULT_CODE_SUCCESS=1;
    public static final int RESULT_CODE_FAIL=0;

    /**
     * Sends one statistics record to the server, adding the customer id, app version code,
     * country, language and app type. Unlike isNoAd it catches nothing, so a null user or missing
     * customer info throws out of the SDK callback that called it.
     */
    public void adCount(String advertiser, String adType, String adId, String placementDetail, String action, int actionCode, int resultCode) {
        ServerApi.getInstance().reportAdvertStat(App.getInstance().getsUser().getCustInfo().getId(), adId, advertiser,
                DeviceUtil.getVersionCode(), placementDetail, adType, DeviceUtil.getCountry2(),
                DeviceUtil.getLanguage2(), App.appType, actionCode, action, resultCode);
    }

}
