/*
 * Builds resource and API URLs for lessons, works, avatars and menus, then passes each through
 * normalizeUrl to percent-encode characters a URL can't carry. Lessons named in sampleNames get
 * snapshot and thumbnail paths under local storage instead of the source server, and
 * isSampleLesson exposes the same test.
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

public class UrlHelper {
    // 从本地存储路径加载的教程名称
    private static List<String> sampleNames = new ArrayList<>();

    static {
        sampleNames.add("MikuYe_20160621183932");
        sampleNames.add("WLRJwoqiyounai_20160816182119");
        sampleNames.add("xiuqiu 01_20160511 13058");
        sampleNames.add("car30_20160727184638");
        sampleNames.add("animal-44_20160728185248");
    }

    public static String buildDownloadUrl(String lessonName, boolean isTemplate) {
        String url;
        if (isTemplate) {
            // Templates come from BASE_URL under DrawShow/downloadCnt, other lessons from
            // BASE_SOURCE_URL under teacher/lessons, both as lessonName plus ".zip".
            url = App.BASE_URL + "DrawShow/downloadCnt/" + lessonName + ".zip";
        } else {
            url = App.BASE_SOURCE_URL + "teacher/lessons/" + lessonName + ".zip";
        }
        return normalizeUrl(url);
    }

    public static String buildWorkImageUrl(String fileName) {
        String url = App.BASE_SOURCE_URL + "/teacher/" + fileName;
        LogUtil.logVerbose("作品图片", url);
        return normalizeUrl(url);
    }

    public static String buildLessonSnapshotUrl(String lessonName) {
        String url;

        if (sampleNames.contains(lessonName)) {
            // If the storage root path has no protocol, new URL in normalizeUrl throws and the
            // local path comes back unchanged.
            url = StorageUtils.getRootPath() + "teacher" + "/" + "lessons" + "/" + lessonName + "/" + "snapshot.fpng";
        } else {
            url = App.BASE_SOURCE_URL + "teacher" + "/" + "lessons" + "/" + lessonName + "/" + "snapshot.fpng";
        }

        LogUtil.logVerbose("教程图片", url);
        return normalizeUrl(url);
    }

    public static String buildLessonThumbnailUrl(String lessonName) {
        String url;
        if (sampleNames.contains(lessonName)) {
            url = StorageUtils.getRootPath() + "teacher" + "/" + "lessons" + "/" + lessonName + "/" + "thumbnail.fpng";
        } else {
            url = App.BASE_SOURCE_URL + "teacher" + "/" + "lessons" + "/" + lessonName + "/" + "thumbnail.fpng";
        }

        LogUtil.logVerbose("教程缩略图", url);
        return normalizeUrl(url);
    }

    public static String buildUserAvatarUrl(String custId) {
        String url = App.BASE_SOURCE_URL + "/teacher/userimages/" + custId;
        LogUtil.logVerbose("用户头像", url);
        return normalizeUrl(url);
    }

    public static boolean isSampleLesson(String lessonName) {
        return sampleNames.contains(lessonName);
    }

    public static String buildMenuUrl(MenusConfigBean.MenusBean menu, int pageNum, int pageSize) {
        String custId;

        // A missing or "0" otherCustId falls back to the signed-in user's id.
        if (TextUtils.isEmpty(menu.getOtherCustId()) || "0".equals(menu.getOtherCustId())) {
            custId = App.getInstance().getsUser().getCustInfo().getId();
        } else {
            custId = menu.getOtherCustId();
        }

        // With no scheme this string fails the URL parse in normalizeUrl and is returned
        // unencoded; newUrl "/mobile/custFriends/getFriends?type=1" becomes
        // "DrawShow/mobile/custFriends/getFriends?type=1&appType=..." with the other parameters
        // after it.
        StringBuilder url = new StringBuilder("DrawShow");
        url.append(menu.getNewUrl())
                .append("&appType=").append(App.appType)
                .append("&isFolder=").append(menu.getIsFolder())
                .append("&menuId=").append(menu.getId())
                .append("&custId=").append(custId)
                .append("&pageNo=").append(pageNum)
                .append("&pageSize=").append(pageSize)
                .append("&verCode=").append(DeviceUtil.getVersionCode())
                .append("&version=").append(DeviceUtil.getVersionCode())
                .append(menu.isList() ? "" : "&random=1");
        return normalizeUrl(url.toString());
    }


    /**
     * 通过URI重新编码url中的非法字符，解析失败时原样返回
     */
    public static String normalizeUrl(String url) {
        // The seven-argument URI constructor quotes illegal characters, so a path
        // "/teacher/lessons/a b/snapshot.fpng" becomes ".../a%20b/...", and the -1 from getPort()
        // for an unset port means no port; any parse failure returns the input as is.
        try {
            URL u = new URL(url);
            return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef()).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
