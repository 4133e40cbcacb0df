/*
 * Builds toasts from a custom layout, placed at the bottom of the screen 50 pixels up, from either
 * a string resource or text. Every makeText overload ends in the constructor, which stores the new
 * Toast in one static field, and show() displays whatever that field holds.
 */
package com.sysalor.drawshow.util;

import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

/**
 * 自定义一个toast，修改显示的下边距
 */
public class ToastUtil {
    /**
     * Shared by all instances, so building a second ToastUtil before calling show() on the first
     * makes both show the second message.
     */
    private static Toast toast;

    public ToastUtil(CharSequence msg, int duration) {
        //获取LayoutInflater实例,然后把自定义的布局文件解析
        LayoutInflater li = LayoutInflater.from(App.getInstance());
        View view = li.inflate(R.layout.layout_toast, null);
        //获取TextView实例，并把要显示的TextView设置到view中
        TextView msgTv = (TextView) view.findViewById(R.id.tv_collectSuccess);
        msgTv.setText(msg);
        //实例化Toast到inflate的view上
        toast = new Toast(App.getInstance());
        toast.setView(view);
        //设置吐司显示的时长
        toast.setDuration(duration);
        //设置吐司显示的位置
        toast.setGravity(Gravity.BOTTOM, 0, 50);
    }

    public static ToastUtil makeText(@StringRes int resId) {
        return makeText(App.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static ToastUtil makeText(@StringRes int resId, int duration) {
        return makeText(App.getInstance().getString(resId), duration);
    }

    public static ToastUtil makeText(CharSequence msg) {
        return makeText(msg, Toast.LENGTH_SHORT);
    }

    public static ToastUtil makeText(CharSequence msg, int duration) {
        return new ToastUtil(msg, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
