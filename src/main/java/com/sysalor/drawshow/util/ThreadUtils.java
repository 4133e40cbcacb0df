/*
 * Sends a Runnable either to the main thread through a Handler on the main looper or to a
 * background pool. Because the pool's queue is unbounded, tasks wait behind its two core threads
 * rather than starting new ones.
 */
package com.sysalor.drawshow.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnSubThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
