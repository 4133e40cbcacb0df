/*
 * Holds the app's server settings and builds its backend request URLs. Most builders join an
 * endpoint and the caller's values with one of three shared query suffixes, then pass the whole
 * string through UrlUtil.urlEncode. The three suffixes are the logged-in one with custId, the same
 * one without custId, and the device-profile one used when registering or logging in. The suffix
 * builders read user, locale and version data again on every call, so each URL reflects the state
 * at the moment it is built. init loads today's RecordInfo into mRecord and requests the menu
 * configuration.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.RecordInfo;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.presenter.Presenter;

import java.util.Date;

public class GlobalsUtil {


    public static final boolean needLog=true;
    public static boolean DEBUG = true;
    // The lesson/file hosts the debug TestDialog chooses between; SERVER starts on the first.
    public static final String RELEASE_SERVER_JP = "http://jp.sketchbook.example/";
    public static final String RELEASE_SERVER_US = "http://us.sketchbook.example/";
    /**
     * SERVER and JP_SERVER can be changed at runtime, for example by Storage.getServerConfig
     * reading a saved file, so read them when they are needed instead of copying them once.
     */
    public static String SERVER = RELEASE_SERVER_JP;
    public static String JP_SERVER = RELEASE_SERVER_JP;
    /**
     * Sent as the pageSize parameter in every URL that getUrl builds.
     */
    public static final int PAGE_SIZE = 12;//默认分页大小
    /**
     * Used only to build SVN_STR, which is sent as svn in every shared suffix.
     */
    private static final int SVN = 292;

    /**
     * Each of these three fields is overwritten by every call of its builder, so it holds only the
     * most recent result.
     */
    private static String urlParamSuffix = null;
    private static String needUrlParamSuffix = null;

    private static String needUrlParamSuffixWithoutCustId = null;

    public static final String SERIAL = "google play";//手机序列号

    public static boolean SHARE_TEACHER_PNG = false;

    public static final String TAG = "DrawingShow";

    // 文件存放
    public static final String IMAGE_CACHE_DIR = "DrawingShow/cache";


    public static final String PROPERTY_NAME = "lite_version";
    public static final String PROPERTY_FILE_NAME = "info.properties";

    //同时下载的任务数量
    public static final int MAX_DOWNLOAD_TASK = 10;

    //固定的版本号
    public static final int FIX_VERSION = 7;
    public static final int FIX_VERSION_2 = 8;

    //google play 的应用页
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.sysalor.drawshow";

    public static String getSubCategoryUrl(int categoryId) {
        return String.format("http://api.sketchbook.example/DrawShow/mobile/getSubCategory?categoryId=%d", categoryId);
    }

    /**
     * Reads versionName for the app's own package from the package manager; if the lookup throws
     * NameNotFoundException, "1.0" is returned instead.
     */
    public static String getVersionName() {
        String verName;
        try {
            PackageManager manager = App.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getInstance().getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verName = "1.0";
        }
        return verName;
    }

    /**
     * Computed once, when the class is first loaded, by calling getVersionName, so
     * App.getInstance() must already return the application by then; a version name of "2.3" gives
     * "drawshow_v2.3_292".
     */
    public static final String SVN_STR = "drawshow_v" + getVersionName() + "_" + SVN;

    /**
     * The static block below sets APP_TYPE to APP_TYPE_ANIME (0), and that value is sent as
     * appType in every shared suffix.
     */
    public static int APP_TYPE_ANIME=0,APP_TYPE_LITE=1,APP_TYPE_PRO=2,APP_TYPE;
    static{
        APP_TYPE = APP_TYPE_ANIME;
    }

    /**
     * Every part starts with "&", so the result must follow a URL that already has "?" and at
     * least one parameter; custId is read from UserInfo at call time.
     */
    public  static String getNeedUrlDefaultParams()
    {

        needUrlParamSuffix = "&custId=" + UserInfo.getUserInfo().getId()+// 用户ID
                "&svn=" + SVN_STR +//客户端版本号
                "&verCode=" + DeviceUtil.getVersionCode() +// 版本号
                "&appType=" + APP_TYPE +// app类型
                "&serial=" + SERIAL +//手机序列号，前期全部为google play
                "&languageCode=" + DeviceUtil.getLanguage2() +// 设备当前语言
                "&countryCode=" + DeviceUtil.getCountry2();// 设备当前国家
        return needUrlParamSuffix;
    }

    /**
     * The url argument must already contain its "?": getUrl("…/list?categoryId=3", 2) gives
     * "…/list?categoryId=3&pageNo=2&pageSize=12&custId=…". Unlike most builders here, the result
     * is not passed through UrlUtil.urlEncode.
     */
    public static String getUrl(String url, int pageNo) {
        return url + "&pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE + getNeedUrlDefaultParams();
    }

    /**
     * Full device profile with no custId; it repeats the locale and version fields of
     * getNeedUrlDefaultParams. lcd is built as width, "x", height, "_", density, for example
     * "1080x1920_480".
     */
    public static  String getDeviceParams() {
        urlParamSuffix = "&androidId=" + DeviceUtil.getAndroidId(null) +//手机硬件id
                "&mac=" + DeviceUtil.getMac() +//手机mac地址
                "&imei=" + DeviceUtil.getIMEI(null) +// 手机imei
                "&deviceName=" + DeviceUtil.getDeviceModel() +// 设备名称
                "&simid=" + DeviceUtil.getIMSI(App.getInstance().mContext) +// 简卡号
                "&androidVer=" + Build.VERSION.RELEASE +// 安卓内部版本号
                "&sdkVer=" + DeviceUtil.getSdkVersion() +// 安卓sdk版本号
                "&lcd=" + DeviceUtil.getScreenWidth(null) + "x" + DeviceUtil.getScreenHeight(null)+"_" + DeviceUtil.getdensityDpi(null) +// 设备分辨率
                "&netType=" + NetworkUtils.getNetType()
                +//网络类型
                "&languageCode=" + DeviceUtil.getLanguage2() +// 设备当前语言
                "&countryCode=" + DeviceUtil.getCountry2()+// 设备当前国家
                "&svn=" + SVN_STR +//客户端版本号
                "&verCode=" + DeviceUtil.getVersionCode() +// 版本号
                "&appType=" + APP_TYPE +// app类型
                "&serial=" + SERIAL;// 手机序列号
        return urlParamSuffix;
    }
    /**
     * Has the same fields as getNeedUrlDefaultParams except custId; the verification-code,
     * password and review requests use it.
     */
    public static String getNeedUrlDefaultParamsWithoutCustId()
    {

        needUrlParamSuffixWithoutCustId = "&svn=" + SVN_STR +//客户端版本号
                "&verCode=" + DeviceUtil.getVersionCode() +// 版本号
                "&appType=" + APP_TYPE +// app类型
                "&serial=" + SERIAL +//手机序列号，前期全部为google play
                "&languageCode=" + DeviceUtil.getLanguage2() +// 设备当前语言
                "&countryCode=" + DeviceUtil.getCountry2();// 设备当前国家
        return needUrlParamSuffixWithoutCustId;
    }

    /**
     * feedBack and userMail are inserted unchanged, and then the whole URL, shared suffix
     * included, goes through UrlUtil.urlEncode.
     */
    public static String getFeedBackUrl(String feedBack, String userMail) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadFeedback?" +
                "content=" + feedBack +
                "&contact=" + userMail +
                getNeedUrlDefaultParams()
        );
    }

    /**
     * 下载url
     *
     * @param relativePath
     * @param isCount 是否走计数下载地址
     * @return
     */
    public static String getDownloadServerUrl(String relativePath,boolean isCount) {
        // With isCount the request goes through the API host's downloadCnt path; otherwise the zip
        // is fetched directly from the source host. relativePath is given without an extension:
        // "animal/cat" becomes ".../teacher/lessons/animal/cat.zip".
        if (isCount)
            return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/downloadCnt/" + relativePath + ".zip");
        else
            return UrlUtil.urlEncode("http://source.sketchbook.example/teacher/lessons/" + relativePath+".zip");
    }

    /**
     * userType is fixed at 1, and the suffix is getDeviceParams rather than the custId suffix.
     */
    public static String getRegisterUrl(String nickName, String userName, String userPWD) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/getUserRegister?userType=1"
                + "&email=" + userName
                + "&password=" + userPWD
                + "&custName=" + nickName
                + getDeviceParams());

    }

    /*
    分享log
     */

    public static String getShareTutorailUrl(int tutorialId, String sharePlatform, String packageName, String shareType) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadShareLog?" +
                "&shareType=" + shareType +
                "&tutorialId=" + tutorialId +
                "&packageName=" + packageName +
                "&sharePlatform=" + sharePlatform+
                getNeedUrlDefaultParams());

    }

    public static String getShareWorkUrl(int worksId, String sharePlatform, String packageName, String shareType) {

        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadImage/putShareImageShareCnt?" +
                "&uploadShareImageId=" + worksId +
                "&packageName=" + packageName +
                "&sharePlatform=" + sharePlatform+
                getNeedUrlDefaultParams());
    }

    /**
     * Serves both email and third-party login; the nickName argument is sent as email, and
     * getDeviceParams is appended instead of the custId suffix.
     */
    public static String getLoginUrl(int loginType, String nickName, String userPWD, String thirdName, String openId) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/login?"
                        + "loginType=" + loginType
                        + "&email=" + nickName
                        + "&password=" + userPWD
                        + "&thirdPartyType=" + thirdName
                        + "&thirdPartyNo=" + openId
                        + getDeviceParams()
        );

    }

    public static String getLoginEmailUrl(String nickName, String userPWD) {
        // Email login is loginType 1, with empty third-party type and id.
        return getLoginUrl(1, nickName, userPWD, "", "");
    }

    public static String getProfilePhotoUrl(String custId, String path) {
        return UrlUtil.urlEncode("http://source.sketchbook.example/teacher/userimages/" + path);
    }

    public static String getProfilePhotoUrl(String custId, String path,String from) {
        // from selects the base path. "login" treats path as relative to the host root, and
        // "work_headicon" places it under teacher/. Any other value, including null, falls back to
        // teacher/userimages/.
        if ("login".equals(from)) {
            return UrlUtil.urlEncode("http://source.sketchbook.example/" + path);
        } else if ("work_headicon".equals(from)) {
            return UrlUtil.urlEncode("http://source.sketchbook.example/teacher/" + path);
        } else {
            return getProfilePhotoUrl(custId, path);
        }
    }

    public static String getChangeNickNameUrl(String nickName, String userSignature) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/updateName?" +
                "userName=" + nickName +
                "&signature=" + userSignature+
                getNeedUrlDefaultParams());
    }

    public static String getUploadHeadIconUrl() {
        // custId is read from UserInfo when the URL is built, and no other shared parameters are
        // appended.
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadImage?&custId="+UserInfo.getUserInfo().getId());
    }

    public static String getTabUrl(String servleUrl, String menuId, String isFolder) {
        // servleUrl must carry its own "?", because menuId is appended with "&".
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/" + servleUrl + "&menuId=" + menuId + "&isFolder=" + isFolder);
    }

    public static String getVerificationCodeUrl(String email) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/sendVerificationCode?email=" + email+
                getNeedUrlDefaultParamsWithoutCustId());
    }

    public static String getResetPasswordUrl(String email, String code, String sessionId) {
        // ";jsessionid=" is the servlet URL-rewriting form of a session id, which ties this
        // request to that server session; the id is also sent as the sessionId parameter.
        String servlet = String.format("DrawShow/mobile/verifyVerificationCode;jsessionid=%s?", sessionId);
        return UrlUtil.urlEncode("http://api.sketchbook.example/"+servlet+"email=" + email + "&verificationCode=" + code + "&sessionId=" + sessionId+getNeedUrlDefaultParamsWithoutCustId());
    }

    public static String getUpdatePasswordUrl(String email, String oldPassword, String newPassword) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/updatePassword?email="+email+"&password="+oldPassword+"&newpassword="+newPassword+getNeedUrlDefaultParamsWithoutCustId());
    }

    public static String getSendReviewOfTutorailUrl(String custId, String tutorialId, String comment) {
        // custId is passed in rather than read from UserInfo, so the suffix without custId is
        // appended.
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadCommentInfo?custId=" + custId
                + "&tutorialId=" + tutorialId
                + "&content=" + comment+
                getNeedUrlDefaultParamsWithoutCustId());
    }

    public static String getPraiseTutorialUrl(int tutorialId) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadLike?tutorialId=" + tutorialId+
        getNeedUrlDefaultParams());
    }

    public static String getPraiseWorksUrl(int worksId) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadImage/putShareImageLikeCnt?uploadShareImageId=" + worksId+
        getNeedUrlDefaultParams());
    }

    public static void init(Context context) {
        DbUtil dbHelper = App.getInstance().getDbUtil();
        // Looks up the record stored under today's date in TimeUtil.toYmd form. If none exists,
        // the current mRecord object is kept and only its dateStr is set to today.
        RecordInfo record = dbHelper.queryRecord(TimeUtil.toYmd(new Date()));
        if (record != null) {
            mRecord = record;
        } else {
            mRecord.dateStr = TimeUtil.toYmd(new Date());
        }

        Presenter.getInstance().getTagModel().requestMenuConfig(context);
    }

    /**
     * flag names the parameter that carries id: flag "tutorialId" with id "15" adds
     * "&tutorialId=15" before the shared suffix.
     */
    public static String getReportURL(String flag,String id,String body,String userMail) {

        System.out.println(UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/" +
                "comment/tipffsCnt" +
                "?content=" + body +
                "&email=" + userMail +
                "&" + flag + "=" + id
                + getNeedUrlDefaultParams()
        ));
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/" +
                "comment/tipffsCnt"+
                "?content=" + body +
                "&email=" + userMail +
                "&" + flag + "=" + id
                + getNeedUrlDefaultParams());
    }
    /**
     * Both reply builders take appType as an argument and append no shared suffix, so svn, verCode
     * and the locale fields are not sent.
     */
    public static String getReplyOfTutorailReviewsUrl(String custId, String tutorialId, String comment, String repayCommentId, int appType) {
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadCommentInfo?custId=" + custId
                + "&tutorialId=" + tutorialId
                + "&content=" + comment +
                "&repayCommentId=" + repayCommentId
                + "&appType=" + appType);
    }
    public static String getReplyOfWorkReviewsUrl(String custId, String tutorialId, String comment, String repayCommentId, int appType) {
        // The uploadShareImageId parameter is filled from the tutorialId argument.
        return UrlUtil.urlEncode("http://api.sketchbook.example/DrawShow/mobile/uploadImageComment/putShareImageComment?custId=" + custId
                + "&uploadShareImageId=" + tutorialId
                + "&content=" + comment +
                "&repayCommentId=" + repayCommentId
                + "&appType=" + appType);
    }

    /**
     * Starts as an empty RecordInfo; init either replaces it with today's stored record or stamps
     * today's date on it.
     */
    public static RecordInfo mRecord= new RecordInfo();
}
