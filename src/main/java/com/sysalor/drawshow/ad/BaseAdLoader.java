/*
 * Supplies the ad loaders with shared type, action and result codes, and with adCount, which
 * forwards one ad event to DsApi.countAd along with the current user id, app version, country,
 * language and app type. It also holds isNoAd, the check that decides whether a VIP user is spared
 * ads.
 */
package com.sysalor.drawshow.ad;

import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.VipInfoBean;
import com.sysalor.drawshow.util.DeviceUtil;

public class BaseAdLoader {

    //Interstitial
    public static final String AD_TYPE_INTERSTITIAL = "Interstitial";

    //Native
    public static final String AD_TYPE_NATIVE = "Native";
    public static final String AD_TYPE_NATIVEEXPRESS = "NativeExpress";

    //Banner
    public static final String AD_TYPE_BANNER = "Banner";

    /*---------------------广告行为列表开始---------------------*/
    public static final String ACTION_REQUEST = "广告请求";
    public static final String ACTION_SHOW = "广告展示";
    public static final String ACTION_CLICK = "广告被点击打开";

    /**
     * Each action code pairs with the label above: request is 2, click is 3, show is 4. The result
     * codes are 0 for failure and 1 for success.
     */
    public static final int ACTION_CODE_REQUEST = 2;
    public static final int ACTION_CODE_SHOW = 4;
    public static final int ACTION_CODE_CLICK = 3;

    public static final int RESULT_CODE_FAIL = 0;
    public static final int RESULT_CODE_SUCCESS = 1;
    /*---------------------广告行为列表结束---------------------*/

    public void adCount(String adType, String adId, String advertRemark, String action, int actionCode, int result, String advertiser){
        // adCount takes action before actionCode, while countAd takes the code first, so the order
        // is swapped in this call.
        DsApi.getInstance().countAd(App.getInstance().getsUser().getCustInfo().getId(),
                adId,
                advertiser,
                DeviceUtil.getVersionCode(),
                advertRemark,
                adType,
                DeviceUtil.getCountry2(),
                DeviceUtil.getLanguage2(),
                App.appType,
                actionCode,
                action,
                result);
    }

    public boolean isNoAd(){
        // Returns true only when the user is a VIP and has a VIP record whose noAd flag equals the
        // string "1". A null record, a null flag or any other value means ads are shown.
        if(App.getInstance().getsUser().getCustInfo().isVip()){
            VipInfoBean vipInfo = App.getInstance().getsUser().getVipInfo();
            if(vipInfo != null && "1".equals(vipInfo.getNoAd())){
                return true;
            }
        }
        return false;
    }

}
