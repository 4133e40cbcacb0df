/*
 * Fetches the menu configuration from the server and caches successful responses, reloads it from
 * that cache or bundled assets, and builds single menu items for follower, friend, like,
 * shared-work and collection lists. fetchMenuConfig writes the JSON under the "menuJson"
 * preference key that loadLocalMenu reads first, so a successful fetch changes what later local
 * loads return. refreshMenus runs a fetch whose visible effect here is that cache write. The
 * create methods return MenusBean objects whose newUrl, isFolder and otherCustId are later read by
 * UrlHelper.buildMenuUrl to form the request URL.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 菜单配置工厂类
 * 1、获取菜单配置信息
 * 2、保存获取菜单
 * 3、加载本地菜单
 */

public class MenuConfigFactory {
    // 获取菜单数据
    public static Observable<MenusConfigBean> fetchMenuConfig() {
        final Map<String, Object> params = new HashMap<>();
        params.put("appType", App.appType); //应用类型
        params.put("languageCode", DeviceUtil.getLanguage2()); //  系统语言
        params.put("version", DeviceUtil.getVersionCode());
        params.put("verCode", DeviceUtil.getVersionCode());
        params.put("server", App.inChina ? "zh" : "en");
        // When the in-memory user's customer id is "0", the user is reloaded from UserStorage and
        // set on App first, so custId below is read from the stored user.
        if ("0".equals(App.getInstance().getsUser().getCustInfo().getId())) {
            UserBean user = UserStorage.loadUser();
            App.getInstance().setUser(user);
        }
        params.put("custId", App.getInstance().getsUser().getCustInfo().getId());
        params.put("androidId", DeviceUtil.getAndroidId(App.getContext()));
        params.put("mac", "");
        params.put("countryCode", DeviceUtil.getCountry2());

        params.put("imei", "");
        // cleanMap removes null values, such as a null id or language, but keeps every String, so
        // the blank mac and imei entries are still sent.
        MapCleaner.cleanMap(params);
        // The caching in this map step happens only as responses pass through, that is, after a
        // caller subscribes to the returned Observable.
        return ApiClient.getService().fetchConfigMenu(params).map(menusConfigBean -> {
            // 请求成功时缓存菜单数据
            if ("000".equals(menusConfigBean.getSuccess())) {
                String json = JsonUtils.toJson(menusConfigBean);
                PrefsUtils.putMenuString(App.getContext(), "menuJson", json);
            }
            return menusConfigBean;
        });
    }

    // 加载本地json菜单数据
    public static MenusConfigBean loadLocalMenu() {
        // Lookup order is cached server JSON, then the asset for the current language (a language
        // value of "en" reads menu_en.json), then menu_default.json.
        String configJson = PrefsUtils.getMenuString(App.getContext(), "menuJson", "");
        if (TextUtils.isEmpty(configJson)) {
            String language = DeviceUtil.getLanguage2();
            configJson = FileUtils.readAssetText(App.getContext(), "menu_" + language + ".json");
            if (TextUtils.isEmpty(configJson)) {
                configJson = FileUtils.readAssetText(App.getContext(), "menu_default.json");
            }
        }
        return JsonUtils.fromJson(configJson, MenusConfigBean.class);
    }

    // 刷新菜单数据
    public static void refreshMenus() {
        // The subscriber has no overrides here, so within this code the response is used only for
        // the cache written in fetchMenuConfig.
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            RxUtil.subscribeIfNetworkAvailable(fetchMenuConfig(), new ApiSubscriber<>());
        }
    }

    // 粉丝列表
    public static MenusConfigBean.MenusBean createFollowersMenu(int menuFrom, String custId) {
        // Only menuFrom 2 stores custId as otherCustId, which buildMenuUrl then uses as the
        // customer in place of the signed-in user; the own-list label is used only for menuFrom 1,
        // the "his" label for any other value.
        MenusConfigBean.MenusBean userFollowers = new MenusConfigBean.MenusBean();
        userFollowers.setNewUrl("/mobile/custFriends/getFriends?type=0?");
        userFollowers.setList(false);
        userFollowers.setStyleType("4");
        userFollowers.setIsFolder("4");
        if (menuFrom == 2) {
            userFollowers.setOtherCustId(custId);
        }
        userFollowers.setName(menuFrom == 1 ? App.getInstance().getString(R.string.str_followers) : App.getInstance().getString(R.string.str_his_followers));
        return userFollowers;
    }

    // 朋友列表
    public static MenusConfigBean.MenusBean createFriendsMenu(int menuFrom, String custId) {
        // Same as the followers menu apart from type=1 in the path and the friends labels.
        MenusConfigBean.MenusBean userFriends = new MenusConfigBean.MenusBean();
        userFriends.setNewUrl("/mobile/custFriends/getFriends?type=1");
        userFriends.setList(false);
        userFriends.setStyleType("4");
        userFriends.setIsFolder("4");
        if (menuFrom == 2) {
            userFriends.setOtherCustId(custId);
        }
        userFriends.setName(menuFrom == 1 ? App.getInstance().getString(R.string.str_friends) : App.getInstance().getString(R.string.str_his_friends));
        return userFriends;
    }

    // 顶过该作品的用户列表
    public static MenusConfigBean.MenusBean createTopMenu(String imageId) {
        MenusConfigBean.MenusBean topLvBean = new MenusConfigBean.MenusBean();
        // imageId is concatenated into the query as given; isList is true, so buildMenuUrl adds no
        // random=1 for this menu.
        topLvBean.setNewUrl("/mobile/uploadImage/toppedCustList?&uploadShareImageId=" + imageId);
        topLvBean.setList(true);
        topLvBean.setStyleType("4");
        topLvBean.setIsFolder("4");
        topLvBean.setName(App.getContext().getString(R.string.str_top));
        return topLvBean;
    }

    /**
     * mySelfId is always the signed-in user's id, while otherCustId, set only when menuFrom is 2,
     * names the customer whose works are listed.
     */
    public static MenusConfigBean.MenusBean createShareImageMenu(int menuFrom, String custId) {
        // 可通过custId获取作品（自己的作品/他人的作品）
        MenusConfigBean.MenusBean shareLvBean = new MenusConfigBean.MenusBean();
        shareLvBean.setNewUrl("/mobile/custInfo/getShareImage?&mySelfId=" + App.getInstance().getsUser().getCustInfo().getId());
        shareLvBean.setStyleType("5");
        shareLvBean.setIsFolder("2");
        shareLvBean.setList(false);
        if (menuFrom == 2) {
            shareLvBean.setOtherCustId(custId);
        }
        shareLvBean.setName(menuFrom == 1 ? App.getInstance().getString(R.string.str_shared_art) : App.getInstance().getString(R.string.str_his_shared_art));
        return shareLvBean;
    }

    /**
     * Uses type=0 and the str_folder label for every menuFrom; menuFrom only decides whether
     * custId becomes otherCustId.
     */
    public static MenusConfigBean.MenusBean createCollectFolderMenu(int menuFrom, String custId) {
        MenusConfigBean.MenusBean collectFolderBean = new MenusConfigBean.MenusBean();
        collectFolderBean.setNewUrl("/mobile/custCollect/getCollects?type=0&mySelfId=" + App.getInstance().getsUser().getCustInfo().getId());
        collectFolderBean.setList(true);
        collectFolderBean.setStyleType("10");
        collectFolderBean.setIsFolder("4");
        if (menuFrom == 2) {
            collectFolderBean.setOtherCustId(custId);
        }
        collectFolderBean.setName(App.getInstance().getString(R.string.str_folder));
        return collectFolderBean;
    }

    public static MenusConfigBean.MenusBean createCollectMenu(int menuFrom, String custId) {
        MenusConfigBean.MenusBean collectLvBean = new MenusConfigBean.MenusBean();
        // type=1 selects this list, against type=0 in the folder menu, and isFolder is "1" rather
        // than "4".
        collectLvBean.setNewUrl("/mobile/custCollect/getCollects?type=1&mySelfId=" + App.getInstance().getsUser().getCustInfo().getId());
        collectLvBean.setList(true);
        collectLvBean.setStyleType("10");
        collectLvBean.setIsFolder("1");
        if (menuFrom == 2) {
            collectLvBean.setOtherCustId(custId);
        }
        collectLvBean.setOtherCustId(custId);
        collectLvBean.setName(App.getInstance().getString(R.string.str_collect));
        return collectLvBean;
    }
}
