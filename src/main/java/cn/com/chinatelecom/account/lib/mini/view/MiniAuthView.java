/*
 * Gives the small window's layout a MiniWebView by overriding createWebView, which AuthLayout.init
 * calls. getAuthWebView narrows the return type so callers skip the cast.
 */
package cn.com.chinatelecom.account.lib.mini.view;

import android.app.Activity;

import cn.com.chinatelecom.account.lib.base.view.AuthLayout;
import cn.com.chinatelecom.account.lib.base.view.AuthWebContainer;

/**
 * Content of the small auth window: the auth page's layout with a MiniWebView (init takes the
 * window's MiniController).
 */
public class MiniAuthView extends AuthLayout {

    public MiniAuthView(Activity activity) {
        super(activity);
    }

    @Override
    protected AuthWebContainer createWebView() {
        return new MiniWebView(activity);
    }

    @Override
    public MiniWebView getAuthWebView() {
        // The cast holds because createWebView is the field's only source; before init this
        // returns null.
        return (MiniWebView) super.getAuthWebView();
    }
}
