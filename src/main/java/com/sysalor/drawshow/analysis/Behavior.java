/*
 * Defines string keys for user-action events, grouped by screen: home, canvas editor, export
 * editor, share page, publish page, membership page and the tutorial flow, most with a short note
 * naming the action. The annotation type declares no elements and serves only as a holder for
 * constants, which in such a type are implicitly public, static and final. Every value is the
 * constant's name in lower case, so a key seen in output maps straight back to its constant.
 * Constants prefixed NH_ belong to the tutorial flow, and several parallel unprefixed ones of the
 * regular flow, such as NH_SHARE_SAVE beside EXPORT_SHARE_SAVE.
 */
package com.sysalor.drawshow.analysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is not recorded in class files, so reflection cannot see it
 * wherever it is applied. The constants still work at runtime because each is a compile-time
 * String constant that the compiler copies into every class that uses it. As a result, a changed
 * value reaches a caller only once that caller is recompiled as well.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Behavior {

    //首页新手教程
    String BUTTON_TUTORIAL_DL_CLICK = "button_tutorial_dl_click";
    //绘画教程
    String BUTTON_TUTORIAL_LEARN_CLICK = "button_tutorial_learn_click";
    //创作
    String BUTTON_NEW_CANVAS_CLICK = "button_new_canvas_click";
    //新手教程点击-取消
    String BUTTON_TUTORIAL_DL_CANCEL = "button_tutorial_dl_cancel";
    //新手教程点击-描边下载
    String BUTTON_TUTORIAL_DL_TRACE = "button_tutorial_dl_trace";


    /**********************************************创作编辑页*****************************************************/

    //点击图层按钮
    String DRAW_LAYOUT_CLICK = "draw_layout_click";
    //创建图层
    String DRAW_LAYOUT_ADD = "draw_layout_add";
    //删除该图层
    String DRAW_LAYOUT_DEL = "draw_layout_del";
    //显示/隐藏
    String DRAW_LAYOUT_SWITH = "draw_layout_swith";
    //收起图层栏
    String DRAW_LAYOUT_HIDE = "draw_layout_hide";
    //点击调色板按钮
    String DRAW_TOOL_PALLETE_CLICK = "draw_tool_pallete_click";
    //点击自定义调色板
    String DRAW_TOOL_PALETTE_CUSTOM = "draw_tool_palette_custom";
    //点击新增调色板
    String DRAW_TOOL_PALETTE_ADD = "draw_tool_palette_add";
    //点击历史颜色
    String DRAW_TOOL_PALETTE_RECENT = "draw_tool_palette_recent";
    //点击圆形色环
    String DRAW_TOOL_PALETTE_CIRCLE = "draw_tool_palette_circle";
    //点击内置调色
    String DRAW_TOOL_PALETTE_DEFAULT = "draw_tool_palette_default";
    //点击铅笔按钮
    String DRAW_TOOL_PENCIL_CLICK = "draw_tool_pencil_click";
    //铅笔大小
    String DRAW_TOOL_PENCIL_SIZE = "draw_tool_pencil_size";
    //点击橡皮
    String DRAW_TOOL_ERASER_CLICK = "draw_tool_eraser_click";
    //橡皮透明度
    String DRAW_TOOL_ERASER_TRAN = "draw_tool_eraser_tran";
    //橡皮大小
    String DRAW_TOOL_ERASER_SIZE = "draw_tool_eraser_size";
    //点击画笔
    String DRAW_TOOL_BRUSH_CLICK = "draw_tool_brush_click";
    //画笔透明度
    String DRAW_TOOL_BRUSH_TRAN = "draw_tool_brush_tran";
    //画笔大小
    String DRAW_TOOL_BRUSH_SIZE = "draw_tool_brush_size";
    //点击吸管
    String DRAW_TOOL_DROP_CLICK = "draw_tool_drop_click";
    //点击油漆桶
    String DRAW_TOOL_BUCK_CLICK = "draw_tool_buck_click";
    //油漆桶的透明度
    String DRAW_TOOL_BUCK_TRAN = "draw_tool_buck_tran";
    //点击描边
    String DRAW_TOOL_CURVE_CLICK = "draw_tool_curve_click";
    //描边透明度
    String DRAW_TOOL_CURVE_TRAN = "draw_tool_curve_tran";
    //撤销
    String DRAW_TOOL_UNDO_CLICK = "draw_tool_undo_click";
    //重做
    String DRAW_TOOL_REDO_CLICK = "draw_tool_redo_click";
    //选择实心椭圆
    String DRAW_TOOL_TYPE_CIRCLE_SOLID = "draw_tool_type_circle_solid";
    //选择实心矩形
    String DRAW_TOOL_TYPE_REC_SOLID = "draw_tool_type_rec_solid";
    //选择直线
    String DRAW_TOOL_TYPE_LINE = "draw_tool_type_line";
    //选择空心椭圆
    String DRAW_TOOL_TYPE_CIRCLE = "draw_tool_type_circle";
    //选择空心矩形
    String DRAW_TOOL_TYPE_REC = "draw_tool_type_rec";
    //选择直尺
    String DRAW_TOOL_TYPE_STRAIGHT = "draw_tool_type_straight";

    //选择形状
    String DRAW_TOOL_TYPE_CLICK = "draw_tool_type_click";

    //全屏预览
    String DRAW_FULL_SCREEN = "draw_full_screen";
    //点击存画框
    String DRAW_SAVE_CLICK = "draw_save_click";
    //导出
    String DRAW_EXPORT_CLICK = "draw_export_click";
    //退出画框-已保存
    String DRAW_QUIT_SAVED = "draw_quit_saved";
    //退出画框-未保存直接退出
    String DRAW_QUIT_DISCARD = "draw_quit_discard";

    //开始导入
    String DRAW_LIB_OPEN = "draw_lib_open";
    //删除临摹底图
    String DRAW_LIB_REMOVE = "draw_lib_remove";
    //点击我的插画（临摹库）
    String DRAW_LIB_CLICK_MY = "draw_lib_click_my";
    //导入我的插画（临摹库）
    String DRAW_LIB_IMPORT_MY = "draw_lib_import_my";
    //点击网络搜索
    String DRAW_LIB_CLICK_WEB = "draw_lib_click_web";
    //网络导入
    String DRAW_LIB_IMPORT_WEB = "draw_lib_import_web";
    //点击相册导入
    String DRAW_LIB_CLICK_PHOTO = "draw_lib_click_photo";
    //相册导入
    String DRAW_LIB_IMPORT_PHOTO = "draw_lib_import_photo";
    //点击拍照
    String DRAW_LIB_CLICK_CAMERA = "draw_lib_click_camera";
    //拍照导入
    String DRAW_LIB_IMPORT_CAMERA = "draw_lib_import_camera";


    /**********************************************导出编辑页*****************************************************/
    //剪切
    String EXPORT_EDIT_CUT = "export_edit_cut";
    //旋转
    String EXPORT_EDIT_ROTATE = "export_edit_rotate";
    //比例
    String EXPORT_EDIT_RESIZE = "export_edit_resize";
    //后退
    String EXPORT_EDIT_BACK = "export_edit_back";
    //下一步
    String EXPORT_EDIT_NEXT = "export_edit_next";


    /**********************************************分享页*****************************************************/

    //后退
    String EXPORT_SHARE_BACK = "export_share_back";
    //点击回创作台
    String EXPORT_SHARE_HOME = "export_share_home";
    //保存
    String EXPORT_SHARE_SAVE = "export_share_save";
    //提交
    String EXPORT_SHARE_SUBMIT = "export_share_submit";
    //点击分享FB
    String EXPORT_SHARE_FB = "export_share_fb";
    //点击分享INS
    String EXPORT_SHARE_INS = "export_share_ins";
    //点击打开系统分享
    String EXPORT_SHARE_MORE = "export_share_more";

    /**********************************************发布页*****************************************************/
    //返回分享页
    String EXPORT_SUBMIT_BACK = "export_submit_back";
    //输入标题
    String EXPORT_SUBMIT_TITLE_INPUT = "export_submit_title_input";
    //点击标签
    String EXPORT_SUBMIT_TAG_CLICK = "export_submit_tag_click";
    //添加标签
    String EXPORT_SUBMIT_TAG_ADD = "export_submit_tag_add";
    //输入简介
    String EXPORT_SUBMIT_DESC_INPUT = "export_submit_desc_input";
    //点击活动
    String EXPORT_SUBMIT_ACTIVITY_CLICK = "export_submit_activity_click";
    //不接受征集
    String EXPORT_SUBMIT_POLICY_DENY = "export_submit_policy_deny";
    //接受征集
    String EXPORT_SUBMIT_POLICY_CLICK = "export_submit_policy_click";
    //发布完成
    String EXPORT_SUBMIT_DONE = "export_submit_done";


    /*************************************会员界面************************************************/

    //点击首页开通VIP按钮
    String VIP_ORDER_CLICK = "vip_order_click";
    //购买成功
    String VIP_ORDER_SUCCESS = "vip_order_success";
    //购买取消
    String VIP_ORDER_WOSET = "vip_order_woset";
    //点击购买
    String VIP_BUY_SUBMIT = "vip_buy_submit";
    //点击取消
    String VIP_BUY_CANCEL = "vip_buy_cancel";
    //点击特权-去广告功能
    String VIP_PRIV_NOAD_CLICK = "vip_priv_noad_click";
    //特权-关注绘师功能
    String VIP_PRIV_FOLLOW_CLICK = "vip_priv_follow_click";
    //特权-无水印
    String VIP_PRIV_NOMARK_CLICK = "vip_priv_nomark_click";
    //特权-炫酷头像框
    String VIP_PRIV_ORN_CLICK = "vip_priv_orn_click";
    //特权-专属NB标签
    String VIP_PRIV_TAG_CLICK = "vip_priv_tag_click";
    //特权-镂空昵称
    String VIP_PRIV_NAME_CLICK = "vip_priv_name_click";
    //一个月
    String VIP_SET_1MON_CLICK = "vip_set_1mon_click";
    //三个月
    String VIP_SET_3MON_CLICK = "vip_set_3mon_click";
    //六个月
    String VIP_SET_6MON_CLICK = "vip_set_6mon_click";


    /**********************************************新手教程创作台*****************************************************/

    //下一步
    String NH_EDIT_NEXT = "nh_edit_next";
    //后退
    String NH_EDIT_BACK = "nh_edit_back";

    /*****************************************新手教程导出页**************************************************/

    //新手教程后退
    String NH_EXPORT_EDIT_BACK = "nh_export_edit_back";
    //下一步
    String NH_EXPORT_CLICK = "nh_export_click";


    /*****************************************新手教程分享页**************************************************/
    //回画台
    String NH_EXPORT_SHARE_HOME = "nh_export_share_home";
    //保存
    String NH_SHARE_SAVE = "nh_share_save";
    //提交
    String NH_SHARE_SUBMIT = "nh_share_submit";

    /**
     * Unlike its neighbours this key has no note, and its name parallels EXPORT_SUBMIT_DONE from
     * the publish page even though it sits under the tutorial share-page heading.
     */
    String NH_SUBMIT_DONE = "nh_submit_done";

    /*****************************************新手教程图库**************************************************/
    String  NH_PICTURE_CLICK_WORKS = "nh_picture_click_works";
}
