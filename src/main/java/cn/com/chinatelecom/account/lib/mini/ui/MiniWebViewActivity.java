/*
 * Shows a page in a full-screen WebView. The URL comes from the "requestUrl" extra and falls back
 * to a fixed about page when that extra is missing or empty. Links to the start URL's host stay in
 * the WebView, while other links open through an ACTION_VIEW intent. Load errors switch to a
 * bundled error page, and a thin progress bar hides once a page finishes. Page scripts reach the
 * app through JSKitOnClient, which returns device data, the user GUID and network status, and can
 * close the activity.
 */
package cn.com.chinatelecom.account.lib.mini.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtils;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtils;
import cn.com.chinatelecom.account.lib.base.device.DeviceDataHelper;

import java.util.Map;

import org.json.JSONObject;

public class MiniWebViewActivity extends Activity {
	Context activityContext;
	private LinearLayout rootLayout = null;
	private String url = "http://e.189.cn/sdk/wap/about.do";
	private Map<String, String> extraParams = null;
	private WebView webView = null;
	private Intent intent = null;
	private ProgressBar progressBar;

	private void closeActivity() {
		finish();
	}

	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout);
		activityContext = this;

		this.intent = getIntent();
		if (this.intent != null) {
			// getStringExtra returns null when the extra is absent; the empty check below then
			// restores the default URL.
			this.url = this.intent.getStringExtra("requestUrl");
		}
		if (TextUtils.isEmpty(this.url)) {
			this.url = "http://e.189.cn/sdk/wap/about.do";
		}
		setupWebView(rootLayout);

		loadPage();
	}

	public void loadPage() {
		// An empty url loads the default page, and a missing web view does nothing.
		if (this.webView != null && !TextUtils.isEmpty(this.url)) {
			this.webView.loadUrl(this.url);
		} else if (this.webView == null) {
			return;
		} else {
			this.webView.loadUrl("http://e.189.cn/sdk/wap/about.do");
		}
	}

	public void setupWebView(LinearLayout rootLayout) {
		this.webView = new WebView(this);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		try {
			progressBar.setIndeterminate(false);
			progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ctasdk_progress_bar_gradient));
			// A 7 px tall bar is added to the parent of rootLayout, so it sits beside the layout
			// rather than inside it. Any failure here is caught, so the web view is still built.
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
			((ViewGroup) rootLayout.getParent()).addView(progressBar);
		}catch (Exception e){
			e.printStackTrace();
		}

		this.webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.webView.setVerticalScrollBarEnabled(false);
		rootLayout.addView(this.webView);
		WebSettings settings = this.webView.getSettings();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings.setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new JSKitOnClient(),
				"JSKitOnClient");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Some older WebView versions register these interface names by default; removing them
			// keeps them away from page scripts.
			this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
			this.webView.removeJavascriptInterface("accessibility");
			this.webView.removeJavascriptInterface("accessibilityTraversal");
		}
		this.webView.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view,
										int errorCode,
										String description,
										String failingUrl) {
				showErrorPage(view);
			}

			public boolean shouldOverrideUrlLoading(
					WebView view, String requestUrl) {
				// A link whose host matches the start URL's host loads here. A link with a
				// different host or no host, such as tel: or mailto:, goes to an external
				// activity, and a failure to find one is swallowed. Returning true keeps the
				// WebView from navigating on its own.
				String host = Uri.parse(requestUrl).getHost();
				if (host != null && host.equals(Uri.parse(MiniWebViewActivity.this.url).getHost())) {
					view.loadUrl(requestUrl);
				} else {
					try {
						MiniWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			private void showErrorPage(WebView view) {
				try {
					// Skipping when already on an error page stops a failing error page from
					// reloading itself in a loop.
					String url = view.getUrl();
					if (!TextUtils.isEmpty(url)
							&& (url.contains("/mini_error.html") || url
									.contains("/error.html"))) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view
						.loadUrl("file:///android_asset/ctares/mini_error.html");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is hidden here, so it shows from creation until the first page finishes.
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				super.onPageFinished(view, url);
			}
		});
	}

	class JSKitOnClient {
		@JavascriptInterface
		public String getClassName() {
			return "JSKitOnClient";
		}

		@JavascriptInterface
		public String getDeviceData() {
			return DeviceDataHelper.getDeviceData(activityContext);
		}

		@JavascriptInterface
		public void methodWithJsonPara(String jso) {
			try {
				JSONObject json = new JSONObject(jso);
				// A missing or non-numeric result reads as 0 and closes the activity. Only -5000
				// keeps it open, showing msg as a toast when present. Malformed JSON is logged and
				// ignored.
				int result = json.optInt("result");
				if (-5000 != result) {
					closeActivity();
				} else {

					if (!TextUtils.isEmpty(json.optString("msg"))) {
						ToastUtils.show(activityContext, json.optString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public String getUserGUID() {

			return  DeviceInfoUtil.getUserGUID(activityContext);
		}
		@JavascriptInterface
		public String isNetworkAvailable(String jso) {

			// The argument is ignored; the answer is a string, so scripts receive "true" or
			// "false".
			return  NetworkUtils.isNetworkAvailable(activityContext) ? "true" : "false";
		}
		@JavascriptInterface
		public void redirectJs(String jso) {
			closeActivity();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		try {
			// Views are detached before the web view is destroyed; any failure is logged, so
			// super.onDestroy still runs.
			if (this.rootLayout != null) {
				this.rootLayout.removeAllViews();
			}
			/* remove all views from hierarchy */
			if (this.webView != null) {
				this.webView.setVisibility(View.GONE);
				this.webView.removeAllViews();
				this.webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void onBackPressed() {
		// Error pages and pages with no URL close the activity instead of going back, so the user
		// is not returned to the page that failed.
		if (this.webView != null && this.webView.canGoBack()) {
			String pageUrl = this.webView.getUrl();
			if (!TextUtils.isEmpty(pageUrl)) {
				if (!pageUrl.contains("/mini_error.html") && !pageUrl.contains("error.html")) {
					this.webView.goBack();
				} else {
					closeActivity();
				}
			} else {
				closeActivity();
			}
		} else {
			closeActivity();
		}
	}
}
