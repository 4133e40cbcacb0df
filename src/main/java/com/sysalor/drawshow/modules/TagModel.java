/*
 * Keeps the menu tab list, filled from a cached server response or a bundled tab.json asset and
 * then from a network request. requestMenuConfig parses local data first, so tabs exist before the
 * request returns. On success it caches and parses the response; on failure it parses the local
 * data again. Every source goes through parseTabData, which refills mTabList in place and passes
 * the same items to GuideFile only when the data yields at least one tab.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.util.FileUtils;
import android.content.Context;
import android.text.TextUtils;

import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.bean.TabItem;
import com.sysalor.drawshow.file.GuideFile;
import com.sysalor.drawshow.interfaces.IPMTag;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.ThreadUtils;
import com.sysalor.drawshow.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagModel implements IPMTag.IModel {
    /**
     * parseTabData refills this instance rather than replacing it, so the reference handed out by
     * getData stays current.
     */
    public ArrayList<TabItem> mTabList = new ArrayList<TabItem>();
    private IPMTag.IPresenter mPresenter;


    @Override
    public void initBuildInTabData(Context context) {
        // Fallback used when no cached menu exists; it goes through the same parser as a server
        // response.
        String data = FileUtils.readAssetText(context, "tab.json");
        parseTabData(data);
    }

    @Override
    public void requestMenuConfig(final Context context) {
        // 解析缓存数据
        String cacheString = CacheManager.get(context).getAsString("menuTabs");
        if (TextUtils.isEmpty(cacheString)) {
            initBuildInTabData(context);
        } else {
            parseTabData(cacheString);
        }

        // The first argument is sent empty and the app type as a string; local tabs are already
        // parsed by the time this callback runs.
        DsApi.getInstance().getMenuTabs("", "" + GlobalsUtil.APP_TYPE, new CallBack() {
            @Override
            public void succecc(Object o) {

                // The cache write is scheduled on a worker thread, and parsing continues at once
                // without waiting for it.
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        CacheManager cacheManager = CacheManager.get(context);
                        cacheManager.put("menuTabs", o.toString());
                    }
                });
                parseTabData(o.toString());
            }

            @Override
            public void failure(Object o) {
                String cacheString = CacheManager.get(context).getAsString("menuTabs");
                if (TextUtils.isEmpty(cacheString)) {
                    initBuildInTabData(context);
                } else {
                    parseTabData(cacheString);
                }
            }
        });
    }

    @Override
    public ArrayList<TabItem> getData() {
        return mTabList;
    }

    @Override
    public void setPresenter(IPMTag.IPresenter presenter) {
        mPresenter = presenter;

    }

    private void parseTabData(String tabData) {
        try {
            JSONObject jsonObj = new JSONObject(tabData);
            int success = jsonObj.optInt("success");
            // optInt yields 0 when "success" is missing, so a body without that key is still
            // parsed; any nonzero value leaves the current tabs as they are.
            if (success != 0) {
                return;
            }
            // getJSONArray throws if "menus" is absent, and the catch below turns that into a
            // no-op.
            JSONArray jsonArray = jsonObj.getJSONArray("menus");
            List<TabItem> tmpList = new ArrayList<TabItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                TabItem item = new TabItem(jo.optString("name"), jo.optString("url"), jo.optInt("isFolder"),
                        jo.optInt("startPos"), jo.optInt("interval"), jo.optString("id"), jo.optString("pid"),
                        jo.optString("newUrl"));
                tmpList.add(item);
            }
            // An empty menus array keeps the previous tabs, so a reply with no menus does not wipe
            // tabs already loaded from the asset.
            if (tmpList.size() > 0) {
                mTabList.clear();
                mTabList.addAll(tmpList);
                GuideFile.setItemList(tmpList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
