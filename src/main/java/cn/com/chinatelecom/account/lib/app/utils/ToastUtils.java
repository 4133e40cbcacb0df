/*
 * Shows msg as a short toast; Toast needs a Looper thread, normally the main one.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
