/*
 * String key constants grouped under @StringDef, so lint flags a String annotated with
 * SharePreferencesKey that receives any other value. Because of RetentionPolicy.SOURCE the check
 * applies only at compile time, and the annotation itself is absent at runtime.
 */
package com.sysalor.drawshow.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The list must name every constant declared below, and it does so now for all 22. A key declared
 * but left out of the list would be rejected by the lint check.
 */
@StringDef({SharePreferencesKey.TIMECOUNTDOWN,SharePreferencesKey.Mail, SharePreferencesKey.Password,SharePreferencesKey.SplashImageData,SharePreferencesKey.SplashAdData,
        SharePreferencesKey.SeekingPraise,SharePreferencesKey.LastCheckUpdateTime,
        SharePreferencesKey.PushMessage,SharePreferencesKey.MenuBean,SharePreferencesKey.UseLayerTips,SharePreferencesKey.UseFillingTips,
        SharePreferencesKey.MOBILE,SharePreferencesKey.FirstIn,SharePreferencesKey.OpenedNewUserSubmitGuide,SharePreferencesKey.UnZipNewUserSubmitGuide,
        SharePreferencesKey.ColorGroup,SharePreferencesKey.ColorHistory,SharePreferencesKey.Block, SharePreferencesKey.Material_Trace_Warn
       , SharePreferencesKey.ShowNewUserTutorial, SharePreferencesKey.LastShowMadelDialogTime, SharePreferencesKey.LastPushLogTime})
@Retention(RetentionPolicy.SOURCE)
public @interface SharePreferencesKey {
    // Fields in an annotation type are implicitly public static final compile-time constants.
    // Callers copy the literal into their own code, so changing a value takes effect there only
    // after they are recompiled.
    String TIMECOUNTDOWN = "time_count_down";// 倒计时剩余时间，时间为毫秒

    String Mail = "mail";// 用户的邮箱
    String MOBILE = "phone_number";//用户电话号码
    String Password = "pwd";// 密码
    // The string value, not the constant name, is what callers receive. Its spelling must stay
    // exactly as written, or it will no longer equal strings used before.
    String SplashImageData = "spalsh_image"; //启动屏图片
    String SplashAdData = "spalsh_ad"; //启动屏广告信息
    String SeekingPraise = "seekingPraise"; //求赞
    String LastCheckUpdateTime = "preCheckTime"; //用于记录上一次检查更新的时间
    String PushMessage = "push_message"; //推送信息
    String MenuBean = "menuJson";//获取侧滑菜单Json数据
    String UseLayerTips = "use_hide_layer_tips";//是否提示关闭图层的Tips,第一次使用为true
    String UseFillingTips = "use_filling_tips";//是否提示填充的Tips,第一次使用为true
    String FirstIn = "firstIn";//第一次进入应用
    String ColorGroup = "colorGroup";//颜色圈标记
    String ColorHistory = "color_history";// 颜色历史记录
    String Block= "BlockBean";//屏蔽bean
    String Material_Trace_Warn ="material_trace";
    String LastShowMadelDialogTime ="lastShowMadelDialogTime"; //用于记录上一次展示对话框的时间

    String OpenedNewUserSubmitGuide = "openedNoviceSubmit";
    String UnZipNewUserSubmitGuide = "UnZipNewUserSubmitGuide";
    String LastPushLogTime = "logTime";
    String ShowNewUserTutorial="showNewUserTutorial";
}
