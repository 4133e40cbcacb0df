/*
 * Reports device registration, active time, buffered custom events and purchase data through a
 * singleton subclass of EnjoySta. init picks the server bases, fills CommonData and the common
 * parameters, restores the persisted event cache and sends an active-device report. Most reports
 * need a device uuid: without one, active, purchase and history bodies wait in pendingRequests,
 * keyed by url, and the periodic timer calls eventRegisterDevice, whose success handler stores the
 * uuid and resends them. Custom events collect in eventCache and are uploaded when it reaches
 * cacheLimit or on later timer ticks, and the cache is saved to preferences whenever an activity
 * stops.
 */
package com.obsavel.enjoystatisticssdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.bean.FormatHistory;
import com.obsavel.enjoystatisticssdk.bean.RegisterDeviceResponse;
import com.obsavel.enjoystatisticssdk.bean.ServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.CommonData;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.NetExecutor;
import com.obsavel.enjoystatisticssdk.util.DeviceIds;
import com.obsavel.enjoystatisticssdk.util.EnjoyPrefs;
import com.obsavel.enjoystatisticssdk.util.JsonUtils;
import com.obsavel.enjoystatisticssdk.util.Logger;
import com.sysalor.drawshow.base.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EnjoyStaInternal extends EnjoySta {

    private static EnjoyStaInternal instance;
    private String uuid;

    /**
     * Lazily creates the single instance under a class lock, checking again inside the lock so
     * that two threads racing on the first call still end up with one object.
     */
    public static EnjoyStaInternal getInstance() {
        if (instance == null) {
            synchronized (EnjoyStaInternal.class) {
                if (instance == null) {
                    instance = new EnjoyStaInternal();
                }
            }
        }
        return instance;
    }

    /**
     * Source-only retention: the annotation marks int parameters for lint checks and is gone at
     * runtime, while its constants select the server pair in setServerVersion.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_VERSION {
        int VERSION_TEST = 0x01;
        int VERSION_RELEASE = 0x02;
        int VERSION_RELEASE_CN = 0x03;
    }

    /**
     * This default holds until init calls setServerVersion, and payBaseUrl stays empty until then,
     * so pay urls built before init are bare paths.
     */
    private int serverVersion = SERVER_VERSION.VERSION_RELEASE_CN;
    String payBaseUrl = "";

    /* ============================= 日志上报部分 ============================= */

    public void eventGetServerInfo() {
        event("/clientDevice/getServerParamInfo.html?osType=1");
    }

    /**
     * Registers only when the storage-read permission is granted and CommonData has no uuid yet.
     */
    public void eventRegisterDevice(String userId) {
        if (!DeviceIds.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        if (!TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            return;
        }


        // If the uuid field is already set by setUuid or getUuid, that value is registered
        // directly. Otherwise a uuid found in CommonData's loaded data means the device is already
        // registered and nothing is sent, and only when none is found is a new one generated.
        if (TextUtils.isEmpty(uuid)) {
            CommonData.getInstance().loadData(context);
            uuid = CommonData.getInstance().getDeviceUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceIds.generateUuid(context);
            } else {
                return;
            }
        }

        HashMap<String, String> requestBody = new HashMap<>(5);
        // A null userId is sent and stored as an empty string.
        if (userId == null) {
            userId = "";
        }
        CommonData.getInstance().setUserId(userId);
        requestBody.put("userId", userId);
        requestBody.put("deviceUuid", uuid);

        event("/clientDevice/registerNewDevice.html?osType=1", requestBody, new ServerResponseCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                // Clearing the uuid keeps CommonData empty, so the next timer tick tries
                // registration again.
                CommonData.getInstance().setDeviceUuid("");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    RegisterDeviceResponse responseBean = (RegisterDeviceResponse) JsonUtils.fromJson(response, RegisterDeviceResponse.class);
                    if (responseBean != null) {
                        // Only retCode 1 with a non-empty uuId counts as success; any other reply
                        // returns without storing anything or resending the waiting requests.
                        if (responseBean.getRetCode() == 1) {
                            if (!TextUtils.isEmpty(responseBean.getUuId())) {
                                DeviceIds.saveDeviceId(context, responseBean.getUuId());
                                CommonData.getInstance().setDeviceUuid(responseBean.getUuId());
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        // resend the requests that waited for the uuid
                        if (pendingRequests.containsKey("/clientDevice/activeDeviceReport.html?osType=1")) {
                            event("/clientDevice/activeDeviceReport.html?osType=1", pendingRequests.get("/clientDevice/activeDeviceReport.html?osType=1"));
                            pendingRequests.remove("/clientDevice/activeDeviceReport.html?osType=1");
                        }

                        // The key is rebuilt from the current payBaseUrl, so it matches only
                        // entries queued while the same base was set.
                        String historyUrl = payBaseUrl + "/googlePay/purchaseHistoryRecordReport.html";
                        if (pendingRequests.containsKey(historyUrl)) {
                            event(historyUrl, pendingRequests.get(historyUrl));
                            pendingRequests.remove(historyUrl);
                        }
                        String purchaseUrl = payBaseUrl + "/googlePay/purchaseReport.html";
                        if (pendingRequests.containsKey(purchaseUrl)) {
                            event(purchaseUrl, pendingRequests.get(purchaseUrl));
                            pendingRequests.remove(purchaseUrl);
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e.getMessage());
                    // A parse or resend failure also clears the uuid, so registration is retried
                    // on the next tick.
                    CommonData.getInstance().setDeviceUuid("");
                }
            }
        });
    }

    /**
     * Sends the userId, the current uuid and the app duration read from preferences; init calls
     * this once at startup.
     */
    public void eventReportActiveDevice() {
        String userId = CommonData.getInstance().getUserId();
        HashMap<String, String> requestBody = new HashMap<>(5);
        requestBody.put("userId", userId == null ? "" : userId);
        requestBody.put("uuId", CommonData.getInstance().getDeviceUuid());
        requestBody.put("activeDuration", String.valueOf(EnjoyPrefs.getAppDuration()));
        // Without a uuid the body is held in pendingRequests instead of being sent, and a second
        // call before registration replaces the earlier body because the map keeps one per url.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            pendingRequests.put("/clientDevice/activeDeviceReport.html?osType=1", requestBody);
            Logger.logError("uuid is empty，please check it");
            return;
        }
        event("/clientDevice/activeDeviceReport.html?osType=1", requestBody, new IServerResponseCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Empty ids are ignored. Every other id is buffered with its timestamp, and a non-forced flush
     * is tried, which uploads only once the cache holds cacheLimit entries; with the default of 5,
     * the fifth call sends all five.
     */
    public void eventReportNormal(String pId) {
        if (TextUtils.isEmpty(pId)) {
            return;
        }
        eventCache.add(new EventData(pId, System.currentTimeMillis()));

        flushEventCache(CommonData.getInstance().getUserId(), false);

    }

    /**
     * Replaced in init by the persisted list; it is reached from the caller's thread, the timer
     * thread and the network callbacks.
     */
    List<EventData> eventCache = new LinkedList<>();

    public static class EventData {
        private String eventId;
        private long time;

        public EventData(String eventId, long time) {
            this.eventId = eventId;
            this.time = time;
        }

        public String getEventId() {
            return eventId;
        }

        public long getTime() {
            return time;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * 冲刷事件缓存
     */
    private void flushEventCache(String userId, boolean force) {
        Logger.logDebug("探针暂未上报条数：" + eventCache.size());
        // Uploads only when the cache is full or the flush is forced, no upload is running and the
        // cache is non-empty. uploading stays true until a callback or reportEvents resets it, so
        // overlapping flushes are skipped.
        if ((eventCache.size() >= cacheLimit || force) && !uploading && eventCache.size() != 0) {
            synchronized (eventCache) {
                uploading = true;
                // The count is taken before sending so that success removes only the events that
                // were sent: with 5 sent and 2 added meanwhile, 2 remain.
                final int size = eventCache.size();
                Logger.logDebug("探针上报数据：" + JsonUtils.toJson(eventCache));
                reportEvents(userId, eventCache, new ServerResponseCallback() {

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        super.onError(errorCode, errorInfo);
                        // On error the events stay in the cache and go out with a later flush.
                        Logger.logDebug("ERROR 探针暂未上报条数结果：" + eventCache.size());
                        uploading = false;
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Called only after a successful upload; the entries still in the cache
                        // are written to preferences again through onActivityStopped.
                        EnjoyPrefs.clearEventData();
                        removeSentEvents(eventCache, size - 1);
                        Logger.logDebug("SUCCESS 探针暂未上报条数结果：" + eventCache.size());
                        uploading = false;
                    }
                });
            }
        }
    }

    boolean uploading = false;
    /**
     * The number of buffered events that triggers a non-forced upload; setEventCacheCount keeps it
     * at least 1.
     */
    private int cacheLimit = 5;

    /**
     * Removes the first endIndex + 1 entries by repeatedly removing index 0, and removes nothing
     * if the list is shorter than that. For endIndex 4 and 7 entries, 5 are dropped and 2 remain.
     */
    private synchronized void removeSentEvents(List data, int endIndex) {
        if (data == null || data.size() - 1 < endIndex) {
            return;
        }

        int i = 0;
        while (i <= endIndex) {
            data.remove(0);
            i++;
        }
    }

    /**
     * 发送上报
     */
    private void reportEvents(String userId, List<EventData> events, ServerResponseCallback callback) {
        // The whole list is serialized at call time into the eventData field.
        HashMap<String, String> requestBody = new HashMap<>(5);
        requestBody.put("userId", userId == null ? "" : userId);
        requestBody.put("uuId", CommonData.getInstance().getDeviceUuid());
        requestBody.put("eventData", JsonUtils.toJson(events));
        // The events themselves stay in eventCache, because they are removed only by a successful
        // callback.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            pendingRequests.put("/googlePay/purchaseReport.html", requestBody);
            Logger.logError("uuid is empty，please check it");
            // no callback will arrive, so a later flush must be allowed
            uploading = false;
            return;
        }
        event("/clientEvent/eventDataReport.html?osType=1", requestBody, callback);
    }


    public void eventReportOrderInfo(String productId, String productName, String totalFee, String feeType, String paymentId, String payTime, String expiresDate, String openId, String pId) {
        // Unlike the purchase and history reports, an order report without a uuid is dropped, not
        // queued.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            Logger.logError("uuid is empty，please check it");
            return;
        }

        HashMap<String, String> requestBody = new HashMap<>(5);
        requestBody.put("uuId", CommonData.getInstance().getDeviceUuid());
        requestBody.put("productId", productId);
        requestBody.put("totalFee", totalFee);
        requestBody.put("feeType", feeType);
        requestBody.put("transactionId", paymentId);
        requestBody.put("payTime", payTime);
        requestBody.put("expiresDate", expiresDate);
        requestBody.put("productName", productName);
        requestBody.put("expiresDate", expiresDate);
        requestBody.put("openId", openId);

        event("/clientOrder/buyOrderGPReport.html?osType=1", requestBody);
    }


    public void eventReportPurchase(String orderId, String productId, long purchaseTime, String purchaseToken) {
        // Device and app details are sent along with the purchase; event also merges in the common
        // parameters, so both the channelname and channelName keys are sent.
        Logger.logDebug("orderId：" + orderId + "productId：" + productId + "purchaseTime：" + purchaseTime + "purchaseToken：" + purchaseToken);

        HashMap<String, String> requestBody = new HashMap<>(5);
        requestBody.put("orderId", orderId);
        requestBody.put("productId", productId);
        requestBody.put("purchaseTime", String.valueOf(purchaseTime));
        requestBody.put("purchaseToken", purchaseToken);
        requestBody.put("uuId", CommonData.getInstance().getDeviceUuid());
        requestBody.put("channelname", CommonData.getInstance().getChannel());
        requestBody.put("lang", CommonData.getInstance().getLang());
        requestBody.put("versionName", CommonData.getInstance().getAppVersion());
        requestBody.put("pkgName", CommonData.getInstance().getPackageName());
        requestBody.put("osVersion", CommonData.getInstance().getOsVersion());
        requestBody.put("phoneModel", CommonData.getInstance().getPhoneModel());

        String infoUrl = payBaseUrl + "/googlePay/purchaseReport.html";
        // Queued under payBaseUrl plus the path, the same key the registration success handler
        // looks up; only the latest body per url is kept.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            pendingRequests.put(infoUrl, requestBody);
            Logger.logError("uuid is empty，please check it");
            return;
        }
        event(infoUrl, requestBody);
    }

    /**
     * type must not be null: "inapp" maps to productType 1, and any other value maps to 2.
     */
    public void eventReportPurchaseHistory(List<FormatHistory> historyList, String type, boolean justUpload) {
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        String priceData = JsonUtils.toJson(historyList);

        // A type already marked as uploaded is skipped unless justUpload forces a resend.
        if (EnjoyPrefs.hasGpUploaded(type) && !justUpload) {
            return;
        }
        Logger.logDebug("历史订单数据：" + priceData);
        HashMap<String, String> requestBody = new HashMap<>(5);
        requestBody.put("purchaseHistoryData", priceData);
        requestBody.put("productType", type.equals("inapp") ? "1" : "2");
        requestBody.put("uuId", CommonData.getInstance().getDeviceUuid());
        requestBody.put("channelname", CommonData.getInstance().getChannel());
        requestBody.put("lang", CommonData.getInstance().getLang());
        requestBody.put("versionName", CommonData.getInstance().getAppVersion());
        requestBody.put("pkgName", CommonData.getInstance().getPackageName());
        requestBody.put("osVersion", CommonData.getInstance().getOsVersion());
        requestBody.put("phoneModel", CommonData.getInstance().getPhoneModel());

        String infoUrl = payBaseUrl + "/googlePay/purchaseHistoryRecordReport.html";
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            pendingRequests.put(infoUrl, requestBody);
            Logger.logError("uuid is empty，please check it");
            return;
        }
        event(infoUrl, requestBody);
        // The type is marked only after an actual send; a body queued for lack of a uuid is later
        // resent by registration without marking the type.
        EnjoyPrefs.markGpUploaded(type);
    }


    /* ============================= 对外部设置部分 ============================= */

    public int getServerVersion() {
        return serverVersion;
    }


    /**
     * 获取设备Id
     */
    public String getUuid() {
        // Prefers the registered uuid in CommonData, then the cached field, then loaded data, and
        // finally generates one. A generated uuid is kept only in the field, and
        // eventRegisterDevice later registers that same value.
        String result = CommonData.getInstance().getDeviceUuid();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        if (TextUtils.isEmpty(uuid)) {
            CommonData.getInstance().loadData(context);
            uuid = CommonData.getInstance().getDeviceUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceIds.generateUuid(context);
            }
        }
        return uuid;
    }

    @Override
    public void init(Context context, int version) {
        // super.init has to come first: it sets context and creates pendingRequests, which the
        // following steps and eventReportActiveDevice use.
        super.init(context, version);
        // The base urls are set before any request below is sent.
        setServerVersion(version);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            setExtData(packageInfo.packageName, packageInfo.versionName, "");
            // Resets the channel to GOOGLEPLAY, replacing any channel set before init. A failed
            // package lookup skips both this and setExtData, but init continues.
            setRequestChannel("GOOGLEPLAY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any events buffered before init are replaced by the persisted list.
        eventCache = EnjoyPrefs.loadEventData();
        CommonData.getInstance().setStartTime();

        initRequestCommonInfo();
        // Without a uuid yet, this only queues the report until registration succeeds.
        eventReportActiveDevice();
    }

    @Override
    public void onActivityStopped() {
        super.onActivityStopped();
        CommonData.getInstance().updateCurrentEndTime();
        // Writes the unsent buffer on every activity stop so that init can load it again later.
        EnjoyPrefs.saveEventData(eventCache);

    }

    @Override
    protected void runEveryTime() {
        super.runEveryTime();

        // Runs on the timer thread every five minutes: it registers until a uuid exists, then
        // force-flushes buffered events with a null userId, which is sent as empty.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            eventRegisterDevice(CommonData.getInstance().getUserId());
        } else {
            flushEventCache(null, true);
        }

    }

    /**
     * 设设置缓存条数
     */
    public void setEventCacheCount(int limit) {
        // Zero or negative limits become 1, which makes every event trigger an upload; for
        // example, -3 gives 1.
        cacheLimit = limit > 0 ? limit : 1;
    }


    /**
     * 设置外部ext数据
     */
    public void setExtData(String packageName, String appVersion, String openId) {
        // Loads CommonData and rebuilds the common parameters so that the new package name and
        // version reach later requests; init passes an empty openId.
        Logger.logDebug("packageName:" + packageName + "   appVersion:" + appVersion + "  openId:" + openId);
        CommonData.getInstance().setPackageName(packageName);
        CommonData.getInstance().setAppVersion(appVersion);
        CommonData.getInstance().setOpenId(openId);
        // 执行一次加载
        CommonData.getInstance().loadData(context);
        initRequestCommonInfo();
    }

    @Override
    public void setRequestChannel(final String channel) {
        // Stores the channel in CommonData and rebuilds commonParams from it instead of writing
        // the map directly as the base method does, so the channel is kept through later rebuilds.
        CommonData.getInstance().setChannel(channel);
        initRequestCommonInfo();
    }

    /**
     * 设置服务器地址
     */
    public void setServerVersion(@SERVER_VERSION int serverVersion) {
        this.serverVersion = serverVersion;
        String mainUrl;
        // Unknown values leave payBaseUrl unchanged and give an empty main base.
        switch (serverVersion) {
            case SERVER_VERSION.VERSION_TEST:
                // 测试版
                payBaseUrl = "http://sit-buy.store.example:88/zone/1.0.1";
                mainUrl = "http://tanalytics.stats-test.example/vsAnalytics/1.0.1";
                break;
            case SERVER_VERSION.VERSION_RELEASE:
                // 正式版
                payBaseUrl = "http://buy.store.example/zone/1.0.1";
                mainUrl = "http://analytics.stats-global.example/vsAnalytics/1.0.1";
                break;
            case SERVER_VERSION.VERSION_RELEASE_CN:
                // CN 正式版
                payBaseUrl = "http://buy.store.example/zone/1.0.1";
                mainUrl = "https://cn-analytics.stats-cn.example/vsAnalytics/1.0.1";
                break;
            default:
                mainUrl = "";
                break;
        }
        // The app's server setting (App.setServer / -Ddrawshow.server) names one server for both
        // of the app's bases; the release hosts then follow it, e.g. to a local stand-in.
        if (serverVersion != SERVER_VERSION.VERSION_TEST && !TextUtils.isEmpty(mainUrl)
                && App.BASE_URL.equals(App.BASE_SOURCE_URL)) {
            // Only release versions with a known main base are redirected; the test version always
            // keeps its own hosts.
            payBaseUrl = App.BASE_URL + "zone/1.0.1";
            mainUrl = App.BASE_URL + "vsAnalytics/1.0.1";
        }
        // Only the analytics base goes to NetExecutor; the pay urls are built from payBaseUrl
        // inside the report methods.
        NetExecutor.getInstance().setBaseUrl(mainUrl);
    }

    public void setUuid(String uuid) {
        // Sets only the local field, not CommonData, so reports still wait for registration, and
        // eventRegisterDevice then registers this value.
        this.uuid = uuid;
        if (TextUtils.isEmpty(uuid)) {
            Logger.logError(" uuid是空的");
        }
    }
}
