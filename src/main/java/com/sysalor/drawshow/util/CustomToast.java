/*
 * Shows toasts built from the toast_view layout, with the message placed in txt_content, near the
 * bottom of the screen. Every constructor and factory call replaces one static Toast, so show() on
 * any instance shows whichever toast was built last. On API 24 and 25, a static block looks up
 * Toast's private mTN and mHandler fields by reflection. show() then swaps that handler for
 * ToastHandler, which passes messages to the original handler but drops exceptions thrown while
 * they are dispatched.
 */
package com.sysalor.drawshow.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

import java.lang.reflect.Field;

/**
 * 自定义Android Toast
 */
public class CustomToast {

    /**
     * Shared by all instances, this holds the toast from the latest construction.
     */
    @SuppressLint("StaticFieldLeak")
    private static Toast toast;

    /**
     * Both reflected fields stay null on other API levels or if the lookup fails, and
     * hookToastHandler then fails quietly inside its catch.
     */
    private static Field tnField;

    private static Field handlerField;

    static {
        // 如果是Android 7.x的机器进行反射处理
        try {
            // Reflection is limited to API 24 and 25, the same versions that show() checks.
            if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("InflateParams")
    public CustomToast(CharSequence text, int duration) {
        View layout = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_view, null);
        TextView txtContent = layout.findViewById(R.id.txt_content);
        txtContent.setText(text);
        // Built on the application instance rather than an activity. Gravity BOTTOM with a
        // 50-pixel y offset lifts the toast off the bottom edge.
        toast = new Toast(App.getInstance());
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
    }

    private static void hookToastHandler(Toast toast) {
        try {
            // Any reflection failure leaves the toast's handler as it was, and the toast is still
            // shown.
            Object mTN = tnField.get(toast);
            Handler mHandler = (Handler) handlerField.get(mTN);
            // 用ToastHandler替换真正的Toast显示项
            handlerField.set(mTN, new ToastHandler(mHandler));
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates a short-duration toast from a string resource.
     */
    public static CustomToast makeTextRes(int resourceId) {
        return new CustomToast(App.getInstance().getString(resourceId), Toast.LENGTH_SHORT);
    }

    public static CustomToast makeTextResDuration(int resourceId, int duration) {
        return new CustomToast(App.getInstance().getString(resourceId), duration);
    }

    public static CustomToast makeText(CharSequence text) {
        return new CustomToast(text, Toast.LENGTH_SHORT);
    }

    public static CustomToast makeTextDuration(CharSequence text, int duration) {
        return new CustomToast(text, duration);
    }

    public void show() {
        if (toast != null) {
            int version = Build.VERSION.SDK_INT;
            // 7.x的版本进行反射处理
            if (version == 24 || version == 25) {
                hookToastHandler(toast);
            }
            toast.show();
        }
    }

    // 包含真正toast显示项Handler的代理子类
    private static class ToastHandler extends Handler {

        // 成员变量为真正的Handler对象
        private Handler target;

        // 参数为Handler参数的构造方法，方便替换Handler变量
        ToastHandler(Handler target) {
            // target keeps the original handler so normal message handling still takes place.
            this.target = target;
        }

        // 吞掉分发消息时的异常
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Exceptions from the wrapped handling are dropped here instead of reaching the
                // thread that runs this handler.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        // 真正的handler，正常的操作
        @Override
        public void handleMessage(Message msg) {
            // Passes the message to the original handler's own handling.
            target.handleMessage(msg);
        }
    }

}
