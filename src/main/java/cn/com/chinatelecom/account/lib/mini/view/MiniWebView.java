/*
 * An AuthWebContainer that adds nothing, so it gets the same web settings and in-view navigation.
 */
package cn.com.chinatelecom.account.lib.mini.view;

import android.content.Context;

import cn.com.chinatelecom.account.lib.base.view.AuthWebContainer;

/**
 * The web view of the small auth window.
 */
public class MiniWebView extends AuthWebContainer {

    public MiniWebView(Context context) {
        super(context);
    }
}
