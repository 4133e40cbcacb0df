/*
 * Wraps the Firebase Analytics client in one shared instance and turns app actions into logged
 * events. Every public method builds a fresh Bundle, fills it with the caller's strings, and calls
 * logEvent once or twice inside a try block. An Exception thrown there is printed or silently
 * dropped and never reaches the caller. Some methods use fixed event names and put their details
 * in the bundle. Others build the event name itself from caller values, substituting the
 * placeholders NA or NB for empty input and removing spaces from some parts. The logging methods
 * are instance methods, so callers reach them only through getInstance.
 */
package com.sysalor.drawshow.analysis;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysalor.drawshow.util.TimeUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds no state besides the analytics client, so its logging methods may be called in any order
 * once getInstance has returned.
 */
public class FirebaseAnalysis {

    /**
     * Created lazily on the first getInstance call and then kept in this static field for the life
     * of the process.
     */
    private static FirebaseAnalysis instance;

    /**
     * Assigned once in the constructor; every logging method sends its events through this client.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private FirebaseAnalysis(Context context) {
        // Only the client obtained from the context is stored, not the context itself.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static FirebaseAnalysis getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new FirebaseAnalysis(context);
        }
        return instance;
    }

    /**
     * 按名称记录模块使用，附带当前中国时间
     */
    public void modelUseCount(String name) {
        try {
            Bundle bundle = new Bundle();
            // The time string is the only parameter, and the event name is whatever the caller
            // passes, so each distinct name is counted as its own event.
            bundle.putString("time", TimeUtil.getCurrentChinaTime());
            mFirebaseAnalytics.logEvent(name,bundle);
        } catch (Exception e) {
            // The failure is only printed; the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * 点击搜索触发事件（无论是否有结果输出）
     */
    public void submitSearchKeywordsCount(String keywords, String sCase) {
        try {
            Bundle bundle = new Bundle();
            // Both values are stored as given, so null or empty keywords reach the bundle
            // unchanged.
            bundle.putString("keywords", keywords);
            bundle.putString("case", sCase);
            // Logged whether or not the search yields results; any exception from this block is
            // discarded without even a stack trace.
            mFirebaseAnalytics.logEvent("submit_search_keyword",bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * 点击搜索触发之后结果列表输出之后
     */
    public void afterSubmitSearchCount(String result_order, String sCase) {
        try {
            Bundle bundle = new Bundle();
            // result_order is taken as a string, so the caller must format the result position
            // before calling.
            bundle.putString("result_order", result_order);
            bundle.putString("case", sCase);
            mFirebaseAnalytics.logEvent("after_submit_search",bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * 点击Banner
     */
    public void bannerClickAdsListCount(String bannerId,String bannerAdsName,String orderNum,String tagIds,String pkValue,String adsId,String adsOrderNum) {
        try {
            Bundle bundle = new Bundle();
            // An empty or null pkValue becomes NB and keeps its spaces otherwise, while adsId has
            // every space removed. For example, pkValue "" and adsId "ad 12" give
            // banner_click_ads_list_NB and banner_click_ads_list_ad12.
            String pk = TextUtils.isEmpty(pkValue) ? "NB" : pkValue;
            String mAdsId = TextUtils.isEmpty(adsId) ? "NB" : adsId.replace(" ","");
            // One click produces two separate events sharing the same empty bundle: one keyed by
            // the pk value and one by the ad id.
            mFirebaseAnalytics.logEvent("banner_click_ads_list_" + pk,bundle);
            mFirebaseAnalytics.logEvent("banner_click_ads_list_" + mAdsId,bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击热门TAG
     */
    public void clickPoPularTagCount(String tagId,String tagName,String order) {
        try {
            // Tag id, name and position pass through unchanged under the fixed name
            // click_popular_tag, with no placeholder for empty values.
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", tagId);
            bundle.putString("tag_name", tagName);
            bundle.putString("tag_order", order);
            mFirebaseAnalytics.logEvent("click_popular_tag",bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * 点击图片
     */
    public void followClickImageCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            // The follow_click_* methods share this exact bundle of id, name and order and differ
            // only in the event name given to logEvent.
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            mFirebaseAnalytics.logEvent("follow_click_image",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞该条观点
     */
    public void followclickLikeCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            // Same three keys as follow_click_image, so a like and an image click on one item
            // carry identical parameters.
            mFirebaseAnalytics.logEvent("follow_click_like",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享
     */
    public void followclickShareCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            // A share is logged under its own fixed name with the same id, name and order keys as
            // the other follow events.
            mFirebaseAnalytics.logEvent("follow_click_share",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入
     */
    public void followclickDetailCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            mFirebaseAnalytics.logEvent("follow_click_detail",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏
     */
    public void followclickCollectCount(String submitId,String submitName,String submitOrder) {
       try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            // Values are stored without checks, so a null submitOrder is put into the bundle as a
            // null string.
            mFirebaseAnalytics.logEvent("follow_click_collect",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 举报
     */
    public void followclickReportCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            mFirebaseAnalytics.logEvent("follow_click_report",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    public void followClickUnfollowCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            // Unfollow uses the order key as well, unlike detail_click_unfollow below, which has
            // only id and name.
            mFirebaseAnalytics.logEvent("follow_click_unfollow",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击头像
     */
    public void followClickUserIconCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            mFirebaseAnalytics.logEvent("follow_click_user_icon",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击Tag
     */
    public void followclickTagsCount(String submitId,String submitName,String submitOrder) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);
            bundle.putString("submit_order",submitOrder);
            mFirebaseAnalytics.logEvent("follow_click_tags",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报
     */
    public void detailClickReportCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            // The detail_* methods carry only id and name, with no order key, unlike the
            // follow_click_* group.
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_report",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    public void detailClickShareCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Each detail method sends exactly one event, so a share here is counted once under
            // detail_click_share.
            mFirebaseAnalytics.logEvent("detail_click_share",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    public void detailClickUnfollowCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_unfollow",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏
     */
    public void detailClickCollectCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_collect",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注
     */
    public void detailClickFollowCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Follow and unfollow on the detail page are two distinct event names with identical
            // parameters.
            mFirebaseAnalytics.logEvent("detail_click_follow",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 其他submit点击
     */
    public void detailClickOtherSubmiCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // The id and name passed here are those of the submit that was clicked, stored under
            // the same keys as every other detail event.
            mFirebaseAnalytics.logEvent("detail_click_other_submit",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更多submit点击
     */
    public void detailClickMoreSubmiCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Differs from detail_click_other_submit only in its event name.
            mFirebaseAnalytics.logEvent("detail_click_more_submit",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tag点击
     */
    public void detailClickTagsCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_tags",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user点击
     */
    public void detailClickUserIconCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_user_icon",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部评论
     */
    public void detailSubmitCommentCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Sending a comment and tapping the input box are separate events,
            // detail_submit_comment and detail_input_comment, with the same two keys.
            mFirebaseAnalytics.logEvent("detail_submit_comment",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部输入评论
     */
    public void detailInputCommentCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_input_comment",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片点击
     */
    public void detailClickImageCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_image",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    public void detailClickLikeCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_click_like",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页详情
     */
    public void detailLargeDetailCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // The detail_large_* events use the same two keys as the detail page events, so an
            // item can be matched across both screens by submit_id.
            mFirebaseAnalytics.logEvent("detail_large_detail",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页点赞
     */
    public void detailLargeLikeCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_large_like",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页收藏
     */
    public void detailLargeCollectCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_large_collect",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页下载
     */
    public void detailLargeDownLoadCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Download is logged with no result value, so the call records the action, not whether
            // it succeeded.
            mFirebaseAnalytics.logEvent("detail_large_download",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页高清
     */
    public void detailLargeHDCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_large_hd",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页分享
     */
    public void detailLargeShareCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            mFirebaseAnalytics.logEvent("detail_large_share",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大页举报
     */
    public void detailLargeReportCount(String submitId,String submitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("submit_id", submitId);
            bundle.putString("submit_name", submitName);

            // Like every detail event, failures are printed and the caller continues.
            mFirebaseAnalytics.logEvent("detail_large_report",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores time as a long under the key time, whereas modelUseCount stores a string under the
     * same key.
     */
    public void pageUseCount(String name,long time) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("time", time);
            // Any exception from this block is dropped without printing.
            mFirebaseAnalytics.logEvent(name,bundle);
        } catch (Exception e) {
        }
    }
    public void behaviorCount(String name) {
        try {
            Bundle bundle = new Bundle();
            // An empty bundle is sent, so the caller's event name alone carries the information.
            mFirebaseAnalytics.logEvent(name,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vipGoogleInAppPurchaseCount(String action,String productId,String result) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("productId",productId);
            bundle.putString("result", result);
            // The event name joins all three values, so action buy, result ok and productId m1
            // give vip_inapp_buy_ok_m1. A null value appears as the text null, no spaces are
            // removed, and the three values are also kept in the bundle.
            mFirebaseAnalytics.logEvent("vip_inapp_" + action + "_"+result+"_" + productId,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 侧边栏列表点击
     */
    public void sideBarViewListCount(String itemName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name",itemName);
            // itemName is appended with no space removal or placeholder, so empty input gives
            // side_bar_view_list_ and null gives side_bar_view_list_null.
            mFirebaseAnalytics.logEvent("side_bar_view_list_" + itemName,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一级菜单列表点击
     * @param itemEnglishName
     * @param itemChineseName
     */
    public void mainMenuViewListCount(String itemEnglishName,String itemChineseName) {
        try {
            Bundle bundle = new Bundle();
            // The English name is appended as is, while the Chinese name loses every space. If the
            // Chinese name is null, replace throws after the first event was already logged, and
            // the catch below absorbs it.
            mFirebaseAnalytics.logEvent("c_l1_" + itemEnglishName,bundle);
            mFirebaseAnalytics.logEvent("c_l1_" + itemChineseName.replace(" ",""),bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二级菜单点击
     */
    public void secondLevelMenuViewListCount(String firstEnglishName,String secondChineseName,String thirdEnglishName,String fourthChineseName) {
        try {
            Bundle bundle = new Bundle();
            // The first two names keep their spaces, while the third and fourth lose them; empty
            // values become NA or NB by position. For example, Art, Draw, Top Picks and Hot List
            // give c_l2_Art_Draw and c_l2_TopPicks_HotList.
            String firstName = TextUtils.isEmpty(firstEnglishName) ? "NA" : firstEnglishName;
            String secondName = TextUtils.isEmpty(secondChineseName) ? "NB" : secondChineseName;
            String thirdName = TextUtils.isEmpty(thirdEnglishName) ? "NA" : thirdEnglishName.replace(" ","");
            String fourthName = TextUtils.isEmpty(fourthChineseName) ? "NB" : fourthChineseName.replace(" ","");

            mFirebaseAnalytics.logEvent("c_l2_" + firstName + "_" + secondName,bundle);
            mFirebaseAnalytics.logEvent("c_l2_" + thirdName + "_" + fourthName,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 三级菜单列表点击
     */
    public void thirdLevelChildMenuClickEventCount(String firstEnglishName,String secondEnglishName,String firstChineseName,String secondChineseName,String thirdEnglishName,String thirdChineseName) {
        try {
            Bundle bundle = new Bundle();
            // The three Chinese parts lose their spaces and the English parts keep them; an empty
            // first part becomes NA and an empty second or third part becomes NB.
            String firstChinese = TextUtils.isEmpty(firstChineseName) ? "NA" : firstChineseName.replace(" ","");
            String secondChinese = TextUtils.isEmpty(secondChineseName) ? "NB" : secondChineseName.replace(" ","");

            String thirdChinese = TextUtils.isEmpty(thirdChineseName) ? "NB" : thirdChineseName.replace(" ","");
            String firstEnglish = TextUtils.isEmpty(firstEnglishName) ? "NA" : firstEnglishName;
            String secondEnglish = TextUtils.isEmpty(secondEnglishName) ? "NB" : secondEnglishName;

            String thirdEnglish = TextUtils.isEmpty(thirdEnglishName) ? "NB" : thirdEnglishName;

            // The Chinese-name event is logged before the English one; if the first call throws,
            // the second is skipped.
            mFirebaseAnalytics.logEvent("c_l3_" + firstChinese + "_" + secondChinese + "_" + thirdChinese,bundle);
            mFirebaseAnalytics.logEvent("c_l3_" + firstEnglish + "_" + secondEnglish + "_" + thirdEnglish,bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击消息中心
     */
    public void topBarClickMessageCount() {
        try {
            Bundle bundle = new Bundle();
            // Takes no arguments, so the event carries no parameters and only counts clicks.
            mFirebaseAnalytics.logEvent("top_bar_view_list",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击搜索
     */
    public void topBarClickSearchCount() {
        try {
            Bundle bundle = new Bundle();
            // Both top-bar methods send parameterless events with fixed names, so repeated clicks
            // are counted but not distinguished.
            mFirebaseAnalytics.logEvent("top_bar_click_search",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新事件统计（二级）
     */
    public void refreshEventCount(String remark, String pk,String linkName,String pageName) {
        try {
            Bundle bundle = new Bundle();
            // Builds two r_l2_ names: one from remark and pk, and one from linkName and pageName
            // with spaces removed. For example, remark hot, pk 5, linkName Top List and an empty
            // pageName give r_l2_hot_5 and r_l2_TopList_NB.
            String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
            String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
            String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
            String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
            mFirebaseAnalytics.logEvent("r_l2_" + remarkValue + "_" + pkValue,bundle);
            mFirebaseAnalytics.logEvent("r_l2_" + linkNameVal +"_" + pageNameVal,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新事件统计，按pk与pkName决定一级、二级或三级
     */
    public void refreshEventCount(String remark, String pk,String linkName,String pageName,String pkName,String leaderBoard) {
        try {
            Bundle bundle = new Bundle();
            // The branches pick a level. An empty pk logs level 1; a pk with an empty pkName, or a
            // pkName equal to pk, logs level 2; any other pkName logs level 3.
            if (TextUtils.isEmpty(pk)){
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ", "");
                mFirebaseAnalytics.logEvent("r_l1_" + remarkValue, bundle);
                mFirebaseAnalytics.logEvent("r_l1_" + linkNameVal, bundle);
            } else if (!TextUtils.isEmpty(pk) && TextUtils.isEmpty(pkName)) {
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                mFirebaseAnalytics.logEvent("r_l2_" + remarkValue + "_" +pkValue, bundle);
                mFirebaseAnalytics.logEvent("r_l2_"+ linkNameVal + "_" + pageNameVal, bundle);
            } else if (!TextUtils.isEmpty(pk) && pk.equals(pkName)) {
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                mFirebaseAnalytics.logEvent("r_l2_" + remarkValue + "_" +pkValue, bundle);
                mFirebaseAnalytics.logEvent("r_l2_"+ linkNameVal + "_" + pageNameVal, bundle);
            } else {
                // Here pk and pkName are both non-empty and differ, and leaderBoard supplies the
                // third part of the second name. For example, remark hot, pk 5, pkName 7, linkName
                // Top List, pageName Week and an empty leaderBoard give r_l3_hot_5_7 and
                // r_l3_TopList_Week_NB.
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String pkNameVal = TextUtils.isEmpty(pkName) ? "NB" : pkName;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                String leaderBoardVal = TextUtils.isEmpty(leaderBoard) ? "NB" : leaderBoard.replace(" ","");
                mFirebaseAnalytics.logEvent("r_l3_" + remarkValue + "_" + pkValue + "_" + pkNameVal, bundle);
                mFirebaseAnalytics.logEvent("r_l3_"+ linkNameVal + "_" + pageNameVal + "_" + leaderBoardVal, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 加载更多事件统计（二级）
     */
    public void loadMoreEventCount(String remark,String pk,String linkName,String pageName) {
        try {
            Bundle bundle = new Bundle();
            // Same scheme as the four-argument refreshEventCount, with the prefix m_l2_ in place
            // of r_l2_.
            String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
            String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;

            String linkNameValue = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
            String pageNameValue = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");

            // Two events per call, one per pair of names, both sharing the empty bundle.
            mFirebaseAnalytics.logEvent("m_l2_" + remarkValue + "_" + pkValue,bundle);
            mFirebaseAnalytics.logEvent("m_l2_" + linkNameValue + "_" + pageNameValue,bundle);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 加载更多事件统计，按pk与pkName决定一级、二级或三级
     */
    public void loadMoreEventCount(String remark, String pk,String linkName,String pageName,String pkName,String leaderBoard) {
        try {
            Bundle bundle = new Bundle();
            // In this branch remark and linkName get no placeholder. A null remark appears as the
            // text null, and linkName must be non-null, or replace throws after the first event
            // was logged and the catch then absorbs it.
            if (TextUtils.isEmpty(pk)){
                mFirebaseAnalytics.logEvent("m_l1_" + remark, bundle);
                mFirebaseAnalytics.logEvent("m_l1_" + linkName.replace(" ", ""), bundle);
            } else if (!TextUtils.isEmpty(pk) && TextUtils.isEmpty(pkName)) {
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                mFirebaseAnalytics.logEvent("m_l2_" + remarkValue + "_" +pkValue, bundle);
                mFirebaseAnalytics.logEvent("m_l2_"+ linkNameVal + "_" + pageNameVal, bundle);
            } else if (!TextUtils.isEmpty(pk) && pk.equals(pkName)) {
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                mFirebaseAnalytics.logEvent("m_l2_" + remarkValue + "_" +pkValue, bundle);
                mFirebaseAnalytics.logEvent("m_l2_"+ linkNameVal + "_" + pageNameVal, bundle);
            } else {
                // For example, remark hot, pk 5 and pkName 7 give m_l3_hot_5_7 as the first event
                // name.
                String remarkValue = TextUtils.isEmpty(remark) ? "NA" : remark;
                String pkValue = TextUtils.isEmpty(pk) ? "NB" : pk;
                String pkNameVal = TextUtils.isEmpty(pkName) ? "NB" : pkName;
                String linkNameVal = TextUtils.isEmpty(linkName) ? "NA" : linkName.replace(" ","");
                String pageNameVal = TextUtils.isEmpty(pageName) ? "NB" : pageName.replace(" ","");
                String leaderBoardVal = TextUtils.isEmpty(leaderBoard) ? "NB" : leaderBoard.replace(" ","");
                mFirebaseAnalytics.logEvent("m_l3_" + remarkValue + "_" + pkValue + "_" + pkNameVal, bundle);
                mFirebaseAnalytics.logEvent("m_l3_"+ linkNameVal + "_" + pageNameVal + "_" + leaderBoardVal, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
