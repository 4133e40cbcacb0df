/*
 * Chooses and loads ads for numbered placements by sending each request to AdmobAdManager or
 * BatmobiAdManager. getConfigs turns the placement-to-advertiser map into an ordered list of
 * DsAdBean objects; setConfigs fills that map, or the built-in JSON does when the map is empty.
 * load walks that list as a waterfall: it tries the head bean and moves to the next one each time
 * the advertiser's manager calls onNext. getAdView, getCache and storage pass an already chosen
 * bean to the manager for its advertiser. The single shared instance holds the map, so setConfigs
 * changes the setup for every caller.
 */
package com.sysalor.drawshow.ad;

import android.text.TextUtils;

import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.AdConfigBean;
import com.sysalor.drawshow.interfaces.AdListener2;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager extends BaseAdManager {
    /**
     * Created lazily by getInstance; the constructor is private, so no other instance can be made
     * outside this class.
     */
    private static AdManager sAdManager = null;
    /**
     * Key is the placement (adsense) id string. The value lists its advertiser ids in the order
     * load should try them, e.g. "3" -> ["1"] under the built-in config.
     */
    private Map<String, List<String>> configs;

    private AdManager() {
        configs = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdManager getInstance() {
        if (sAdManager == null) {
            sAdManager = new AdManager();
        }
        return sAdManager;
    }

    /**
     * Only advertisers "1" and "3" produce a view. Advertiser "2" or any other value yields null,
     * as does a null context or bean, so callers have to handle null.
     */
    public Object getAdView(Object context, DsAdBean dsAdBean) {
        if (context == null || dsAdBean == null) {
            return null;
        }
        switch (dsAdBean.getAdvertiser()) {
            case "1":
                return AdmobAdManager.getInstance().getAdView(context, dsAdBean);
            case "3":
                return BatmobiAdManager.getInstance().getAdView(context, dsAdBean);
            default:
                break;
        }
        return null;
    }

    /**
     * Only AdmobAdManager is asked for a stored ad. The result is null when isNoAd() is true, when
     * the bean is null, or when the advertiser is anything but "1".
     */
    public Object getCache(DsAdBean dsAdBean) {
        if (dsAdBean == null || isNoAd()) {
            return null;
        }
        switch (dsAdBean.getAdvertiser()) {
            case "1":
                return AdmobAdManager.getInstance().getCache(dsAdBean);
            default:
                break;
        }
        return null;
    }

    /**
     * Builds a new list for one placement id from "1" to "11", with one bean per configured
     * advertiser id in the configured order. Each bean gets that placement's ad unit id, ad type,
     * placement constant and description. An unknown placement, or one with no map entry, gives an
     * empty list. A null placement throws NullPointerException from the string switch.
     */
    public List<DsAdBean> getConfigs(String placement) {
        // The map is empty before any setConfigs call, or after a call that kept no entries. The
        // built-in JSON then gives each placement "1" to "11" the single advertiser "1", so every
        // placement yields exactly one bean until setConfigs supplies more.
        if (configs.size() == 0) {
            Class<AdConfigBean> clazz = AdConfigBean.class;
            String json = "{\n" +
                    "    \"list\": [\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"1\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"2\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"3\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"4\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"5\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"adsenseId\": \"6\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },        {\n" +
                    "            \"adsenseId\": \"7\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },        {\n" +
                    "            \"adsenseId\": \"8\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },        {\n" +
                    "            \"adsenseId\": \"9\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },        {\n" +
                    "            \"adsenseId\": \"10\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        },        {\n" +
                    "            \"adsenseId\": \"11\",\n" +
                    "            \"adverterIds\": \"1\"\n" +
                    "        }" +
                    "    ],\n" +
                    "    \"msg\": \"\",\n" +
                    "    \"success\": \"000\"\n" +
                    "}";
            AdConfigBean adConfigBean = JsonUtils.fromJson(json, clazz);
            // getInstance() returns this same object, so this call fills the map that the switch
            // below reads.
            AdManager.getInstance().setConfigs(adConfigBean);
        }
        List<DsAdBean> dsAdBeans = new ArrayList<>();
        List<String> configs;
        // Advertiser ids: "1" admob, "2" facebook, "3" batmobi
        switch (placement) {
            case "1":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    // The loop index is also the position in the waterfall: configs ["3","1"]
                    // yields a bean for advertiser "3" first, then one for "1". An id other than
                    // "1", "2" or "3" still adds a bean, but its id, advertiser and advertiser
                    // detail are not set here.
                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_SUBMISSION_DETAIL");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_SUBMISSION_DETAIL");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_SUBMISSION_DETAIL");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        // These three setters run outside the id checks, so every bean in this
                        // case gets them, even one whose id matched nothing.
                        dsAdBean.setAdType(AdType.AD_TYPE_BANNER);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_SUBMISSION_DETAIL);
                        dsAdBean.setPlacementDetail("作品详情横幅广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            // Cases "2" to "5" follow the same pattern for native ads. They differ only in ad unit
            // ids, placement constant and description.
            case "2":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_DOWNLOAD_TUTORIAL");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_DOWNLOAD_TUTORIAL");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_DOWNLOAD_TUTORIAL");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_NATIVE);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_DOWNLOAD_TUTORIAL);
                        dsAdBean.setPlacementDetail("下载教程原生广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "3":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_INFORMATION_FLOW");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_INFORMATION_FLOW");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_INFORMATION_FLOW");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_NATIVE);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_INFORMATION_FLOW);
                        dsAdBean.setPlacementDetail("信息流原生广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "4":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_SHARE_CENTER");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_SHARE_CENTER");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_SHARE_CENTER");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_NATIVE);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_SHARE_CENTER);
                        dsAdBean.setPlacementDetail("分享中心原生广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "5":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_APP_EXIT");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_APP_EXIT");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_APP_EXIT");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_NATIVE);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_APP_EXIT);
                        dsAdBean.setPlacementDetail("退出应用原生广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            // Cases "6" and "7" build interstitial beans the same way.
            case "6":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_DRAW_EXIT");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_DRAW_EXIT");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_BATMOBI_PLACEMENT_ID_DRAW_EXIT");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_INTERSTITIAL);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_DRAW_EXIT);
                        dsAdBean.setPlacementDetail("绘画退出插屏广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "7":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_SUBMIT_ORIGINAL_EXIT");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        if ("2".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_FACEBOOK_PLACEMENT_ID_SUBMIT_ORIGINAL_EXIT");
                            dsAdBean.setAdvertiserDetail("facebook");
                            dsAdBean.setAdvertiser("2");
                        }
                        if ("3".equals(configs.get(i))) {
                            dsAdBean.setId("");
                            dsAdBean.setAdvertiserDetail("batmobi");
                            dsAdBean.setAdvertiser("3");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_INTERSTITIAL);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_SUBMIT_ORIGINAL_EXIT);
                        dsAdBean.setPlacementDetail("作品大图退出插屏广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            // Placements "8" to "11" set fields only for advertiser "1". A "2" or "3" in their
            // config still adds a rewarded-video bean for the placement, but with no advertiser
            // set here.
            case "8":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_WATERMARK");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        // For rewarded-video beans, load passes the manager's onRewarded call on
                        // to the requester.
                        dsAdBean.setAdType(AdType.AD_TYPE_REWARDED_VIDEO);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_WATERMARK);
                        dsAdBean.setPlacementDetail("去水印激励视频广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "9":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_TAG");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_REWARDED_VIDEO);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_TAG);
                        dsAdBean.setPlacementDetail("加标签激励视频广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "10":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_RECOMMEND_DRAWINGS");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_REWARDED_VIDEO);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_RECOMMEND_DRAWINGS);
                        dsAdBean.setPlacementDetail("推荐作品激励视频广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
            case "11":
                if (this.configs.containsKey(placement)) {
                    configs = this.configs.get(placement);

                    for (int i = 0; i < (configs != null ? configs.size() : 0); i++) {
                        DsAdBean dsAdBean = new DsAdBean();

                        if ("1".equals(configs.get(i))) {
                            dsAdBean.setId("YOUR_ADMOB_AD_UNIT_ID_BACKUP_DRAWINGS");
                            dsAdBean.setAdvertiserDetail("admob");
                            dsAdBean.setAdvertiser("1");
                        }
                        dsAdBean.setAdType(AdType.AD_TYPE_REWARDED_VIDEO);
                        dsAdBean.setPlacement(AdPlacement.PLACEMENT_BACKUP_DRAWINGS);
                        dsAdBean.setPlacementDetail("备份作品激励视频广告");
                        dsAdBeans.add(dsAdBean);
                    }
                }
                break;
        }
        // The list is a new ArrayList, so load can remove its head without touching the map.
        return dsAdBeans;
    }

    /**
     * Tries the head bean with the manager for its advertiser. On each onNext from that manager,
     * it removes the head and calls itself on a copy of what is left. No callback marks the end of
     * the list. For example, with [A on "1", B on "3"], A's onNext leads to load([B]), B's onNext
     * leads to load([]), and that call returns silently. The list must allow remove(0), as the
     * ArrayList from getConfigs does; a fixed-size list would throw UnsupportedOperationException.
     */
    public void load(List<DsAdBean> dsAdBeans, final AdListener2 requestListener) {
        // Both conditions are checked again on every recursive step. If the network drops partway
        // through, the waterfall ends without any callback; the same happens when isNoAd() is
        // true.
        if (!isNoAd() && NetworkUtils.isNetworkAvailable(App.getContext())) {
            if (dsAdBeans == null || dsAdBeans.size() <= 0) {
                return;
            }

            // A head bean with a null or empty advertiser, such as one built from an unmatched
            // config id, is dropped and the rest are tried. With no listener, the whole call stops
            // here instead.
            if (TextUtils.isEmpty(dsAdBeans.get(0).getAdvertiser())) {
                if (requestListener == null) {
                    return;
                }
                dsAdBeans.remove(0);
                // Recursing on a copy gives each level its own list, so the listener made for the
                // next head captures only that copy.
                load(new ArrayList<>(dsAdBeans), requestListener);
                return;
            }

            // The anonymous listeners below capture the list passed to this call. Their onNext
            // shortens it before recursing.
            switch (dsAdBeans.get(0).getAdvertiser()) {
                case "1":
                    LogUtil.logVerbose("广告", dsAdBeans.get(0).getAdvertiserDetail() + "_" + dsAdBeans.get(0).getPlacementDetail());
                    AdmobAdManager.getInstance().load(dsAdBeans.get(0), new AdListener2() {
                        @Override
                        public void onSuccess(Object o, DsAdBean dsAdBean) {
                            // Success is passed on only when the ad is non-null. One analytics
                            // event is then logged for App source types 1 to 4; any other source
                            // type logs nothing.
                            if (requestListener != null && o != null) {
                                requestListener.onSuccess(o, dsAdBean);

                                switch (App.getInstance().getSourceType()) {
                                    case 2:
                                        AnalyticsLogger.getInstance().logRawEvent("prmt_rcmd_watch_enable");
                                        break;
                                    case 3:
                                        AnalyticsLogger.getInstance().logRawEvent("prmt_mark_watch_enable");
                                        break;
                                    case 1:
                                        AnalyticsLogger.getInstance().logRawEvent("prmt_tag_watch_enable");
                                        break;
                                    case 4:
                                        AnalyticsLogger.getInstance().logRawEvent("prmt_backup_watch_enable");
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onNext() {
                            // The size check lets a repeated onNext on the same list return once
                            // it is empty instead of failing on remove(0). Without a listener
                            // nobody is waiting for the result, so the waterfall stops.
                            if (dsAdBeans.size() <= 0 || requestListener == null) {
                                return;
                            }
                            // Dropping the failed head means the copy passed on starts at the next
                            // advertiser in configured order.
                            dsAdBeans.remove(0);
                            AdManager.this.load(new ArrayList<>(dsAdBeans), requestListener);

                            // The matching _disable event is logged after the next bean's load has
                            // been started, and only for the same four source types.
                            switch (App.getInstance().getSourceType()) {
                                case 2:
                                    AnalyticsLogger.getInstance().logRawEvent("prmt_rcmd_watch_disable");
                                    break;
                                case 3:
                                    AnalyticsLogger.getInstance().logRawEvent("prmt_mark_watch_disable");
                                    break;
                                case 1:
                                    AnalyticsLogger.getInstance().logRawEvent("prmt_tag_watch_disable");
                                    break;
                                case 4:
                                    AnalyticsLogger.getInstance().logRawEvent("prmt_backup_watch_disable");
                                    break;
                            }
                        }

                        @Override
                        public void onRewarded() {
                            if (requestListener != null) {
                                requestListener.onRewarded();
                            }
                        }
                    });
                    break;
                // "2" and "3" are both loaded through Batmobi
                case "2":
                case "3":
                    LogUtil.logVerbose("广告", dsAdBeans.get(0).getAdvertiserDetail() + "_" + dsAdBeans.get(0).getPlacementDetail());
                    BatmobiAdManager.getInstance().load(dsAdBeans.get(0), new AdListener2() {
                        @Override
                        public void onSuccess(Object ad, DsAdBean dsAdBean) {
                            // Unlike the advertiser "1" path, a null bean from the manager also
                            // blocks forwarding, and no analytics events are logged here.
                            if (requestListener != null && ad != null && dsAdBean != null) {
                                requestListener.onSuccess(ad, dsAdBean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (dsAdBeans.size() <= 0 || requestListener == null) {
                                return;
                            }
                            // This advances the waterfall the same way as the advertiser "1" path.
                            dsAdBeans.remove(0);
                            AdManager.this.load(new ArrayList<>(dsAdBeans), requestListener);
                        }

                        @Override
                        public void onRewarded() {
                            if (requestListener != null) {
                                requestListener.onRewarded();
                            }
                        }
                    });
                    break;
                // Any other advertiser value is skipped like an empty one. The size check always
                // passes here, because an empty list already returned above.
                default:
                    if (dsAdBeans.size() <= 0 || requestListener == null) {
                        return;
                    }
                    dsAdBeans.remove(0);
                    load(new ArrayList<>(dsAdBeans), requestListener);
                    break;
            }
        }

    }

    /**
     * Rebuilds the map from the bean. Each entry's comma-separated adverterIds becomes the ordered
     * advertiser list for its adsenseId; for example, "3,1" -> ["3","1"] means advertiser "3" is
     * tried first. Values are split without trimming, so "1, 3" gives " 3", which matches none of
     * the ids in getConfigs. Entries with empty adverterIds are left out, and a repeated adsenseId
     * keeps the last entry.
     */
    public void setConfigs(AdConfigBean adConfigBean) {
        // Clearing first means placements missing from the new bean lose their old entry. If no
        // entry is kept, the next getConfigs call loads the built-in JSON again.
        configs.clear();
        for (AdConfigBean.ListBean listBean : adConfigBean.getList()) {
            String adverterIds = listBean.getAdverterIds();
            if (!TextUtils.isEmpty(adverterIds)) {
                String[] strings = adverterIds.split(",");
                // Arrays.asList returns a fixed-size list backed by the array; getConfigs only
                // reads it.
                List<String> list = Arrays.asList(strings);
                configs.put(listBean.getAdsenseId(), list);
            }
        }
    }

    /**
     * Passes a loaded ad and its bean to AdmobAdManager.storage, the manager that getCache reads
     * from. Other advertisers are ignored, as is every call while isNoAd() is true. A null bean
     * throws NullPointerException from getAdvertiser.
     */
    public void storage(Object adObject, DsAdBean dsAdBean) {
        if (!isNoAd()) {
            switch (dsAdBean.getAdvertiser()) {
                case "1":
                    AdmobAdManager.getInstance().storage(adObject, dsAdBean);
                    break;
            }
        }
    }
}
