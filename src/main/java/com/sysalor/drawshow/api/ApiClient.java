/*
 * Thin facade used by the login and comment screens, each method handing its arguments to the
 * matching ServerApi call. Calls that take a SubscriptionHost and an ApiSubscriber run there and
 * report to the callback. The WeiXin and review calls return an Observable the caller must
 * subscribe to. The Weibo profile call builds its own request against Weibo's API through the
 * network package's service.
 */
package com.sysalor.drawshow.api;

import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.SplashAdBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.WeiXinInfo;
import com.sysalor.drawshow.bean.WeiXinToken;
import com.sysalor.drawshow.bean.WeiboBean;
import com.sysalor.drawshow.util.RxUtil;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Server entry of the older login and comment screens. Each call is the ServerApi call of the
 * same job; the Weibo profile is read from Weibo's own API.
 */
public class ApiClient {
    /**
     * Created lazily on first getInstance and kept for the whole process.
     */
    private static ApiClient instance;

    /**
     * synchronized, so two threads calling first at once still get a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void login(SubscriptionHost host, String email, String password, ApiSubscriber<UserBean> callback) {
        ServerApi.getInstance().loginByEmail(host, email, password, callback);
    }

    /**
     * Phone login goes as a third-party login of type "mobile", with the masked number as the
     * nickname.
     */
    public void loginByPhone(SubscriptionHost host, String phone, String verificationCode, ApiSubscriber<UserBean> callback) {
        // Keeps the first three digits and everything from index 7, masking four in between:
        // "12345678901" becomes "123****8901"; a number shorter than 7 characters is sent
        // unmasked.
        String nickName = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        // The phone number is passed as the third-party id and the verification code as the last
        // argument.
        ServerApi.getInstance().loginUser(host, 2, "DrawShow", "password", phone, "mobile", nickName, verificationCode, callback);
    }

    public void thirdPartyLogin(SubscriptionHost host, String thirdPartyNo, String thirdPartyType, String nickName,
                                ApiSubscriber<UserBean> callback) {
        ServerApi.getInstance().loginByThirdParty(host, thirdPartyNo, thirdPartyType, nickName, callback);
    }

    public void register(SubscriptionHost host, String name, String email, String password, ApiSubscriber<UserBean> callback) {
        ServerApi.getInstance().registerUser(host, name, email, password, callback);
    }

    public void sendVerificationCode(SubscriptionHost host, String account, ApiSubscriber<BaseBean> callback) {
        ServerApi.getInstance().sendEmailCode(host, account, callback);
    }

    public void verifyCode(SubscriptionHost host, String url, String code, String email, ApiSubscriber<BaseBean> callback) {
        ServerApi.getInstance().verifyCode(host, url, code, email, callback);
    }

    /**
     * Unlike the other calls, this one takes no SubscriptionHost.
     */
    public void resetPassword(String url, String code, String email, String password, ApiSubscriber<BaseBean> callback) {
        ServerApi.getInstance().resetPassword(url, code, email, password, callback);
    }

    /**
     * Reports which login the user chose, with the device info.
     */
    public void reportLoginType(SubscriptionHost host, String type) {
        // No callback: the outcome of this report is not passed back to the caller.
        ServerApi.getInstance().bindThirdPartyDevice(host, type);
    }

    public void getLoginBackground(ApiSubscriber<SplashAdBean> callback) {
        ServerApi.getInstance().loadAdSplash(callback);
    }

    public void downloadFile(String url, String name, ApiSubscriber<ResponseBody> callback) {
        ServerApi.getInstance().downloadFile(url, name, callback);
    }

    /**
     * Returns the Observable unsubscribed, so no request happens until the caller subscribes.
     */
    public Observable<WeiXinToken> getWeixinToken(String code) {
        return ServerApi.getInstance().requestWeiXinToken(code);
    }

    public Observable<WeiXinInfo> getWeixinUserInfo(String token, String openId) {
        return ServerApi.getInstance().requestWeiXinUserInfo(token, openId);
    }

    public void getWeiboUserInfo(SubscriptionHost host, String token, String uid, ApiSubscriber<WeiboBean> callback) {
        // Uses the network package's ApiClient, a different class with the same simple name, hence
        // the full name; the token and uid are appended to the query string as given.
        RxUtil.subscribeManaged(host, com.sysalor.drawshow.network.ApiClient.getService()
                .fetchWeiboUserByUrl("https://api.weibo.com/2/users/show.json?access_token=" + token + "&uid=" + uid), callback);
    }

    /**
     * Also left unsubscribed; page selects which page of comment sections is loaded.
     */
    public Observable<List<ReviewSection>> getReviews(String shareImageId, int page) {
        return ServerApi.getInstance().loadReviewSections(shareImageId, page);
    }

    public void likeComment(SubscriptionHost host, int commentId, boolean isSelected, int index, ReviewInfoBean.ListBean bean) {
        // No callback here; the row index and bean are handed on with the comment id and liked
        // state.
        ServerApi.getInstance().praiseComment(host, commentId, isSelected, index, bean);
    }

    public void sendComment(SubscriptionHost host, int shareImageId, String content, String replyCommentId,
                            ApiSubscriber<BaseBean> callback) {
        // replyCommentId is a String, passed on as is to ServerApi.
        ServerApi.getInstance().submitReplyComment(host, shareImageId, content, replyCommentId, callback);
    }
}
