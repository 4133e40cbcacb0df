/*
 * Writes SDK debug and error messages to the Android log under one tag, but only after
 * setEnabled(true), since logging starts off. Each message is prefixed with the thread name and id
 * and the calling class, method, file and line, found by reading the current stack.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.util.Log;

/**
 * sdk的日志输出，默认是关闭的。
 */
public final class Logger {
    private static String tag = "EnjoyStatistics";
    private static boolean enabled;
    private static boolean callerInfoEnabled = true;

    /**
     * @param log 日志信息
     */
    public static void logDebug(String log) {
        // The stack walk in buildCallerInfo happens only when logging is enabled.
        if (enabled) {
            Log.d(tag, buildCallerInfo() + log);
        }
    }

    /**
     * 是否开启sdk日志，默认是关闭的。
     * 如果release版本里面，请关闭日志，以提高运行效率。
     *
     * @param value
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String buildCallerInfo() {
        if (!callerInfoEnabled) {
            return "";
        }

        StackTraceElement[] es = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-walk frames, buildCallerInfo and the log method, which lands on
        // the code that called logDebug or logError. This holds only while buildCallerInfo is
        // called directly from those two methods.
        StackTraceElement e = es[4];
        String threadName = Thread.currentThread().getName();

        String fileName = e.getFileName();
        String className = simpleClassName(e.getClassName());
        String methodName = e.getMethodName();
        int lineNumber = e.getLineNumber();

        return "thread：" + threadName + " [" + Thread.currentThread().getId() + "] "
                + " " + className + "." + methodName + " ("
                + fileName + ":" + lineNumber + ")"
                + " ";
    }

    public static void logError(String log) {
        if (enabled) {
            // Error messages add " ：" between the caller prefix and the text; debug messages do
            // not.
            Log.e(tag, buildCallerInfo() + " ：" + log);
        }
    }

    private static String simpleClassName(String clsName) {
        int dotIndex = clsName.lastIndexOf('.');
        if (dotIndex >= 0) {
            // "com.a.B" becomes "B". A nested name such as "Outer$Inner" keeps its "$" part.
            clsName = clsName.substring(dotIndex + 1, clsName.length());
        }
        return clsName;
    }
}
