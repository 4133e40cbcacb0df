/*
 * Hosts the mini authorization flow in a dialog-sized window. onCreate builds a MiniController and
 * a MiniAuthView, sizes the window from the orientation, loads the controller's auth URL into the
 * view's web view, then attaches a WebViewBridge and a local-broadcast receiver to that web view.
 * The window is resized on every configuration change, and the new size is handed to the
 * controller. The static contentView carries the view's content from one instance to the next and
 * is cleared in onDestroy. Back presses either move between pages or end the flow through the
 * controller with CANCELLED.
 */
package cn.com.chinatelecom.account.lib.mini.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.chinatelecom.account.lib.app.helper.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessages;
import cn.com.chinatelecom.account.lib.base.manager.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.base.manager.WebViewBridge;
import cn.com.chinatelecom.account.lib.mini.controller.MiniController;
import cn.com.chinatelecom.account.lib.mini.view.MiniAuthView;
import cn.com.chinatelecom.account.lib.mini.view.MiniWebView;

public class MiniAuthActivity extends Activity {

	private final static String TAG = "MiniAuthActivity";

	private MiniController controller;

	private MiniAuthView authView = null;

	private MiniWebView webView = null;

	/**
	 * Minimum height in dp the portrait window aims for; adjustRatio compares it with the screen
	 * height in dp.
	 */
	private double designHeight = 322.0;

	private static double portraitHeightRatio = 0.48;

	private static double portraitWidthRatio = 0.8;

	private static double landscapeHeightRatio = 0.85;

	private static double landscapeWidthRatio = 0.45;

	private WebViewBridge dataCollector = null;

	private boolean initSuccess = true;

	private String currentUrl;

	private CanGetmobileReceiver mobileReceiver;

	private Context context;

	private String loginMode = "autoLogin";

	public static String contentView;

	Point windowSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The controller must exist before resizeWindow, which passes the computed size to it, and
		// before setupWebView, which hands it to the view.
		controller = new MiniController(this);
		authView = new MiniAuthView(this);
		setContentView(authView);

		windowSize = new Point();
		// Portrait is the fallback when reading the configuration fails, so the window still gets
		// portrait sizing.
		int orientation = Configuration.ORIENTATION_PORTRAIT;
		try {
			orientation = getResources().getConfiguration()
					.orientation;
		} catch (Exception e) {
			e.printStackTrace();
		}
		resizeWindow(orientation);

		setupWebView();

		// Loading needs the web view that setupWebView fetched; initReceivers then attaches the
		// bridge and the receiver to that same web view.
		loadInitialUrl();

		initReceivers();
	}

	/**
	 * Returns the larger of the given ratio and the ratio needed to show
	 * designHeight dp on the current screen.
	 */
	private double adjustRatio(double k) {
		double k1 = k;
		try {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			// Height in dp, truncated to an int; a zero result returns k unchanged instead of
			// dividing by zero.
			int screenHeight = (int) (localDisplayMetrics.heightPixels / localDisplayMetrics.density);
			if (screenHeight == 0){
				return k;
			}
			// Example: a 640 dp screen gives 322/640 ≈ 0.503, which is above 0.48, so 0.503 is
			// returned; an 800 dp screen gives ≈ 0.40, so 0.48 is kept.
			k1 = designHeight / screenHeight;
			if (k1 - k > 0.0) {
				k1 = k1;
			} else if (k1 < k) {
				k1 = k;
			} else if (k1 == k) {
				return k1;
			} else {
				k1 = k;
			}
		} catch (Exception e) {
			// On failure, k1 keeps either k or the last ratio computed.
			e.printStackTrace();
		}
		return k1;
	}

	private void setupWebView() {
		// contentView is whatever an earlier instance stored; it is null on first launch or after
		// onDestroy.
		this.authView.init(this.controller, MiniAuthActivity.contentView);
		this.webView = this.authView.getAuthWebView();
	}

	private void resizeWindow(int orientation) {
		Window win = getWindow();
		if (win == null){
			return;
		}
		WindowManager.LayoutParams p = getWindow().getAttributes();

		 Point sPoint = DeviceInfoUtil.getScreenPoint(this);

		// Example in portrait on a 1080x2340 px screen with ratio 0.48: height is 2340*0.48 = 1123
		// px and width is 1080*0.8 = 864 px. Other orientations keep the current attribute size
		// but still report it.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			p.height = (int) (sPoint.y * landscapeHeightRatio);
			p.width = (int) (sPoint.x * landscapeWidthRatio);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			p.height = (int) (sPoint.y * adjustRatio(portraitHeightRatio));
			p.width = (int) (sPoint.x * portraitWidthRatio);
		}
		if(windowSize==null){
			windowSize = new Point();
		}
		windowSize.y = p.height;
		windowSize.x = p.width;
		// The controller receives the size before it is applied to the window.
		controller.setWindowSize(windowSize);
		win.setAttributes(p);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			deliverActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes a picked file back to the web chrome client (10000: legacy chooser, 10001: Android 5+ chooser).
	 */
	private void deliverActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
        Uri result;
        
		// A cancelled pick or a missing intent sends null, so the chrome client's pending callback
		// still gets an answer.
		if (requestCode == 10000) {
            
            if (data != null && resultCode == RESULT_OK) {
				
                result = data.getData();
            } else {
                result = null;
            }
			this.authView.getAuthWebChromeClient().receiveData(result);
		} else if (requestCode == 10001) {

			if (data != null && resultCode == RESULT_OK) {

				result = data.getData();
			} else {
				result = null;
			}
			this.authView.getAuthWebChromeClient().receiveDataFor5(result);
		}
	}
	
	/**
	 * 执行与原生交互
	 */
    private void initReceivers() {

		// The bridge is created only on API 21+ and only when the web view exists; onDestroy
		// detaches it under the same API check. A failure sets initSuccess to false without
		// stopping the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (this.context != null && this.webView != null) {
				try {
					this.dataCollector = new WebViewBridge();
					this.dataCollector.attach(this.context, this, this.webView);
				} catch (Throwable e) {
					this.initSuccess = false;
					e.printStackTrace();
				}
			}
		}
		// Stored for the next instance's setupWebView.
		MiniAuthActivity.contentView = authView.getContView();

		if (this.context != null) {
			try {
				// The receiver gets this web view and activity and listens on the app-local
				// action; onDestroy unregisters it.
				mobileReceiver = new CanGetmobileReceiver(webView, MiniAuthActivity.this);
				IntentFilter filter = new IntentFilter("com_cangetmobile_receiver_action");
				LocalBroadcastManager.getInstance(this.context).registerReceiver(mobileReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void loadInitialUrl() {
		
		// The URL is written back to the controller and kept in currentUrl, which onBackPressed
		// reloads when leaving error or other-mode pages.
		this.currentUrl = this.controller.getAuthUrl();
		this.controller.setAuthUrl(this.currentUrl);
		this.webView.loadUrl(this.currentUrl);
	}

	public void onBackPressed() {
		if (this.webView != null && this.webView.canGoBack()) {
			String url = this.webView.getUrl();
			if (url == null) {
				return;
			}
			// flag holds when a source type other than "mm" is set, together with a preset account
			// and a preset token.
			boolean flag = !TextUtils.isEmpty(SdkConfig.getSourceType()) && !SdkConfig.getSourceType().equals("mm")
					&& !TextUtils.isEmpty(SdkConfig.getPresetAccount()) && !TextUtils.isEmpty(SdkConfig.getPresetToken());
			// In each branch, an error page or another mode's page reloads currentUrl, the mode's
			// own start page falls through to cancel, and any other page goes back in history.
			if (flag) {
				if (url.contains("/mini_error.html")) {
					this.webView.loadUrl(this.currentUrl);
					return;
				}
				if (url.contains(this.currentUrl)||url.contains("/mini_auto_login.html")) {

				} else {
					this.webView.goBack();
					return;
				}
			} else if (TextUtils.equals(this.loginMode, "autoLogin")) {
				if (url.contains("/mini_error.html") || url.contains("/mini_login.html")
						|| url.contains("/mini_sms_login.html")) {
					this.webView.loadUrl(this.currentUrl);
					return;
				}
				if (url.contains("/mini_auto_login.html")) {

				} else {
					this.webView.goBack();
					return;
				}
			} else if (TextUtils.equals(this.loginMode, "smsLogin") || TextUtils.equals(this.loginMode, "accountLogin")){
				if (url.contains("/mini_error.html") || url.contains("/mini_auto_login.html")) {
					this.webView.loadUrl(this.currentUrl);
					return;
				}
				if (url.contains("/mini_sms_login.html") || url.contains("/mini_login.html")) {

				} else {
					this.webView.goBack();
					return;
				}
			} else {
				// An unrecognised loginMode leaves the press unhandled, so the activity stays
				// open.
				return;
			}
		}
		// Reached when the web view cannot go back or shows the mode's start page; the controller
		// ends the flow with CANCELLED.
		this.controller.finishWithCode(ErrorMessages.CANCELLED);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Resizing before the superclass call recomputes the window with the landscape or portrait
		// ratios for the new orientation.
		resizeWindow(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	private void releaseViews() {
		/* remove all views from hierarchy */
		if (this.authView != null)
			this.authView.removeAllViews();
		if (this.webView != null) {
			this.webView.setVisibility(View.GONE);
			this.webView.removeAllViews();
			this.webView.destroy();
		}
	}

	protected void onDestroy() {
		releaseViews();

		 // Clearing the listeners drops SdkConfig's callbacks for this flow.
		 SdkConfig.setLoginListener(null);
		 SdkConfig.setResultListener(null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dataCollector != null) {
			try {
				dataCollector.detach();
				this.dataCollector = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		 try {
			 if (this.context != null && mobileReceiver != null) {
				 LocalBroadcastManager.getInstance(this.context).unregisterReceiver(mobileReceiver);
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		// Cleared last, so the next launch starts without stale content.
		MiniAuthActivity.contentView = null;
		super.onDestroy();
	}
}
