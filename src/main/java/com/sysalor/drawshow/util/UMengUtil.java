/*
 * Wraps the Umeng analytics MobclickAgent: the event id constants name the tracked actions, and
 * small builders make the attribute maps sent with them. Every send goes through addSelfEvent,
 * which does nothing while use_umeng is false, so that one flag turns all reporting off. All map
 * values are converted to strings before they are sent.
 */
package com.sysalor.drawshow.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengUtil {
    /**
     * Checked on every addSelfEvent call, so changing it at runtime takes effect from the next
     * event.
     */
    public static boolean use_umeng=true;

    /**
     * Each constant's value is the id passed to MobclickAgent.onEvent, so the value, not the field
     * name, is what appears in the reports.
     */
    public static  final String event_about="event_about";
    public static  final  String event_feedback = "event_feedback";
    public static  final  String event_help = "event_help";
    public static  final  String event_invite = "event_invite";
    public static  final  String event_feedback_cancel = "event_feedback_cancel";
    public static  final  String event_my_download = "event_my_download";
    public static  final  String event_my_favorite = "event_my_favorite";
    public static  final  String event_my_gallery="event_my_gallery";
    public static  final  String event_edit_pencil = "event_edit_pencil";
    public static  final  String event_edit_switch="event_edit_switch";
    public static  final  String event_edit_brush="event_edit_brush";
    public static  final  String event_edit_pen_width="event_edit_pen_width";
    public static  final  String event_edit_alpha="event_edit_alpha";
    public static  final  String event_edit_color="event_edit_color";
    public static  final  String event_edit_fullscreen_toggle="event_edit_fullscreen_toggle";
    public static  final  String event_edit_share ="event_edit_share";
    public static  final  String event_edit_save ="event_edit_save";
    public static  final  String event_edit_alpha_erase ="event_edit_alpha_erase";
    public static  final  String event_edit_solid_erase ="event_edit_solid_erase";
    public static  final  String event_edit_undo ="event_edit_undo";
    public static  final  String event_edit_redo="event_edit_redo";
    public static  final  String event_edit_pre = "event_edit_pre";
    public static  final  String event_edit_next="event_edit_next";
    public static  final  String event_detail_click = "event_detail_click";
    public static  final  String event_star_ok= "event_star_ok";
    public static  final  String event_star_cancel="event_star_cancel";
    public static  final  String event_category_click="event_category_click";
    public static  final  String event_create_new="event_create_new";
    public static  final  String event_my_gallery_item="event_my_gallery_item";//从自己的画作列表中点击的item
    public static  final  String event_favorite_click="event_favorite_click";//我的收藏列表中点击某个item
    public static  final  String event_downloadlist_click="event_downloadlist_click";//我的下载列表中点击某个item
    public static  final  String event_edit_filling="event_edit_filling";//智能填充
    public static  final  String event_item_report="event_item_report";//列表举报
    public static final String event_finish_step="event_finish_step";//完成步骤
    public static final String event_invite_success="event_invite_success";//通过邀请链接安装应用

    /**
     * The interstitial and duinterstitial pairs, and the native and dunative pairs, count the same
     * stages of an ad: request, load, impression and click, plus fetch for the two native groups.
     */
    public static final String  event_interstitial_request="event_interstitial_request";//当app向第三方广告服务器请求广告时调用此函数。多少次广告请求
    public static final String  event_interstitial_load="event_interstitial_load";//当广告数据从第三方广告服务器加载完成后调用此函数。多少次广告加载去真正下载到本地
    public static final String  event_interstitial_impression="event_interstitial_impression";//当广告展示给用户时调用此函数。 多少次广告可以显示 但实际上没有显示
    public static final String  event_interstitial_click="event_interstitial_click";//当用户点击广告时调用此函数。多少此点击
    public static final String  event_duinterstitial_request="event_duinterstitial_request";//当app向第三方广告服务器请求广告时调用此函数。多少次广告请求
    public static final String  event_duinterstitial_load="event_duinterstitial_load";//当广告数据从第三方广告服务器加载完成后调用此函数。多少次广告加载去真正下载到本地
    public static final String  event_duinterstitial_impression="event_duinterstitial_impression";//当广告展示给用户时调用此函数。 多少次广告可以显示 但实际上没有显示
    public static final String  event_duinterstitial_click="event_duinterstitial_click";//当用户点击广告时调用此函数。多少此点击


    public static final String  event_native_request="event_native_request" ;//何当app向第三方广告服务器请求广告时调用此函数。多少次广告请求
    public static final String  event_native_load="event_native_load" ;//何当app从本地获取到数据填充UI时，调用此函数。多少次广告加载去真正下载到本地
    public static final String  event_native_click="event_native_click" ;//何当用户点击广告时调用此函数。多少此点击
    public static final String  event_native_impression="event_native_impression" ;//app打开时如果有重新填充ui。 多少次广告可以显示 但实际上没有显示
    public static final String  event_native_fetch="event_native_fetch" ;//每次调用_native的fetch函数时，调用此函数。 多少次广告可以显示 但实际上没有显示
    public static final String  event_dunative_request="event_dunative_request" ;//何当app向第三方广告服务器请求广告时调用此函数。多少次广告请求
    public static final String  event_dunative_load="event_dunative_load" ;//何当app从本地获取到数据填充UI时，调用此函数。多少次广告加载去真正下载到本地
    public static final String  event_dunative_click="event_dunative_click" ;//何当用户点击广告时调用此函数。多少此点击
    public static final String  event_dunative_impression="event_dunative_impression" ;//app打开时如果有重新填充ui。 多少次广告可以显示 但实际上没有显示
    public static final String  event_dunative_fetch="event_dunative_fetch" ;//每次调用_native的fetch函数时，调用此函数。 多少次广告可以显示 但实际上没有显示




    /**
     * Without a map the event is only counted; the overload below also attaches attribute values.
     */
    public static void addSelfEvent(Context context,String event_id)
    {
        if(use_umeng)
            MobclickAgent.onEvent(context, event_id);
    }

    //事件id 事件对应的值
    public static void addSelfEvent(Context context,String event_id,Map<String,String> map_value)
    {
        // map_value is handed to Umeng as given; build it with one of the helpers below so every
        // value is already a string.
        if(use_umeng)
            MobclickAgent.onEvent(context, event_id, map_value);
    }

    //添加通用的步骤
    public static Map<String,String>  getStepMapval(String stepDetail,int step,int totalStep)
    {
        // step and totalStep become strings by concatenation with "", so step 3 of 12 gives "3"
        // and "12".
        Map<String,String> map_val = new HashMap<String,String>();
        map_val.put("item", stepDetail);
        map_val.put("step", "" + step);
        map_val.put("total", "" + totalStep);
        return map_val;
    }

    //添加了比例
    public static Map<String,String>  getBackEditMapval(String stepDetail,int step,int totalStep)
    {
        // finishRate is step divided by totalStep as a float, so step 3 of 12 gives "0.25". When
        // totalStep is 0 or negative the division is skipped and "0.0" is sent.
        float zhanbi=0;
        if(totalStep>0) {
            zhanbi = (float) step * 1.0f / totalStep;
        }
        Map<String,String> map_val = new HashMap<String,String>();
        map_val.put("item", stepDetail);
        map_val.put("step", "" + step);
        map_val.put("total", "" + totalStep);
        map_val.put("finishRate", "" + zhanbi);
        return map_val;
    }

    public static Map<String,String> getDetailMapval(String itemName,Context context){
        Map<String,String> map_val = new HashMap<String,String>();
        // The item name is reduced to Utils.getLessonRelativePath form and sent together with
        // DeviceUtil.getLanguage2().
        map_val.put("item", Utils.getLessonRelativePath(itemName));
        map_val.put("language", DeviceUtil.getLanguage2());
        return map_val;
    }
    public static Map<String,String> getSwitchMapval(String switchType){
        Map<String,String> map_val = new HashMap<String,String>();
        map_val.put("type", switchType);
        return map_val;
    }
    //key value相对于SeekBar 是最大值和相对于的操作值
    public static Map<String,String> getJuestMapval(String type,float val){
        Map<String,String> map_val = new HashMap<String,String>();
        map_val.put("type", type);
        // The float is sent through String.valueOf, so 0.5f becomes "0.5".
        map_val.put("val", String.valueOf(val));
        return map_val;
    }
    public static Map<String,String> getInviteSuccessMapVal(String id){
        Map<String,String> map_val = new HashMap<String,String>();
        map_val.put("id", id);
        return map_val;
    }
}
