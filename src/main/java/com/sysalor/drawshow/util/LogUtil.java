/*
 * Gives each log level a static tag-and-message method. Callers still evaluate their arguments,
 * such as e.getMessage(), before each call.
 */
package com.sysalor.drawshow.util;

// 日志输出已关闭，所有方法均为空实现
public class LogUtil {

    public static void logVerbose(String tag, Object msg) {
    }

    public static void logDebug(String tag, Object msg) {
    }

    public static void logInfo(String tag, Object msg) {
    }

    public static void logWarn(String tag, Object msg) {
    }

    public static void logError(String tag, Object msg) {
    }

}
