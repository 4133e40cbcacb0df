/*
 * Builds a user agent string from a web view's settings and the app's package name.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.webkit.WebSettings;

public final class UserAgentBuilder {
    private UserAgentBuilder() {
    }

    /**
     * The web view's own user agent with the app's package name added, so the login pages know
     * which app opened them.
     */
    public static String build(Context context, WebSettings settings) {
        // A single space joins the parts, e.g. "... Mobile" becomes "... Mobile com.example.app".
        return settings.getUserAgentString() + " " + context.getPackageName();
    }
}
