/*
 * Declares the app's server endpoints as a Retrofit interface. Retrofit builds a proxy in which
 * each method returns an RxJava 1 Observable, and the request is built and sent only when that
 * Observable is subscribed. Most routes POST an application/x-www-form-urlencoded body, filled
 * from a map the caller builds or from named fields. Some GET with a query map and a route segment
 * chosen at runtime, and a few GET a whole URL the caller supplies. Multipart routes take
 * ready-made MultipartBody.Part lists, so callers set part names and media types themselves, and
 * the converter registered on the Retrofit instance turns each reply into the declared bean type.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.bean.AdConfigBean;
import com.sysalor.drawshow.bean.BannerBean;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.BlockBean;
import com.sysalor.drawshow.bean.ChatDetailMsgListBean;
import com.sysalor.drawshow.bean.ChatListBean;
import com.sysalor.drawshow.bean.CltAndFavtBean;
import com.sysalor.drawshow.bean.ColorBean;
import com.sysalor.drawshow.bean.GalleryNetBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.HeadDecorationBean;
import com.sysalor.drawshow.bean.LabelsBean;
import com.sysalor.drawshow.bean.LvStandardBean;
import com.sysalor.drawshow.bean.MaterialLibraryBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.bean.MsgCheckResultBean;
import com.sysalor.drawshow.bean.NoticeBean;
import com.sysalor.drawshow.bean.PunchRecordsBean;
import com.sysalor.drawshow.bean.PunchRulesBean;
import com.sysalor.drawshow.bean.PutCustRankBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.bean.ToppedUserListBean;
import com.sysalor.drawshow.bean.TutorialPraiseBean;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.bean.UseHelpSortBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.UserCenterBackgroundBean;
import com.sysalor.drawshow.bean.VipBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.WeiXinInfo;
import com.sysalor.drawshow.bean.WeiXinToken;
import com.sysalor.drawshow.bean.WeiboBean;
import com.sysalor.drawshow.bean.WorkBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    /**
     * The path argument becomes the last segment under DrawShow/mobile, so this one method reaches
     * many routes. The query map is appended as query parameters, and Retrofit throws if the map,
     * or any key or value in it, is null.
     */
    @GET("DrawShow/mobile/{path}")
    Observable<ReviewInfoBean> fetchReviewInfo(@Path("path") String path, @QueryMap Map<String, Object> queryMap);

    /**
     * Same scheme as fetchReviewInfo, one level deeper under uploadImageComment; whichever segment
     * is chosen, the reply is decoded as ReviewInfoBean.
     */
    @GET("DrawShow/mobile/uploadImageComment/{path}")
    Observable<ReviewInfoBean> fetchUploadImageComment(@Path("path") String path, @QueryMap Map<String, Object> queryMap);

    @GET
    Observable<WorkBean> fetchWorkByUrl(@Url String url);

    /**
     * Builds exactly the same request as fetchWorkByUrl; only the URL the caller passes differs,
     * and both decode into WorkBean.
     */
    @GET
    Observable<WorkBean> fetchWorkDetailByUrl(@Url String url);

    @GET
    Observable<BannerBean> fetchBannerByUrl(@Url String url);

    @GET
    Observable<TutorialsSortBean> fetchTutorialsSortByUrl(@Url String url);

    /**
     * A leading slash makes Retrofit resolve the route from the host root and drop any path in the
     * base URL, while routes without one are appended to the base URL's path. Both styles reach
     * the same endpoint only when the base URL has no path of its own.
     */
    @POST("/DrawShow/appConfig/getToolImageHelp")
    @FormUrlEncoded
    Observable<UseHelpSortBean> fetchToolImageHelp(@FieldMap Map<String, Object> params);

    @GET
    Observable<WeiXinInfo> fetchWeiXinInfoByUrl(@Url String url);

    @GET
    Observable<WeiXinToken> fetchWeiXinTokenByUrl(@Url String url);

    @GET
    Observable<WeiboBean> fetchWeiboUserByUrl(@Url String url);

    @GET
    Observable<UserBean> fetchUserByUrl(@Url String url);

    @GET
    Observable<ResponseBody> fetchResponseBody(@Url String url);

    /**
     * The map goes into the query string of a GET, so nothing is sent in a body.
     */
    @GET("DrawShow/mobile/menu/getConfigMenu")
    Observable<MenusConfigBean> fetchConfigMenu(@QueryMap Map<String, Object> params);

    @POST("/DrawShow/message/getNoticeMessage")
    @FormUrlEncoded
    Observable<NoticeBean> fetchNoticeMessage(@FieldMap Map<String, Object> params);

    @POST("DrawShow/message/getMessageList")
    @FormUrlEncoded
    Observable<MessageBean> fetchMessageList(@FieldMap Map<String, Object> params);

    /**
     * Shares its route with getMessageCount; this variant decodes the reply into
     * MsgCheckResultBean.
     */
    @POST("DrawShow/message/getNoReadMessageCnt")
    @FormUrlEncoded
    Observable<MsgCheckResultBean> fetchNoReadMessageCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/message/uploadReadedMessage")
    @FormUrlEncoded
    Observable<BaseBean> uploadReadedMessage(@FieldMap Map<String, Object> params);

    @POST("DrawShow/message/putMarkReadedMessage")
    @FormUrlEncoded
    Observable<BaseBean> putMarkReadedMessage(@FieldMap Map<String, Object> params);

    /**
     * Registration and login send their fields in the POST body, so nothing from the map appears
     * in the URL.
     */
    @POST("DrawShow/mobile/getUserRegister")
    @FormUrlEncoded
    Observable<UserBean> registerUser(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/login")
    @FormUrlEncoded
    Observable<UserBean> login(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadFeedback")
    @FormUrlEncoded
    Observable<BaseBean> uploadFeedback(@FieldMap Map<String, Object> params);

    /**
     * fetchVipInfo and fetchUserInfo use relative paths and so hang off the base URL's path, while
     * fetchCustRank below starts with a slash and does not.
     */
    @POST("DrawShow/mobile/custInfo/getVipInfo")
    @FormUrlEncoded
    Observable<VipBean> fetchVipInfo(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/custInfo/getUserInfo")
    @FormUrlEncoded
    Observable<UserBean> fetchUserInfo(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/custInfo/getCustRank")
    @FormUrlEncoded
    Observable<PutCustRankBean> fetchCustRank(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/updatePassword")
    @FormUrlEncoded
    Observable<BaseBean> updatePassword(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/updateName")
    @FormUrlEncoded
    Observable<BaseBean> updateName(@FieldMap Map<String, Object> params);

    /**
     * Shares its URL template with fetchJsessionData and fetchReviewInfo; the segment passed in,
     * not the method picked, decides which route is hit.
     */
    @GET("DrawShow/mobile/{jsessionId}")
    Observable<BaseBean> fetchJsessionInfo(@Path("jsessionId") String jsessionId, @QueryMap Map<String, Object> params);

    /**
     * Produces the same request as fetchJsessionInfo for the same arguments.
     */
    @GET("DrawShow/mobile/{jsessionId}")
    Observable<BaseBean> fetchJsessionData(@Path("jsessionId") String jsessionId, @QueryMap Map<String, Object> params);

    /**
     * The same runtime-segment pattern, appended after DrawShow/downloadCnt,
     * DrawShow/mobile/custCollect and DrawShow/mobile/custFriends; each of these three reads only
     * a BaseBean back.
     */
    @GET("DrawShow/downloadCnt/{path}")
    Observable<BaseBean> fetchDownloadCount(@Path("path") String path, @QueryMap Map<String, Object> params);

    @GET("DrawShow/mobile/custCollect/{path}")
    Observable<BaseBean> fetchCustCollect(@Path("path") String path, @QueryMap Map<String, Object> params);

    @GET("DrawShow/mobile/custFriends/{path}")
    Observable<BaseBean> fetchCustFriends(@Path("path") String path, @QueryMap Map<String, Object> params);

    @POST("DrawShow/mobile/sendVerificationCode")
    @FormUrlEncoded
    Observable<BaseBean> sendVerificationCode(@FieldMap Map<String, Object> params);

    @POST("DrawShow/appConfig/getPalettes")
    @FormUrlEncoded
    Observable<ColorBean> fetchPalettes(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage")
    @Multipart
    Observable<BaseBean> uploadImage(@Part List<MultipartBody.Part> list);

    @POST("DrawShow/appUseLog/putUsePageLog")
    @FormUrlEncoded
    Observable<BaseBean> putUsePageLog(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/comment/commentLike")
    @FormUrlEncoded
    Observable<BaseBean> commentLike(@FieldMap Map<String, Object> params);

    /**
     * Same multipart shape as uploadImage with only the route changed, and uploadErrorLogFile
     * below follows it too.
     */
    @POST("DrawShow/mobile/comment/tipffsFileCnt")
    @Multipart
    Observable<BaseBean> uploadTipOffFiles(@Part List<MultipartBody.Part> list);

    @POST("DrawShow/mobile/errorLog/uploadErrorLogFile")
    @Multipart
    Observable<BaseBean> uploadErrorLogFile(@Part List<MultipartBody.Part> list);

    @POST("DrawShow/appConfig/getLatestAppVersion")
    @FormUrlEncoded
    Observable<BaseBean> fetchLatestAppVersion(@FieldMap Map<String, Object> param);

    /**
     * fetchAppGuideImage and fetchAppStartAdvert further down both decode into SplashAdBean, from
     * different routes.
     */
    @POST("DrawShow/appConfig/getAppGuidImage")
    @FormUrlEncoded
    Observable<SplashAdBean> fetchAppGuideImage(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadCommentInfo")
    @FormUrlEncoded
    Observable<BaseBean> uploadCommentInfo(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/product/putBill")
    @FormUrlEncoded
    Observable<VipBillingBean> putBill(@Field("saleMarket") String saleMarket, @Field("productCode") String productCode, @Field("price") String price,
                                @Field("custId") String custId, @Field("receiverCustId") String receiverCustId,
                                @Field("billDesc") String billDesc, @Field("version") int version, @Field("packageName") String packageName,
                                @Field("verCode") int verCode, @Field("appType") int appType, @Field("uuid") String uuid);

    /**
     * Same field rules as putBill, and this route also decodes into VipBillingBean, so the two
     * share one reply type.
     */
    @POST("/DrawShow/product/putBillState")
    @FormUrlEncoded
    Observable<VipBillingBean> putBillState(@Field("billId") String billId, @Field("orderId") String orderId, @Field("billState") String billState,
                                     @Field("token") String token, @Field("version") int version, @Field("purchaseTime") String purchaseTime,
                                     @Field("verCode") int verCode, @Field("appType") int appType);

    @POST("/DrawShow/goods/getGoodsList")
    @FormUrlEncoded
    Observable<GoodsListBean> fetchGoodsList(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImageComment/putShareImageLike")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageLike(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImageComment/putShareImageComment")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageComment(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImageComment/getShareImageComment")
    @FormUrlEncoded
    Observable<ReplyBean> fetchShareImageComment(@FieldMap Map<String, Object> params);

    /**
     * Each share-image counter below posts a field map to its own route and reads back a BaseBean;
     * only putShareImageTopCount starts with a slash.
     */
    @POST("DrawShow/mobile/uploadImage/putShareImageShareCnt")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageShareCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/putShareImageDowloadCnt")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageDownloadCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/putShareImageClickCnt")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageClickCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/putShareImageLikeCnt")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageLikeCount(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/uploadImage/putShareImageTopCnt")
    @FormUrlEncoded
    Observable<BaseBean> putShareImageTopCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/material/getMaterialList")
    @FormUrlEncoded
    Observable<MaterialLibraryBean> fetchMaterialList(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/material/putDownloadCnt")
    @FormUrlEncoded
    Observable<BaseBean> putMaterialDownloadCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadAdvertLog")
    @FormUrlEncoded
    Observable<BaseBean> uploadAdvertLog(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadLike")
    @FormUrlEncoded
    Observable<BaseBean> uploadLike(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/badgeInfo/getBadges")
    @FormUrlEncoded
    Observable<HeadDecorationBean> fetchBadges(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/custInfo/putCustRank")
    @FormUrlEncoded
    Observable<PutCustRankBean> putCustRank(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadUseTutorialLog")
    @FormUrlEncoded
    Observable<BaseBean> uploadUseTutorialLog(@FieldMap Map<String, Object> params);

    /**
     * The dsstore routes take Map<String, String>, so callers must turn numbers into strings
     * first, unlike the Object maps used elsewhere.
     */
    @POST("/DrawShow/dsstore/listFile")
    @FormUrlEncoded
    Observable<GalleryNetBean> listGalleryFiles(@FieldMap Map<String, String> fieldMap);

    @POST("/DrawShow/dsstore/getFile")
    @FormUrlEncoded
    Observable<BaseBean> getFile(@FieldMap Map<String, String> fieldMap);

    @POST("/DrawShow/dsstore/uploadFile")
    @Multipart
    Observable<BaseBean> uploadDsFile(@Part List<MultipartBody.Part> list);

    @POST("/DrawShow/dsstore/deleteFile")
    @FormUrlEncoded
    Observable<BaseBean> deleteFile(@FieldMap Map<String, String> fieldMap);

    /**
     * Also a String-valued map, unlike login above, which takes Object values.
     */
    @POST("/DrawShow/mobile/loginAction")
    @FormUrlEncoded
    Observable<BaseBean> loginAction(@FieldMap Map<String, String> fieldMap);

    /**
     * The three signIn routes send the same three fields. The Java parameter apptype is sent under
     * the form name appType, because only the annotation value counts.
     */
    @POST("/DrawShow/signIn/activityRules")
    @FormUrlEncoded
    Observable<PunchRulesBean> fetchSignInRules(@Field("custId") String custId, @Field("appType") int apptype, @Field("version") int version);

    @POST("/DrawShow/signIn/records")
    @FormUrlEncoded
    Observable<PunchRecordsBean> fetchSignInRecords(@Field("custId") String custId, @Field("appType") int apptype, @Field("version") int version);

    /**
     * Adding a record decodes into PunchRecordsBean, the same type fetchSignInRecords uses.
     */
    @POST("/DrawShow/signIn/addRecord")
    @FormUrlEncoded
    Observable<PunchRecordsBean> addSignInRecord(@Field("custId") String custId, @Field("appType") int apptype, @Field("version") int version);

    @POST("/DrawShow/mobile/uploadImage/addLabel")
    @FormUrlEncoded
    Observable<BaseBean> addLabel(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/label/getActivAndRecomLabels")
    @FormUrlEncoded
    Observable<LabelsBean> fetchActivityLabels(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/label/getLabelList")
    @FormUrlEncoded
    Observable<LabelsBean> fetchLabelList(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/goods/useVipExperience")
    @FormUrlEncoded
    Observable<BaseBean> useVipExperience(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/uploadImage/uploadShareImage")
    @Multipart
    Observable<BaseBean> uploadShareImageFile(@Part List<MultipartBody.Part> list);

    @POST("/DrawShow/mobile/custInfo/putMarkReadedChat")
    @FormUrlEncoded
    Observable<BaseBean> putMarkReadedChat(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/custInfo/putDeleteChat")
    @FormUrlEncoded
    Observable<BaseBean> putDeleteChat(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/custInfo/getChatList")
    @FormUrlEncoded
    Observable<ChatListBean> fetchChatList(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/custInfo/getUserChatList")
    @FormUrlEncoded
    Observable<ChatDetailMsgListBean> fetchUserChatList(@FieldMap Map<String, Object> params);

    /**
     * Sends the chat as multipart parts; putChatMap posts to the same route as a form body, which
     * cannot carry file bytes.
     */
    @POST("/DrawShow/mobile/custInfo/putChat")
    @Multipart
    Observable<ChatDetailMsgListBean> putChat(@Part List<MultipartBody.Part> list);

    /**
     * A route segment picked at runtime under DrawShow/user, as with the GET {path} methods, but
     * with the fields in a POST body.
     */
    @POST("/DrawShow/user/{path}")
    @FormUrlEncoded
    Observable<BaseBean> postUserPath(@Path("path") String path, @FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/custInfo/uploadTocken")
    @FormUrlEncoded
    Observable<BaseBean> uploadToken(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/user/shieldList")
    @FormUrlEncoded
    Observable<BlockBean> fetchShieldList(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/custInfo/getSearchKey")
    @FormUrlEncoded
    Observable<UserBean> fetchSearchKey(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/appConfig/getAdvertRule")
    @FormUrlEncoded
    Observable<AdConfigBean> fetchAdvertRule(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/uploadImage/toppedCustList")
    @FormUrlEncoded
    Observable<ToppedUserListBean> fetchToppedCustList(@FieldMap Map<String, Object> params);

    /**
     * deleteVipUserPrivilege and putVipUserPrivilege post the same kind of field map to sibling
     * custInfo routes and read only a BaseBean.
     */
    @POST("DrawShow/mobile/custInfo/deleteVipUserPrivilege")
    @FormUrlEncoded
    Observable<BaseBean> deleteVipUserPrivilege(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/custInfo/putVipUserPrivilege")
    @FormUrlEncoded
    Observable<BaseBean> putVipUserPrivilege(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/appConfig/getAppStartAdvert")
    @FormUrlEncoded
    Observable<SplashAdBean> fetchAppStartAdvert(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadShareLog")
    @FormUrlEncoded
    Observable<BaseBean> uploadShareLog(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/getCollectCount")
    @FormUrlEncoded
    Observable<CltAndFavtBean> fetchCollectCount(@FieldMap Map<String, Object> params);

    @GET
    @Streaming
    Observable<ResponseBody> downloadByUrl(@Url String url);

    /**
     * Form-encoded twin of putChat on the same route; its map must hold String values only.
     */
    @POST("/DrawShow/mobile/custInfo/putChat")
    @FormUrlEncoded
    Observable<ChatDetailMsgListBean> putChatMap(@FieldMap Map<String, String> params);

    /**
     * Only the two int fields are sent, and as primitives they are always present.
     */
    @POST("/DrawShow/appConfig/getLvStandard")
    @FormUrlEncoded
    Observable<LvStandardBean> fetchLvStandard(@Field("appType") int appType, @Field("version") int version);

    @FormUrlEncoded
    @POST("DrawShow/mobile/getIsLike")
    Observable<TutorialPraiseBean> fetchIsLike(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/getUploadShareImageSearchKey")
    @FormUrlEncoded
    Observable<WorkBean> fetchUploadShareImageSearchKey(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/uploadImage/getUploadShareImageDetail")
    @FormUrlEncoded
    Observable<WorkBean> fetchUploadShareImageDetail(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/deleteShareImage")
    @FormUrlEncoded
    Observable<BaseBean> deleteShareImage(@FieldMap Map<String, Object> params);

    @Multipart
    @POST("DrawShow/mobile/custInfo/uploadBgImg")
    Observable<BaseBean> uploadBackgroundImage(@Part List<MultipartBody.Part> list);

    @POST("DrawShow/mobile/custInfo/getCustBgImg")
    @FormUrlEncoded
    Observable<UserCenterBackgroundBean> fetchCustBgImg(@FieldMap Map<String, Object> params);

    /**
     * fetchCommentInfo and fetchShareImageComment read different routes into the same ReplyBean
     * type.
     */
    @POST("DrawShow/mobile/getCommentInfo")
    @FormUrlEncoded
    Observable<ReplyBean> fetchCommentInfo(@FieldMap Map<String, Object> params);

    @POST("/DrawShow/mobile/uploadImage/delLabel")
    @FormUrlEncoded
    Observable<BaseBean> deleteLabel(@FieldMap Map<String, Object> params);

    /**
     * Form-field variant of fetchActivityLabels, as the older upload screen sends it.
     */
    @POST("DrawShow/mobile/label/getActivAndRecomLabels")
    @FormUrlEncoded
    Observable<LabelsBean> getActivAndRecomLabels(@Field("appType") int appType, @Field("languageCode") String languageCode);

    /**
     * The unread-message count as a plain reply; fetchNoReadMessageCount reads the same route.
     */
    @POST("DrawShow/message/getNoReadMessageCnt")
    @FormUrlEncoded
    Observable<BaseBean> getMessageCount(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/reportData")
    @FormUrlEncoded
    Observable<BaseBean> reportData(@FieldMap Map<String, Object> params);

    @POST("DrawShow/mobile/uploadImage/updateShareImages")
    @FormUrlEncoded
    Observable<BaseBean> updateShareImages(@FieldMap Map<String, Object> params);
}
