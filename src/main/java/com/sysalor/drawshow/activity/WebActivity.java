/*
 * Shows a page in a WebView on a screen with a toolbar and pull-to-refresh. start packs the url,
 * title and caller's page name into the intent; onCreate binds the views, and initViews reads
 * those extras, sets up the WebView and loads the url. A swipe reloads the same url and the
 * finished page stops the spinner. The menu shares title and url as text, and onDestroy clears the
 * app's WebView cookies.
 */
package com.sysalor.drawshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.interfaces.KeyboardLayoutHelper;

public class WebActivity extends BaseAppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.web_view)
    WebView            webview;
    @BindView(R.id.sl_web_view)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.web_toolbar)
    Toolbar            toolbar;

    private String title;
    /**
     * Replaced by the intent extra in initViews; onRefresh reloads this value, so a swipe returns
     * to the first page rather than reloading wherever the user has navigated.
     */
    private String url = "";

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        swipeRefreshLayout.setOnRefreshListener(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // getSupportActionBar returns the toolbar here only because it was installed as the action
        // bar just above.
        getSupportActionBar().setTitle(title);
        configureWebView(webview, false);
        webview.loadUrl(url);
    }

    /**
     * CookieSyncManager.createInstance has to run before getInstance; removeAllCookie wipes every
     * cookie in the app's WebView store, not only this page's, and sync flushes the change.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void start(BaseAppCompatActivity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("prePageName", activity.currentPageName);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    protected void configureWebView(WebView webView, boolean noCache) {
        // With the flag false, as initViews passes, caching is turned off so every load and swipe
        // fetches from the network.
        if (!noCache) webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 19)
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh spinner when any page load finishes, the first one
                // included.
                stopRefresh();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    public void stopRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_web);
        KeyboardLayoutHelper.attach(this).install();
        // Binding must follow setContentView and precede initViews, which uses the bound views at
        // once.
        ButterKnife.bind(this);
        currentPageName = getString(R.string.pagename_web);
        showDrawer = false;
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCookies(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            builder.setType("text/plain");
            // The share text is the app-name line followed directly by the title and then the url.
            // App.inChina picks the name.
            builder.setText((App.inChina ? "角虫绘图\n" : "DrawShow\n") + title + url);
            // With title "Help" and url "u", the text's last line reads "Helpu"; the subject is
            // the app name alone.
            builder.setSubject(App.inChina ? "角虫绘图" : "DrawShow");
            startActivity(Intent.createChooser(builder.getIntent(), getString(R.string.share)));
        }
        // super is called for every item, the share item included, so base-class menu handling
        // still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        webview.loadUrl(url);
    }
}
