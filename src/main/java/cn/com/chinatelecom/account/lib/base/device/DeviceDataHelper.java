/*
 * Packs the phone's model, brand, OS release, network label and install id into one JSON string.
 * The label comes from NetworkUtils.getNetworkType and is "" when offline. The id comes from
 * DeviceInfoUtil and is created on first use.
 */
package cn.com.chinatelecom.account.lib.base.device;

import android.content.Context;
import android.os.Build;

import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device data handed to the login pages through their JS interface.
 */
public final class DeviceDataHelper {
    private DeviceDataHelper() {
    }

    public static String getDeviceData(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("networkType", NetworkUtils.getNetworkType(context));
            json.put("guid", DeviceInfoUtil.getUserGUID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
