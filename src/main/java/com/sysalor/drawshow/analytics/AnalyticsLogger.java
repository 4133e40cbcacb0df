/*
 * Sends user-interaction events to Firebase Analytics through one lazily created shared instance
 * that holds the only state, a FirebaseAnalytics handle taken from the application context. Each
 * method builds a new Bundle, may add string or long parameters, and calls logEvent with either a
 * fixed event name or one built from its arguments. Every call is wrapped in try/catch, so a
 * failure while building or sending an event is printed or dropped and never reaches the caller.
 * The tiered methods turn two parallel label sets into a pair of event names, putting "NA" or "NB"
 * in place of empty labels and removing spaces from some labels.
 */
package com.sysalor.drawshow.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.util.DateUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    /**
     * Set once in the constructor; every log method sends through this handle.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static AnalyticsLogger instance;

    /**
     * Private, so instances come only from getInstance; App.getContext() must already return a
     * usable context when the first call happens.
     */
    private AnalyticsLogger() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.getContext());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one FirebaseAnalytics handle.
     */
    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * Logs "follow_click_user_icon" with the submission id, name and order as string parameters.
     * The other follow_click_* methods have the same shape and differ only in the event name. An
     * exception is printed and not rethrown.
     */
    public void logFollowUserIcon(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_user_icon", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowCollect(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_collect", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowDetail(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_detail", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowLike(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_like", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowReport(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_report", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowShare(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_share", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logFollowTags(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_tags", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends two events, one built from the "a" labels and one from the "b" labels. The depth
     * (m_l1, m_l2 or m_l3) depends on which labels are empty: an empty l1b means one level, an
     * empty l3a means two, otherwise three. Only the l2 and l3b labels have their spaces removed.
     */
    public void logTieredEvent(String l1a, String l1b, String l2a, String l2b, String l3a, String l3b) {
        try {
            Bundle workBundle = new Bundle();
            // With l1b empty or null, only l1a and l2a are used. l1a is not defaulted here, so a
            // null l1a gives "m_l1_null" by string concatenation. A null l2a makes replace throw
            // after the first event has already been sent, and the catch below ends the call.
            if (TextUtils.isEmpty(l1b)) {
                firebaseAnalytics.logEvent("m_l1_" + l1a, workBundle);
                firebaseAnalytics.logEvent("m_l1_" + l2a.replace(" ", ""), workBundle);
            } else if (TextUtils.isEmpty(l3a)) {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                firebaseAnalytics.logEvent("m_l2_" + l1a + "_" + l1b, workBundle);
                firebaseAnalytics.logEvent("m_l2_" + l2a + "_" + l2b, workBundle);
            } else if (!TextUtils.isEmpty(l1b) && l1b.equals(l3a)) {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                firebaseAnalytics.logEvent("m_l2_" + l1a + "_" + l1b, workBundle);
                firebaseAnalytics.logEvent("m_l2_" + l2a + "_" + l2b, workBundle);
            } else {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l3a = TextUtils.isEmpty(l3a) ? "NB" : l3a;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                l3b = TextUtils.isEmpty(l3b) ? "NB" : l3b.replace(" ", "");
                // The first name keeps the spacing of l1a, l1b and l3a as given. The second name
                // uses the labels with spaces removed.
                firebaseAnalytics.logEvent("m_l3_" + l1a + "_" + l1b + "_" + l3a, workBundle);
                firebaseAnalytics.logEvent("m_l3_" + l2a + "_" + l2b + "_" + l3b, workBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "c_l1_" plus l1a as given and "c_l1_" plus l1b with spaces removed, for example
     * ("Art","Fan Art") gives "c_l1_Art" and "c_l1_FanArt". No defaults are applied: a null l1a
     * gives "c_l1_null", and a null l1b throws after the first event has been sent.
     */
    public void logCategoryEvent(String l1a, String l1b) {
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent("c_l1_" + l1a, workBundle);
            firebaseAnalytics.logEvent("c_l1_" + l1b.replace(" ", ""), workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the string from DateUtils.currentDateTimeString under the "time" key, so the
     * timestamp is taken when this method runs.
     */
    public void logEventWithTime(String event) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("time", DateUtils.currentDateTimeString());
            firebaseAnalytics.logEvent(event, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same "time" key as logEventWithTime but stores the caller's value as a long, so the
     * two methods put different types under one parameter name.
     */
    public void logEventWithTimeMillis(String event,long time) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putLong("time", time);
            firebaseAnalytics.logEvent(event, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branch structure and naming as logTieredEvent, but with the "r_" prefix. It also
     * defaults l1a and l2a to "NA" in the one-level branch, so null labels there give "r_l1_NA"
     * and do not throw. For example ("Art","","","","","") sends "r_l1_Art" and "r_l1_NA".
     */
    public void logReturnEvent(String l1a, String l1b, String l2a, String l2b, String l3a, String l3b) {
        try {
            Bundle workBundle = new Bundle();
            if (TextUtils.isEmpty(l1b)) {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                firebaseAnalytics.logEvent("r_l1_" + l1a, workBundle);
                firebaseAnalytics.logEvent("r_l1_" + l2a, workBundle);
            } else if (TextUtils.isEmpty(l3a)) {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                firebaseAnalytics.logEvent("r_l2_" + l1a + "_" + l1b, workBundle);
                firebaseAnalytics.logEvent("r_l2_" + l2a + "_" + l2b, workBundle);
            } else if (!TextUtils.isEmpty(l1b) && l1b.equals(l3a)) {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                firebaseAnalytics.logEvent("r_l2_" + l1a + "_" + l1b, workBundle);
                firebaseAnalytics.logEvent("r_l2_" + l2a + "_" + l2b, workBundle);
            } else {
                l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
                l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
                l3a = TextUtils.isEmpty(l3a) ? "NB" : l3a;
                l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
                l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
                l3b = TextUtils.isEmpty(l3b) ? "NB" : l3b.replace(" ", "");
                firebaseAnalytics.logEvent("r_l3_" + l1a + "_" + l1b + "_" + l3a, workBundle);
                firebaseAnalytics.logEvent("r_l3_" + l2a + "_" + l2b + "_" + l3b, workBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends two level-two category events. Empty labels become "NA" for the first of each
     * pair and "NB" for the second, and only l2a and l2b lose their spaces. For example ("",
     * "Anime", "Art Work", "") sends "c_l2_NA_Anime" and "c_l2_ArtWork_NB".
     */
    public void logCategoryPairEvent(String l1a, String l1b, String l2a, String l2b) {
        try {
            Bundle workBundle = new Bundle();
            l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
            l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
            l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
            l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
            firebaseAnalytics.logEvent("c_l2_" + l1a + "_" + l1b, workBundle);
            firebaseAnalytics.logEvent("c_l2_" + l2a + "_" + l2b, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item name is sent both as the "item_name" parameter and as the event name suffix, so
     * each distinct item appears as its own event.
     */
    public void logSideBarViewList(String itemName) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("item_name", itemName);
            firebaseAnalytics.logEvent("side_bar_view_list_" + itemName, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch block is empty, so a failure here is dropped without a printed stack trace.
     */
    public void logSubmitSearchKeyword(String keyword, String searchCase) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("keywords", keyword);
            workBundle.putString("case", searchCase);
            firebaseAnalytics.logEvent("submit_search_keyword", workBundle);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs the labels across the arguments. The first event joins l1c, l2a and l2c, with spaces
     * removed, and the second joins l1a, l1b and l2b as given.
     */
    public void logCategoryTripleEvent(String l1a, String l1b, String l1c, String l2a, String l2b, String l2c) {
        try {
            Bundle workBundle = new Bundle();

            // Only these three labels have spaces removed. Note that l2a defaults to "NB" here,
            // unlike the "NA" it gets in the other methods.
            l1c = TextUtils.isEmpty(l1c) ? "NA" : l1c.replace(" ", "");
            l2a = TextUtils.isEmpty(l2a) ? "NB" : l2a.replace(" ", "");
            l2c = TextUtils.isEmpty(l2c) ? "NB" : l2c.replace(" ", "");

            l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
            l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
            l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b;

            // For example ("Art","Anime","Fan Art","Digital Paint","Chibi","Line Art") sends
            // "c_l3_FanArt_DigitalPaint_LineArt" and "c_l3_Art_Anime_Chibi".
            firebaseAnalytics.logEvent("c_l3_" + l1c + "_" + l2a + "_" + l2c, workBundle);
            firebaseAnalytics.logEvent("c_l3_" + l1a + "_" + l1b + "_" + l2b, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the other top_bar_* methods send a fixed event name with an empty Bundle and take
     * no arguments.
     */
    public void logTopBarViewList() {
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent("top_bar_view_list", workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logTopBarClickSearch() {
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent("top_bar_click_search", workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logTopBarClickMessage() {
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent("top_bar_click_message", workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logTopBarViewSign() {
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent("top_bar_view_sign", workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the name as action, result and product id joined by underscores, for example
     * ("buy","ok","vip_month") gives "vip_inapp_buy_ok_vip_month". The same three values are also
     * attached as parameters. A null argument appears as "null" in the name.
     */
    public void logVipInapp(String action, String productId, String result) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("action", action);
            workBundle.putString("productId", productId);
            workBundle.putString("result", result);
            firebaseAnalytics.logEvent("vip_inapp_" + action + "_" + result+ "_"+productId, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is stored under the "result_order" key. As with logSubmitSearchKeyword, failures
     * are dropped without printing.
     */
    public void logAfterSubmitSearch(String resultCount, String searchCase) {
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("result_order", resultCount);
            workBundle.putString("case", searchCase);
            firebaseAnalytics.logEvent("after_submit_search", workBundle);
        } catch (Exception e) {
        }
    }

    /**
     * Normalizes the labels in the same way as the tiered methods, but only l3a and l3b reach the
     * event names.
     */
    public void logBannerClickAdsList(String l1a, String l1b, String l2a, String l2b, String l3a, String l3b, String l4) {
        try {
            Bundle workBundle = new Bundle();

            l1a = TextUtils.isEmpty(l1a) ? "NA" : l1a;
            l1b = TextUtils.isEmpty(l1b) ? "NB" : l1b;
            l3a = TextUtils.isEmpty(l3a) ? "NB" : l3a;

            l2a = TextUtils.isEmpty(l2a) ? "NA" : l2a.replace(" ", "");
            l2b = TextUtils.isEmpty(l2b) ? "NB" : l2b.replace(" ", "");
            l3b = TextUtils.isEmpty(l3b) ? "NB" : l3b.replace(" ", "");

            // For example l3a "Chibi" and l3b "Line Art" send "banner_click_ads_list_Chibi" and
            // "banner_click_ads_list_LineArt". An empty third level gives
            // "banner_click_ads_list_NB" for either label.
            firebaseAnalytics.logEvent("banner_click_ads_list_" + l3a, workBundle);
            firebaseAnalytics.logEvent("banner_click_ads_list_" + l3b, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the caller's event name unchanged with no parameters.
     */
    public void logRawEvent(String event){
        try {
            Bundle workBundle = new Bundle();
            firebaseAnalytics.logEvent(event, workBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the tag id, name and order as strings. The empty catch drops any failure silently.
     */
    public void logClickPopularTag(String tagId, String tagName, String tagOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("tag_id", tagId);
            workBundle.putString("tag_name", tagName);
            workBundle.putString("tag_order", tagOrder);
            firebaseAnalytics.logEvent("click_popular_tag", workBundle);
        }catch (Exception e){}
    }

    /**
     * The detail_click_* methods send only the submission id and name, with no order parameter,
     * under fixed event names.
     */
    public void logDetailClickCollect(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_collect", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickDetail(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_detail", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickFollow(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_follow", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickImage(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_image", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickLike(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_like", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickMoreSubmit(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_more_submit", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickOtherSubmit(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_other_submit", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickReport(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_report", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickShare(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_share", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickUnfollow(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_unfollow", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailClickUserIcon(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_click_user_icon", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailInputComment(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_input_comment", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The detail_large_* methods follow the same two-parameter shape as the detail_click_* ones.
     */
    public void logDetailLargeCollect(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_collect", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeDetail(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_detail", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeDownload(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_download", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeHd(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_hd", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeLike(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_like", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeReport(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_report", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logDetailLargeShare(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_large_share", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same two parameters as the other detail_* methods, sent under the comment-submission event
     * name.
     */
    public void logDetailSubmitComment(String submitId, String submitName){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            firebaseAnalytics.logEvent("detail_submit_comment", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same three-parameter shape as logFollowUserIcon, including submit_order, under
     * "follow_click_image".
     */
    public void logFollowImage(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_image", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same three-parameter shape, under "follow_click_unfollow".
     */
    public void logFollowUnfollow(String submitId, String submitName, String submitOrder){
        try {
            Bundle workBundle = new Bundle();
            workBundle.putString("submit_id", submitId);
            workBundle.putString("submit_name", submitName);
            workBundle.putString("submit_order", submitOrder);
            firebaseAnalytics.logEvent("follow_click_unfollow", workBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
