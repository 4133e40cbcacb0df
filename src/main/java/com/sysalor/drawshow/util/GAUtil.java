/*
 * Sends Google Analytics screen views and events through the app's default tracker, but only while
 * the static useGA flag is true; event parameters from an optional map are copied onto the hit
 * before sending.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.base.App;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Iterator;
import java.util.Map;

/**
 * ga统计发送工具类
 */
public class GAUtil {

    /**
     * 是否启用ga
     */
    static boolean useGA = true;


    //////事件category///////
    public final static String CATEGORY_DETAIL = "detail";
    public final static String CATEGORY_GALLERY = "gallery";
    public final static String CATEGORY_EDIT = "edit";
    public final static String CATEGORY_REPORT = "REPORT";
    public final static String CATEGORY_INVITES = "invites";
    public final static String CATEGORY_FEEDBACK = "feedback";

    /**
     * 发屏幕跟踪
     * @param screenName 屏幕名称
     */
    public static void sendScreenTracker(String screenName) {
        if (useGA) {
            // The screen name is set on the shared tracker first, so the following screen-view hit
            // and any later hits carry it.
            App.getInstance().getDefaultTracker().setScreenName(screenName);
            App.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void sendTracker(String category,String action){
        if(useGA){
            // A null map means no extra parameters are added.
            sendTracker(category,action,null);
        }
    }

    public static void sendTracker(String category,String action,Map<String,String> paraMap){
        if(useGA){
            Tracker tracker = App.getInstance().getDefaultTracker();
            // Build and send an Event.
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(category);
            if(paraMap != null){
                Iterator<Map.Entry<String, String>> iter = paraMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    // Each entry becomes a raw hit parameter keyed by the map key, so keys must be
                    // valid GA parameter names.
                    eventBuilder.set(entry.getKey(),entry.getValue());
                }
            }
            // A null or empty action leaves the event action unset rather than sending an empty
            // string.
            if(action != null && !action.isEmpty()){
                eventBuilder.setAction(action);
            }
            tracker.send(eventBuilder.build());
        }
    }
}
