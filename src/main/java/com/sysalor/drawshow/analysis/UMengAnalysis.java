/*
 * Forwards a named event to the Umeng MobclickAgent through a lazily created singleton, and
 * pageUseCount sends the given string as the event id.
 */
package com.sysalor.drawshow.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMengAnalysis {
    private static UMengAnalysis instance;

    public static UMengAnalysis getInstance() {
        if (instance == null) {
            instance = new UMengAnalysis();
        }
        return instance;
    }

    public void pageUseCount(Context context, String pageName) {
        MobclickAgent.onEvent(context, pageName);
    }
}
