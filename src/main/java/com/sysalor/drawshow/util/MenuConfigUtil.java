/*
 * Supplies the menu configuration and builds fixed menu entries. initMenuConfig fetches the
 * configuration from the server when a network is available and stores it as JSON under the
 * "menuJson" preference. getMenusConfigBean reads that cached JSON, falling back to a bundled
 * asset for the device language and then to menu_default.json. A failed fetch deletes the cached
 * JSON, so later reads use the assets until a fetch succeeds. The get* builders set a request
 * path, list flag, style pair and name on a new MenusBean; type 2 attaches otherCustId, and type 1
 * picks the "my" strings.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.MenusConfigBean.MenusBean;
import com.sysalor.drawshow.manager.request.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

public class MenuConfigUtil {

    /**
     * Requires a non-null current user with cust info, because its id is appended to the path.
     */
    public static MenusBean getCollectSubmit(int type, String otherCustId){

        MenusBean collectSubmit = new MenusBean();

        collectSubmit.setNewUrl("/mobile/custCollect/getCollects?type=1&mySelfId="+App.getInstance().getsUser().getCustInfo().getId());

        collectSubmit.setList(true);

        collectSubmit.setStyleType("10");
        collectSubmit.setIsFolder("1");

        if (type == 2){
            collectSubmit.setOtherCustId(otherCustId);
        }

        collectSubmit.setOtherCustId(otherCustId);

        collectSubmit.setName(App.getInstance().getString(R.string.collect_submit));

        return collectSubmit;
    }

    public static MenusBean getCollectTutorials(int type, String otherCustId){

        MenusBean collectTutorials = new MenusBean();

        // Has the same user requirement as getCollectSubmit; only the type query value, isFolder
        // and name differ.
        collectTutorials.setNewUrl("/mobile/custCollect/getCollects?type=0&mySelfId="+App.getInstance().getsUser().getCustInfo().getId());

        collectTutorials.setList(true);

        collectTutorials.setStyleType("10");

        collectTutorials.setIsFolder("4");

        if (type == 2){
            collectTutorials.setOtherCustId(otherCustId);
        }

        collectTutorials.setName(App.getInstance().getString(R.string.collect_tutorial));

        return collectTutorials;
    }

    public static MenusConfigBean getMenusConfigBean(){
        // 读取sp
        String menuJson = PrefsUtils.getString(App.getInstance().mContext, "menuJson", "");

        // Cached JSON wins; the asset files are read only when the preference is missing or empty.
        if (TextUtils.isEmpty(menuJson)) {
            String deviceLanguageCode = DeviceUtil.getLanguage2();
            // The asset name is built from DeviceUtil.getLanguage2(); for example, a code "en"
            // gives menu_en.json.
            menuJson = FileUtils.readAssetText(App.getInstance().mContext, "menu_" + deviceLanguageCode + ".json");

            if (TextUtils.isEmpty(menuJson)) {
                menuJson = FileUtils.readAssetText(App.getInstance().mContext, "menu_default.json");
            }
        }

        return JsonUtils.fromJson(menuJson, MenusConfigBean.class);
    }

    public static MenusBean getMyFans(int type, String otherCustId){

        MenusBean myFans = new MenusBean();

        // No user id is added to this path, so this builder and getMyFollow work without a
        // signed-in user.
        myFans.setNewUrl("/mobile/custFriends/getFriends?type=1");

        myFans.setList(false);

        myFans.setStyleType("4");
        myFans.setIsFolder("4");

        if (type == 2){
            myFans.setOtherCustId(otherCustId);
        }

        myFans.setName(type == 1 ? App.getInstance().getString(R.string.my_fans) : App.getInstance().getString(R.string.his_fans));

        return myFans;
    }

    public static MenusBean getMyFollow(int type, String otherCustId){
        MenusBean myConcern = new MenusBean();

        myConcern.setNewUrl("/mobile/custFriends/getFriends?type=0?");

        myConcern.setList(false);

        myConcern.setStyleType("4");
        myConcern.setIsFolder("4");

        if (type == 2){
            myConcern.setOtherCustId(otherCustId);
        }

        myConcern.setName(type == 1 ? App.getInstance().getString(R.string.my_concern) : App.getInstance().getString(R.string.his_concern));

        return myConcern;
    }

    public static MenusBean getSubmit(int type, String otherCustId){
        MenusBean mySubmit = new MenusBean();

        // styleType "5" with isFolder "2" maps to the style pair {5, 2}. The path needs the
        // current user's id.
        mySubmit.setNewUrl("/mobile/custInfo/getShareImage?&mySelfId="+ App.getInstance().getsUser().getCustInfo().getId());
        mySubmit.setStyleType("5");

        mySubmit.setIsFolder("2");

        mySubmit.setList(false);

        if (type == 2){
            mySubmit.setOtherCustId(otherCustId);
        }

        mySubmit.setName(type == 1 ? App.getInstance().getString(R.string.my_submit) : App.getInstance().getString(R.string.his_submit));

        return mySubmit;
    }

    public static void initMenuConfig(IVIew iView){

        // Does nothing when no network is available, leaving any cached JSON untouched.
        if (NetworkUtils.isNetworkAvailable(App.getInstance().mContext)) {

            Map<String, Object> map = new HashMap<>();

            map.put("appType", App.appType);
            map.put("languageCode", DeviceUtil.getLanguage2());
            map.put("version", DeviceUtil.getVersionCode());
            map.put("verCode", DeviceUtil.getVersionCode());

            map.put("server", App.inChina ? "zh" : "en");
            // custId falls back to "0" when there is no user or cust info, so the key is still
            // sent.
            map.put("custId", (App.getInstance().getsUser() == null || App.getInstance().getsUser().getCustInfo() == null) ?
                    "0" : App.getInstance().getsUser().getCustInfo().getId());

            map.put("androidId", DeviceUtil.getAndroidId(App.getInstance().mContext));
            map.put("mac", DeviceUtil.getMac());
            map.put("countryCode", DeviceUtil.getCountry2());
            map.put("imei", DeviceUtil.getIMEI(App.getInstance().mContext));

            // Drops entries whose value is null or an empty collection, map or array before the
            // request is built; empty strings are still sent.
            MapUtil.removeNullEntry(map);

            RxUtil.subscribeManaged(
                    iView,
                    RetrofitManager.getService().fetchConfigMenu(map),
                    new SubscriberCallBack<MenusConfigBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Clearing the cache on any error makes getMenusConfigBean fall back
                            // to the bundled assets.
                            PrefsUtils.remove(App.getInstance().mContext, "menuJson");
                        }

                        @Override
                        public void onNext(MenusConfigBean menusConfigBean) {
                            // Only a response whose success field is "000" is cached. Other
                            // responses leave the previous cache in place.
                            if ("000".equals(menusConfigBean.getSuccess())) {
                                // The whole bean is serialised back to JSON, so getMenusConfigBean
                                // can parse it with the same class.
                                String data = JsonUtils.toJson(menusConfigBean);

                                PrefsUtils.putString(App.getInstance().mContext,
                                        "menuJson",
                                        data);
                            }
                        }
                    }
            );
        }

    }
}
