/*
 * Builds image, avatar, download and menu URLs by joining App base addresses with fixed path
 * pieces and a file name, then passes each through urlEncode. Snapshot and thumbnail addresses for
 * tutorials in the built-in list point under StorageUtils.getRootPath() instead of the source
 * server. Most builders log the URL at debug level before returning it.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.config.StorageUtils;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UrlUtil {

    /**
     * Names of tutorials shipped with the app. Their images resolve under StorageUtils.getRootPath()
     * instead of the source server, matched by exact file name.
     */
    private static List<String> built_in_tutorials_name = new ArrayList<>();

    // 是否为内置教程
    public static boolean has(String tutorialsName) {
        // Exact, case-sensitive match against the list filled in the static block.
        return built_in_tutorials_name.contains(tutorialsName);
    }

    static {
        built_in_tutorials_name.add("MikuYe_20160621183932");
        built_in_tutorials_name.add("WLRJwoqiyounai_20160816182119");
        built_in_tutorials_name.add("xiuqiu 01_20160511 13058");
        built_in_tutorials_name.add("car30_20160727184638");
        built_in_tutorials_name.add("animal-44_20160728185248");
    }

    /**
     * 拼接教程下载地址
     */
    public static String getDownloadServerUrl(String filename, boolean netOrLocal) {
        // true uses BASE_URL plus "DrawShow/downloadCnt/", and false uses BASE_SOURCE_URL plus
        // "teacher/lessons/". Both end with filename plus ".zip", so "abc" with false gives
        // BASE_SOURCE_URL + "teacher/lessons/abc.zip".
        return UrlUtil.urlEncode((netOrLocal ? (App.BASE_URL + "DrawShow/downloadCnt/") : (App.BASE_SOURCE_URL + "teacher/lessons/")) + filename + ".zip");
    }

    /**
     * 用户提交的作品图片地址
     */
    public static String getImageUrlSubmit(String filename) {
        String url = App.BASE_SOURCE_URL + "/teacher/" + filename;
        LogUtil.logDebug("作品图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 拼接教程截屏地址
     */
    public static String getImageUrlTutorialSnapShot(String filename) {

        // When the prefix carries no URL protocol, new URL in urlEncode throws and the path comes
        // back unencoded.
        String url = (built_in_tutorials_name.contains(filename) ? StorageUtils.getRootPath() : App.BASE_SOURCE_URL) +
                "teacher" + "/" + "lessons" + "/" + filename + "/" + "snapshot" + ".fpng";
        LogUtil.logDebug("教程图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 兼容新接口教程图片路径
     */
    public static String getImageUrlTutorialSort(String userImages) {
        String url = App.BASE_SOURCE_URL + userImages;
        LogUtil.logDebug("教程图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 拼接教程缩略图地址
     */
    public static String getImageUrlTutorialThubmail(String filename) {
        String url = (built_in_tutorials_name.contains(filename) ? StorageUtils.getRootPath() : App.BASE_SOURCE_URL) +
                "teacher" + "/" + "lessons" + "/" + filename + "/" + "thumbnail" + ".fpng";
        LogUtil.logDebug("教程缩略图", url);
        return UrlUtil.urlEncode(url);
    }


    /**
     * 获取用户图片
     */
    public static String getUserImage(String userimg) {
        String url = App.BASE_SOURCE_URL + "/teacher/userimages/" + userimg;
        LogUtil.logDebug("用户头像", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 获取用户头像
     *
     * @description 兼容临时注册用户头像跟注册用户头像
     */
    public static String getProfilePhotoUrl(String userimg, String isTemHead) {
        // "login" joins the image path straight onto BASE_SOURCE_URL and "work_headicon" adds
        // "teacher/". Any other value, null included, goes through getUserImage.
        if ("login".equals(isTemHead)) {//非注册用户头像
            return UrlUtil.urlEncode(App.BASE_SOURCE_URL + userimg);
        } else if ("work_headicon".equals(isTemHead)) {
            return UrlUtil.urlEncode(App.BASE_SOURCE_URL + "teacher/" + userimg);
        } else {
            LogUtil.logDebug("头像:", getUserImage(userimg));
            return getUserImage(userimg);
        }
    }

    /**
     * menu拼接参数url
     */
    public static String spliceUrl(MenusConfigBean.MenusBean menusBean, int pageNo, int pageSize) {
        // 优先使用菜单所属的其他用户id，否则使用当前登录用户id
        String custId = "";
        // An other-user id that is empty, null or "0" falls back to the logged-in user's id.
        if (!TextUtils.isEmpty(menusBean.getOtherCustId()) && !"0".equals(menusBean.getOtherCustId())) {
            custId = menusBean.getOtherCustId();
        } else {
            custId = App.getInstance().getsUser().getCustInfo().getId();
        }
        // 非列表菜单追加参数random=1
        String sb = "DrawShow" + menusBean.getNewUrl() + "&appType=" + App.appType +
                "&isFolder=" + menusBean.getIsFolder() + "&menuId=" + menusBean.getId() +
                "&custId=" + custId +
                "&pageNo=" + pageNo + "&pageSize=" + pageSize +
                "&verCode=" + DeviceUtil.getVersionCode() + "&version=" + DeviceUtil.getVersionCode() +
                (menusBean.isList() ? "" : "&random=1");
        // The string starts with "DrawShow" and has no protocol, so new URL inside urlEncode
        // throws and the string is returned as built. verCode and version both carry the version
        // code, and only non-list menus get "&random=1".
        return UrlUtil.urlEncode(sb);
    }

    /**
     * Splits the address with URL and rebuilds it with the multi-argument URI constructor, which
     * quotes characters not allowed in each part, so a space in the path becomes %20. Any failure
     * returns the input unchanged.
     */
    public static String urlEncode(String url) {
        try {
            URL u = new URL(url);
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
            url = uri.toString();
        } catch (Exception e) {
            // 编码失败时返回原地址
        }
        return url;
    }
}
