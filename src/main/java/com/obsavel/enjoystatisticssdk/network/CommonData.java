/*
 * Holds process-wide statistics context in one eagerly created singleton. Callers set the app
 * identity fields, loadData fills the device and locale fields, and setStartTime records a session
 * start in seconds. NetExecutor reads this object to build its User-Agent and identity headers.
 * updateEndTime turns the gap since the start time into a stored duration. setStartTime must run
 * first; otherwise the duration is measured from epoch second 0.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.util.DeviceIds;
import com.obsavel.enjoystatisticssdk.util.EnjoyPrefs;
import com.obsavel.enjoystatisticssdk.util.Logger;

import java.util.Locale;

/**
 * 一些统计的公共数据
 */
public class CommonData {
    private static CommonData instance = new CommonData();

    private String channel;
    private String appVersion;
    private String packageName;

    /**
     * Starts as "" rather than null, so emptiness checks and the x-uuid header see an empty value
     * until loadData or setDeviceUuid runs.
     */
    private String deviceUuid = "";
    /**
     * 语言，如zh-CN
     */
    private String lang;
    private String osVersion;
    private String phoneModel;
    /**
     * userId and openId default to "" so the x-userid and x-openid headers always have a value.
     */
    private String userId = "";
    private String openId = "";

    /**
     * 统计开始时间，以秒为单位
     */
    private long startTime;

    public static CommonData getInstance() {
        return instance;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Produces "channel/package/version (Linux; U; Android release; model/brand)". Any of the
     * first three fields that was never set appears as the text "null", because StringBuilder
     * appends null that way.
     */
    public String getHttpUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append(channel)
                .append("/").append(packageName)
                .append("/").append(appVersion)
                .append(" (Linux; U; Android ")
                .append(Build.VERSION.RELEASE)
                .append("; ")
                .append(Build.MODEL)
                .append("/")
                .append(Build.BRAND)
                .append(")");
        return sb.toString();
    }

    public String getLang() {
        return lang;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * DeviceIds reads EnjoyPrefs and builds a file path from packageName, so EnjoyPrefs.init and
     * setPackageName must run before this. Otherwise the path contains "null" or the preferences
     * field is still unset.
     */
    public void loadData(Context context) {
        deviceUuid = DeviceIds.getDeviceId(context);
        if (TextUtils.isEmpty(deviceUuid)) {
            Logger.logError("uuid is empty，please check it");
        }

        // An English/US default locale gives "en-US". A locale with no country gives "en-".
        lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        osVersion = Build.VERSION.RELEASE;
        phoneModel = Build.MODEL;

        // Logged at error level, so it appears whenever logging is enabled, not only in debug
        // output.
        Logger.logError("uuid is " + deviceUuid + "  lang：" + lang);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Whole seconds since the epoch. Any fraction of a second is dropped.
     */
    public void setStartTime() {
        startTime = System.currentTimeMillis() / 1000;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void updateCurrentEndTime() {
        updateEndTime(System.currentTimeMillis() / 1000);
    }

    /**
     * 根据结束时间更新统计时长
     *
     * @param endTime 以秒为单位
     */
    public void updateEndTime(long endTime) {
        // A start of 1000 and an end of 1600 stores 600. Each call overwrites the stored duration
        // rather than adding to it.
        long dur = endTime - startTime;
        EnjoyPrefs.setAppDuration(dur);
    }
}
