/*
 * Gives the older screens one entry for their server calls, in three groups. The first block only
 * forwards to ServerApi or ApiManager, so a change of behaviour there belongs in those classes.
 * The comment-section members turn comment pages into ReviewSection lists, with blocked users'
 * comments dropped. The CallBack members build a map from baseParams, add the keys of the call and
 * pass the request to deliver, which runs it on the io scheduler and reports on the main thread.
 * json reaches endpoints by path and yields the raw body text; apart from the singleton, nothing
 * is kept between calls.
 */
package com.sysalor.drawshow.api;

import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ChatDetailMsgListBean;
import com.sysalor.drawshow.bean.CltAndFavtBean;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.bean.MsgCheckResultBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.TutorialPraiseBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.upload.RetrofitCallback;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.MenuConfigUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * The older screens' server facade. Where ServerApi has the same call, the member hands on to
 * it. The members that answer a CallBack give the reply as the JSON text the screens parse (or
 * the bean, where the CallBack is typed), on the main thread, and a failure as its text.
 */
public class DsApi {
    private static DsApi instance;

    /**
     * Created on first use and synchronized on the class, so concurrent first calls share one
     * instance.
     */
    public static synchronized DsApi getInstance() {
        if (instance == null) {
            instance = new DsApi();
        }
        return instance;
    }

    // ---- calls that ServerApi makes

    public void addLabels(SubscriptionHost host, String label, String workId, SubscriberCallBack<BaseBean> callBack) {
        // This member and those down to usage forward their arguments to the call in their body.
        // Their callbacks, threads and failures are whatever that call gives, not deliver's JSON
        // handling.
        ServerApi.getInstance().addLabel(host, label, workId, callBack);
    }

    public void deleteLabel(SubscriptionHost host, String label, String workId, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().removeLabel(host, label, workId, callBack);
    }

    public void blockUser(SubscriptionHost host, String blockCustId, String type, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().blockUser(host, blockCustId, type, callBack);
    }

    public void getShieldList(SubscriptionHost host, boolean isDirectNet, SubscriberCallBack<BlockBean> callBack) {
        ServerApi.getInstance().loadBlockListForUser(host, isDirectNet, callBack);
    }

    public void checkMessage(SubscriberCallBack<MsgCheckResultBean> callBack) {
        // The host handed on is null.
        ServerApi.getInstance().checkMessages(null, callBack);
    }

    public void countAd(String custId, String advertId, String advertisers, int verCode, String advertRemark,
                        String advertType, String countryCode, String languageCode, int appType,
                        int actionCode, String actionName, int result) {
        // Here the caller supplies verCode, and country and language codes are sent.
        // ApiManager.reportAdClick reads the version code itself and sends device details instead.
        ServerApi.getInstance().reportAdvertStat(custId, advertId, advertisers, verCode, advertRemark, advertType,
                countryCode, languageCode, appType, actionCode, actionName, result);
    }

    public void countPraviteWorksDownloaded(SubscriptionHost host, String custId, int shareImageId) {
        ServerApi.getInstance().recordDownload(host, custId, shareImageId);
    }

    public void countSubmitReviewPraise(SubscriptionHost host, int commentId, boolean isSelected, int index,
                                        ReviewInfoBean.ListBean bean) {
        ServerApi.getInstance().praiseComment(host, commentId, isSelected, index, bean);
    }

    public void countTutorialReviewPraise(SubscriptionHost host, int commentId, boolean isSelected, int index,
                                          ReviewInfoBean.ListBean bean) {
        ServerApi.getInstance().praiseTutorialComment(host, commentId, isSelected, index, bean);
    }

    public void countTutorailDownloaded(String fileName) {
        // This and lessonDownLoadCount send the same zip-download report for a file name.
        ServerApi.getInstance().reportZipDownload(fileName);
    }

    public void lessonDownLoadCount(String fileName) {
        ServerApi.getInstance().reportZipDownload(fileName);
    }

    public void coutTutorialUse(int tutorialId) {
        ServerApi.getInstance().collectTutorial(tutorialId);
    }

    public static void countUsesTutorails(int tutorialId) {
        // Static twin of coutTutorialUse with the same effect, callable without the instance.
        ServerApi.getInstance().collectTutorial(tutorialId);
    }

    public void deleteSubmit(SubscriptionHost host, String workId, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().deleteShareImage(host, workId, callBack);
    }

    public void favoriteSubmit(SubscriptionHost host, boolean isCollect, String workId, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().putCollectWork(host, isCollect, workId, callBack);
    }

    public void favoriteTutorial(SubscriptionHost host, boolean isCollect, String tutorialId, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().putCollectTutorial(host, isCollect, tutorialId, callBack);
    }

    public void follow(SubscriptionHost host, boolean isFollow, String custId, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().updateFriendAttention(host, isFollow, custId, callBack);
    }

    public void getColor(SubscriptionHost host, SubscriberCallBack<ColorBean> callBack) {
        ServerApi.getInstance().loadColors(host, callBack);
    }

    public void getFavoritedCount(SubscriptionHost host, String tutorialId, SubscriberCallBack<CltAndFavtBean> callBack) {
        ServerApi.getInstance().loadCollectList(host, tutorialId, callBack);
    }

    public void getOthersInfo(SubscriptionHost host, String custId, SubscriberCallBack<UserBean> callBack) {
        ServerApi.getInstance().loadUserInfoSafely(host, custId, callBack);
    }

    public void getPhoneVerificationCode(SubscriptionHost host, String account, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().sendEmailCode(host, account, callBack);
    }

    public void getReplyOfPraviteWorksReview(SubscriptionHost host, int shareImageId, int rootCommentId, int pageNo, int pageSize,
                                             SubscriberCallBack<ReplyBean> callBack) {
        ServerApi.getInstance().loadReplies(host, shareImageId, rootCommentId, pageNo, pageSize, callBack);
    }

    public void getReplyOfTutorailsReview(SubscriptionHost host, int tutorialId, int rootCommentId, int pageNo, int pageSize,
                                          SubscriberCallBack<ReplyBean> callBack) {
        ServerApi.getInstance().loadTutorialReplies(host, tutorialId, rootCommentId, pageNo, pageSize, callBack);
    }

    public void getSubmits(SubscriptionHost host, String url, SubscriberCallBack<WorkBean> callBack) {
        ServerApi.getInstance().loadWorkDetail(host, url, callBack);
    }

    public void getTutorailsIsLike(SubscriptionHost host, String custId, int tutorialId, SubscriberCallBack<TutorialPraiseBean> callBack) {
        ServerApi.getInstance().loadTutorialPraise(host, custId, tutorialId, callBack);
    }

    public Observable<ChatDetailMsgListBean> getUserChatDetail(String toCustId, int pageNo) {
        // Nothing here subscribes; the request is made on whatever schedulers the caller or
        // ServerApi sets once the caller subscribes.
        return ServerApi.getInstance().loadChatMessages(toCustId, pageNo);
    }

    public void getVipInfo(String custId) {
        ServerApi.getInstance().refreshVipInfo(custId);
    }

    public void loginAction(SubscriptionHost host, String type) {
        ServerApi.getInstance().bindThirdPartyDevice(host, type);
    }

    public void loginDefault(SubscriptionHost host, SubscriberCallBack<UserBean> callBack) {
        ServerApi.getInstance().loginAsGuest(host, callBack);
    }

    public void putShareImageClickCnt(SubscriptionHost host, String workId) {
        // The host is accepted but not passed on; ServerApi gets only the work id.
        ServerApi.getInstance().reportShareImageClick(workId);
    }

    public void sendReviewOfSubmit(SubscriptionHost host, int shareImageId, String content, String repayCommentId,
                                   SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().submitReplyComment(host, shareImageId, content, repayCommentId, callBack);
    }

    public void sendReviewOfTutorial(SubscriptionHost host, int tutorialId, String content, String repayCommentId,
                                     SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().submitTutorialComment(host, tutorialId, content, repayCommentId, callBack);
    }

    public void statisticsUserBehavior(SubscriptionHost host, String pageName, int type, long time) {
        ServerApi.getInstance().reportPageTime(host, pageName, type, time);
    }

    public void submitShareCount(Object shareImageId) {
        // The id is turned to text with String.valueOf, so 42 becomes "42" and a null id becomes
        // "null". The host passed on is null.
        ServerApi.getInstance().reportShareImage(null, String.valueOf(shareImageId));
    }

    public void tutorialShareCount(Object tutorialId, String platform, Object shareType) {
        // Both Object arguments become text the same way, so a null is sent as "null".
        ServerApi.getInstance().reportShare(String.valueOf(tutorialId), platform, String.valueOf(shareType));
    }

    public void submitPraise(int shareImageId) {
        // Goes through ApiManager, which needs a current user with cust info.
        ApiManager.getInstance().praiseWork(shareImageId);
    }

    public void tutorialPraise(int tutorialId) {
        ApiManager.getInstance().praiseTutorial(tutorialId);
    }

    public void uploadPushToken(String token, String type) {
        ServerApi.getInstance().submitLoginType(token, type);
    }

    public void uploadSubmit(SubscriptionHost host, String imagePath, HashMap<String, String> params,
                             RetrofitCallback progress, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().uploadFileWithParams(host, imagePath, params, progress, callBack);
    }

    public void uploadSubmitFile(SubscriptionHost host, String workingFolder, String uploadPath, String fileName,
                                 HashMap<String, String> params, RetrofitCallback progress, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().uploadZipPackage(host, workingFolder, uploadPath, fileName, params, progress, callBack);
    }

    public void uploadUserHeadImage(SubscriptionHost host, String path, SubscriberCallBack<BaseBean> callBack) {
        ServerApi.getInstance().uploadAvatar(host, path, callBack);
    }

    public static boolean usage(int tutorialId) {
        return DrawShowAPI.usage(tutorialId);
    }

    // ---- comment lists as ReviewSection lists and review filtering

    /**
     * Drops the comments of blocked users from each page, as ServerApi does.
     */
    public Observable.Transformer<ReviewInfoBean, ReviewInfoBean> filterBlockReview() {
        // Meant for compose: each page is flat-mapped through ServerApi.filterBlockedReviews(), so
        // what comes out per page is whatever that function emits.
        return observable -> observable.flatMap(ServerApi.getInstance().filterBlockedReviews());
    }

    public Observable<List<ReviewSection>> getAllReview(String shareImageId, int pageNo) {
        return ServerApi.getInstance().loadReviewSections(shareImageId, pageNo);
    }

    /**
     * The top five comments of a work under their own header; null when there are none.
     */
    public Observable<List<ReviewSection>> getHotReview(String shareImageId, int pageNo) {
        // The page size is fixed at 5 whatever pageNo is, and blocked users' comments are removed
        // before the empty check below.
        return ApiClient.getService().fetchUploadImageComment("getShareImageHotComment", workCommentParams(shareImageId, pageNo, 5))
                .flatMap(ServerApi.getInstance().filterBlockedReviews())
                .map(bean -> {
                    // Because filtering comes first, a page of five comments that all come from
                    // blocked users also yields null, as does a missing list.
                    if (bean.getList() == null || bean.getList().isEmpty()) {
                        return null;
                    }
                    List<ReviewSection> sections = new ArrayList<>();
                    // The header goes first, made with the true flag and text read from the app's
                    // resources by that id; each comment follows in the order the filtered page
                    // keeps.
                    sections.add(new ReviewSection(true, App.getContext().getString(2131821043), "#EC407A"));
                    for (ReviewInfoBean.ListBean item : bean.getList()) {
                        sections.add(new ReviewSection(item));
                    }
                    return sections;
                });
    }

    public Observable<WorkBean> getSubmitDetail(String shareImageId) {
        Map<String, Object> params = baseParams();
        params.put("uploadShareImageId", shareImageId);
        // The current user's id is read through getsUser().getCustInfo(); if either is missing
        // this throws before the request is made.
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        return ApiClient.getService().fetchUploadShareImageDetail(params);
    }

    // ---- the CallBack members

    public void getOthersInfo(String custId, CallBack callBack) {
        // Unlike the host-taking overload, this uses loadUserInfo and hands the user over as JSON
        // text.
        deliver(ServerApi.getInstance().loadUserInfo(custId), callBack, true);
    }

    public void GetListOfTutorialReviews(int tutorialId, int pageNo, CallBack<ReviewInfoBean> callBack) {
        // Twelve comments per page, delivered as the ReviewInfoBean itself (asJson false), as the
        // typed CallBack expects.
        deliver(ApiClient.getService().fetchReviewInfo("getCommentInfo", tutorialCommentParams(String.valueOf(tutorialId), pageNo, 12)), callBack, false);
    }

    public void getReviewList(int tutorialId, int pageNo, CallBack<ReviewInfoBean> callBack) {
        // Same request under another name.
        GetListOfTutorialReviews(tutorialId, pageNo, callBack);
    }

    public void GetListOfPrivateWorks(String shareImageId, int pageNo, CallBack<ReviewInfoBean> callBack) {
        // Work comments, twelve per page, also delivered as the bean.
        deliver(ApiClient.getService().fetchUploadImageComment("getShareImageComment", workCommentParams(shareImageId, pageNo, 12)), callBack, false);
    }

    public void getTutorailsHotReviewsList(String tutorialId, int pageNo, int pageSize, CallBack callBack) {
        // Uses the caller's page size, and the bean reaches the CallBack as JSON text.
        deliver(ApiClient.getService().fetchReviewInfo("getMostLikeCommentOfOnePage", tutorialCommentParams(tutorialId, pageNo, pageSize)), callBack, true);
    }

    public void getHotReviews(String tutorialId, int pageNo, int pageSize, CallBack callBack) {
        getTutorailsHotReviewsList(tutorialId, pageNo, pageSize, callBack);
    }

    public void getPraviteWorksHotReviewsList(String shareImageId, int pageNo, int pageSize, CallBack callBack) {
        // Same server method as getHotReview but without the blocked-user filter, and as JSON text
        // with the caller's page size.
        deliver(ApiClient.getService().fetchUploadImageComment("getShareImageHotComment", workCommentParams(shareImageId, pageNo, pageSize)), callBack, true);
    }

    public void getReplyOfTutorailsReview(String tutorialId, String commentId, int pageNo, int pageSize, int appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        params.put("tutorialId", tutorialId);
        // The root comment whose replies are listed goes under the key repayCommentId; no custId
        // is sent.
        params.put("repayCommentId", commentId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Delivered as JSON text.
        deliver(ApiClient.getService().fetchCommentInfo(params), callBack, true);
    }

    public void getReplyOfPraviteWorksReview(String shareImageId, String commentId, int pageNo, int pageSize, int appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        // Same shape as the tutorial replies above, keyed by uploadShareImageId and sent to the
        // share-image comment service.
        params.put("uploadShareImageId", shareImageId);
        params.put("repayCommentId", commentId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        deliver(ApiClient.getService().fetchShareImageComment(params), callBack, true);
    }

    public void getTutorailsIsLike(String custId, String tutorialId, String appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        params.put("custId", custId);
        params.put("tutorialId", tutorialId);
        deliver(ApiClient.getService().fetchIsLike(params), callBack, true);
    }

    public void getPraviteWorksIsLike(String custId, String shareImageId, String appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        params.put("custId", custId);
        params.put("uploadShareImageId", shareImageId);
        // json already yields the body as text, so asJson stays false. With true, Gson would
        // encode that String again into a quoted, escaped string.
        deliver(json("uploadImage/getIsLike", params), callBack, false);
    }

    /**
     * Which of the comma-separated tutorial comments the user liked, as ReviewIsPraisedBean JSON.
     */
    public void getTutorailReviewsIsLike(String custId, String commentIds, int appType, CallBack<String> callBack) {
        Map<String, Object> params = baseParams();
        params.put("custId", custId);
        params.put("commentIds", commentIds);
        // commentIds goes as a single query value, for example "12,15,20"; the server's answer is
        // handed over as text.
        deliver(json("getCommentIsLike", params), callBack, false);
    }

    public void reviewIsPraised(String custId, String commentIds, int appType, CallBack<String> callBack) {
        getTutorailReviewsIsLike(custId, commentIds, appType, callBack);
    }

    public void getPraviteWorksReviewsIsLike(String custId, String commentIds, int appType, CallBack<String> callBack) {
        Map<String, Object> params = baseParams();
        params.put("custId", custId);
        params.put("commentIds", commentIds);
        deliver(json("uploadImageComment/getShareImageCommentIsLike", params), callBack, false);
    }

    public void getPraviteWorksList(String custId, int appType, int pageNo, int pageSize, CallBack callBack) {
        // The list URL comes from the menu config for this user, with pageNo and pageSize spliced
        // in by UrlUtil.
        String url = UrlUtil.spliceUrl(MenuConfigUtil.getSubmit(1, custId), pageNo, pageSize);
        deliver(ApiClient.getService().fetchWorkByUrl(url), callBack, true);
    }

    public void getMenuTabs(String menuId, String appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        // A null or empty menuId leaves the key out entirely, rather than sending an empty value.
        if (!TextUtils.isEmpty(menuId)) {
            params.put("menuId", menuId);
        }
        // The language code comes from the device, so the menu text follows the device language.
        params.put("languageCode", DeviceUtil.getLanguage2());
        deliver(json("menu/getConfigMenu", params), callBack, false);
    }

    public void sendReviewsToPraviteWorks(String custId, String shareImageId, String content, String repayCommentId,
                                          String appType, CallBack callBack) {
        Map<String, Object> params = baseParams();
        params.put("custId", custId);
        params.put("uploadShareImageId", shareImageId);
        params.put("content", content);
        // A null or empty repayCommentId leaves the key out, so the comment is posted without a
        // comment it replies to.
        if (!TextUtils.isEmpty(repayCommentId)) {
            params.put("repayCommentId", repayCommentId);
        }
        deliver(ApiClient.getService().putShareImageComment(params), callBack, true);
    }

    /**
     * Likes a tutorial comment; the screen shows the like itself.
     */
    public void praiseCountReview(int commentId, int custId, int appType) {
        Map<String, Object> params = baseParams();
        params.put("commentId", commentId);
        params.put("custId", custId);
        // Fire and forget: the ApiSubscriber drops the reply and only logs a failure.
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().commentLike(params), new ApiSubscriber<>());
    }

    public void countTutorialReviewsLike(int commentId, int custId, int appType, boolean isTutorial, int position,
                                         ReviewInfoBean.ListBean bean, Object praisedBean) {
        // Sends the same tutorial-comment like as praiseCountReview with commentId and custId.
        praiseCountReview(commentId, custId, appType);
    }

    /**
     * Likes a comment on a work; the screen shows the like itself.
     */
    public void countPraviteWorksReviewsLike(int commentId, int custId, int appType, boolean isTutorial, int position,
                                             ReviewInfoBean.ListBean bean, Object praisedBean) {
        Map<String, Object> params = baseParams();
        params.put("commentId", commentId);
        params.put("custId", custId);
        // Same parameters as praiseCountReview, but sent to the share-image like service; the
        // reply is dropped in the same way.
        RxUtil.subscribeIfNetworkAvailable(ApiClient.getService().putShareImageLike(params), new ApiSubscriber<>());
    }

    // ---- helpers

    private static Map<String, Object> baseParams() {
        // A fresh map on every call, so each caller can add its own keys without affecting another
        // request.
        Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType);
        params.put("verCode", DeviceUtil.getVersionCode());
        // verCode and version both carry the same version code.
        params.put("version", DeviceUtil.getVersionCode());
        return params;
    }

    private static Map<String, Object> tutorialCommentParams(String tutorialId, int pageNo, int pageSize) {
        Map<String, Object> params = baseParams();
        params.put("tutorialId", tutorialId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The current user's id is always added, so this helper throws if there is no user with
        // cust info.
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        return params;
    }

    private static Map<String, Object> workCommentParams(String shareImageId, int pageNo, int pageSize) {
        Map<String, Object> params = baseParams();
        params.put("uploadShareImageId", shareImageId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // As in tutorialCommentParams, the current user's id is always added, with the same
        // precondition.
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        return params;
    }

    /**
     * GET DrawShow/mobile/{path} on the app's server with the params as query, as text.
     */
    private static Observable<String> json(String path, Map<String, Object> params) {
        // HttpUrl.get throws IllegalArgumentException if the joined text is not a valid http or
        // https URL. That happens when json is called, before any Observable exists, so it reaches
        // the caller rather than the CallBack.
        HttpUrl.Builder url = HttpUrl.get(App.BASE_URL + "DrawShow/mobile/" + path).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value becomes text with String.valueOf and is query-encoded by HttpUrl. For
            // example appType 3 becomes appType=3, and a null value would be sent as "null".
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return ApiClient.getService().fetchResponseBody(url.build().toString()).map(body -> {
            try {
                // ResponseBody.string() reads the whole body into memory and closes it, so the
                // body can be read only once.
                return body.string();
            } catch (IOException e) {
                // map cannot throw a checked IOException, so it is wrapped in an unchecked one; it
                // then reaches deliver's onError and the CallBack's failure.
                throw Exceptions.propagate(e);
            }
        });
    }

    /**
     * Hands the reply to callBack on the main thread, as JSON text when asJson is set.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(Observable<T> observable, CallBack callBack, boolean asJson) {
        // The request runs on the io scheduler and the results arrive on the main thread, so
        // CallBack code may touch views. Nothing here unsubscribes; the subscription ends when the
        // observable completes or fails.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The CallBack receives only the throwable's toString(), that is its class
                        // name and message, not the throwable itself.
                        callBack.failure(e.toString());
                    }

                    @Override
                    public void onNext(T t) {
                        // With asJson true, a fresh Gson turns the value into JSON text; otherwise
                        // the value is passed as it is. A ReviewInfoBean therefore arrives as the
                        // bean when asJson is false, and json's String arrives unchanged.
                        callBack.succecc(asJson ? new Gson().toJson(t) : t);
                    }
                });
    }
}
