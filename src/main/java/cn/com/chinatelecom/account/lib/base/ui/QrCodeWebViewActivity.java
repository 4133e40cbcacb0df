/*
 * Shows a web page in a WebView created in code and reports the page's outcome as JSON to the
 * static callbackListener before finishing. The URL comes from the "requestUrl" intent extra, or
 * the built-in default when that is empty. The load goes through messageHandler with message code
 * 100. The page talks back through the JSKitOnClient bridge: chosen result codes or a close
 * request end the activity with the page's JSON, and a back press ends it with a CANCELLED result
 * built here. Links to other hosts are handed to an external ACTION_VIEW intent. onDestroy
 * destroys the WebView and clears the listener.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.lib.app.helper.listener.CtListener;
import cn.com.chinatelecom.account.lib.app.utils.UserAgentBuilder;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtils;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码登录
 */
public class QrCodeWebViewActivity extends Activity {

    /**
     * Thin progress bar added above the content; it is shown and updated while loading and hidden
     * when a page finishes.
     */
    private ProgressBar progressBar;
    private String tag;
    private LinearLayout rootLayout;
    private Intent launchIntent;
    /**
     * Static and shared by all instances; set to null in onDestroy, so results sent after that
     * reach no one.
     */
    public static CtListener callbackListener;
    /**
     * Also decides which links stay in the WebView: only URLs with the same host are loaded in
     * place.
     */
    private String requestUrl;
    private WebView webView;

    /**
     * Starts from the default URL; onCreate replaces it with the intent extra when one is present.
     */
    public QrCodeWebViewActivity() {
        super();
        this.tag = QrCodeWebViewActivity.class.getSimpleName();
        this.rootLayout = null;
        this.launchIntent = null;
        this.requestUrl = "http://auth.example/sdk/wap/about.do";
        this.webView = null;
    }

    /**
     * 重新加载url
     */
    private void loadRequestUrl() {
        // Always sends code 100 with empty post data; the handler uses only the URL.
        this.sendLoadMessage(100, this.requestUrl, "");
    }

    /**
     * 重新加载url
     *
     * @param what        消息码
     * @param loadUrl     请求的url
     * @param postJsonStr 请求的参数
     */
    private void sendLoadMessage(int what, final String loadUrl, final String postJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", loadUrl);
        bundle.putString("postData", postJsonStr);
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = what;
        // sendMessage queues the load instead of running it inline, so it happens after onCreate
        // returns.
        messageHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the creating thread, here
     * the main thread, and loadUrl runs on the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // A message that arrives after onDestroy still finds the destroyed WebView,
                    // because the field is not cleared.
                    if (webView != null) {
                        Bundle data = msg.getData();
                        if (data != null) {
                            // From API 12 the Bundle getter with a default is available; both
                            // branches fall back to the default URL when the key is missing.
                            if (Build.VERSION.SDK_INT >= 12) {
                                webView.loadUrl((data.getString("requestUrl", "http://auth.example/sdk/wap/about.do")));
                            } else {
                                String url = data.getString("requestUrl");
                                webView.loadUrl((url != null ? url : "http://auth.example/sdk/wap/about.do"));
                            }

                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void setupWebView(LinearLayout layout) {
        webView = new WebView(this);
        // 创建进度条
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        try {
            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // FILL_PARENT width and a fixed height of 7 pixels.
            ViewGroup.LayoutParams progressBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 7);
            progressBar.setLayoutParams(progressBarParams);
            ((ViewGroup) layout.getParent()).addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 配置webview属性
        ViewGroup.LayoutParams webViewWidthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(webViewWidthParams);
        layout.addView(webView);

        WebSettings webViewSettings = webView.getSettings();
        // The user agent is built from the activity and the default settings, and must be set
        // before the first load.
        webViewSettings.setUserAgentString(UserAgentBuilder.build(QrCodeWebViewActivity.this, webViewSettings));

        // 禁止HTTPS页面加载HTTP内容
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置解决隐私漏洞
        webViewSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webViewSettings.setAllowFileAccessFromFileURLs(false);
            webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // JavaScript has to be on for the page to call the JSKitOnClient bridge added below.
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setJavaScriptEnabled(true);

        // 添加一个对象, 让JS可以访问该对象的方法, 参数名可自定义
        webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");
        // 移除系统默认注入的接口
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // 设置webView客户端, 加载URL
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: with requestUrl on host h, a link to h opens in the WebView, while a
                // link to another host, or one with no host, goes to an external viewer. Returning
                // true means the WebView never handles a link on its own.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(requestUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            /**
             * 页面完成接收
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden rather than removed, so onProgressChanged can show it again on the next
                // load.
                if (progressBar != null) {
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                }

                super.onPageFinished(view, url);
            }

            // 加载页面出错
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error swaps in the bundled error page from the app assets.
                view.loadUrl("file:///android_asset/ctares/error.html");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 进度改变时更新
             */
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activity和Webview根据加载程度决定进度条的进度大小
                super.onProgressChanged(view, progress);
                // Shown again whenever progress changes, after onPageFinished has hidden it.
                if (progressBar != null) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                    progressBar.postInvalidate();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Only calls the superclass; every exit path in this class ends here.
        super.finish();
    }

    /**
     * 发送返回结果
     *
     * @param jsonStr json字符串
     */
    private void finishWithResult(String jsonStr) {
        // The listener is notified before finish; if jsonStr does not parse, no callback is made
        // but the activity still closes.
        this.sendResult(jsonStr);
        this.finish();
    }

    /**
     * 提示回调
     *
     * @param jsonObject 返回的json字符串
     */
    private void notifyCallback(JSONObject jsonObject) {
        // Read once into a local, so the null check and the call use the same listener.
        CtListener listener = callbackListener;
        if (listener != null && jsonObject != null) {
            listener.onCallBack(jsonObject);
        }
    }

    /**
     * 取消回调
     */
    private void finishWithCancel() {
        // Builds {"result": CANCELLED, "msg": its message} and sends it straight to the listener
        // before finishing.
        JSONObject jsonObj = this.buildResultJson(ErrorMessages.CANCELLED, ErrorMessages.getMessage(ErrorMessages.CANCELLED));
        Message.obtain().obj = jsonObj;
        this.notifyCallback(jsonObj);
        this.finish();
    }

    /**
     * 发送返回结果
     *
     * @param jsonStr json字符串
     */
    private void sendResult(String jsonStr) {
        try {
            // The string is parsed only when a listener exists; a parse error is caught, so
            // nothing is sent.
            if (callbackListener != null) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                this.notifyCallback(jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result code under "result" and the text under "msg"; if a put fails, the object
     * is returned with whatever was added.
     */
    public JSONObject buildResultJson(int resultCode, String resultMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", resultCode);
            jsonObject.put("msg", resultMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onBackPressed() {
        // A back press always ends the page with CANCELLED, even when the WebView has history.
        finishWithCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        launchIntent = getIntent();
        if (this.launchIntent != null) {
            // getStringExtra returns null when the extra is missing, which the empty check below
            // replaces with the default.
            this.requestUrl = launchIntent.getStringExtra("requestUrl");
        }
        if (TextUtils.isEmpty(this.requestUrl)) {
            this.requestUrl = "http://auth.example/sdk/wap/about.do";
        }
        // Runs after setContentView because setupWebView adds the progress bar to the root
        // layout's parent.
        setupWebView(rootLayout);
        loadRequestUrl();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Views are detached and the WebView destroyed before the listener is cleared; any
        // exception here is printed so super.onDestroy still runs.
        try {
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
            synchronized (this) {
                callbackListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * JS类
     */
    class JSKitOnClient {
        /**
         * 获取类名
         */
        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }

        /**
         * 获取客户端初始化数据
         */
        @JavascriptInterface
        public String getClientInitData() {
            // Always returns {"closeEorrorPage":"true"} with the key spelled as written; the empty
            // string is only returned if building the object fails.
            JSONObject dataObj = null;
            try {
                dataObj = new JSONObject();
                dataObj.put("closeEorrorPage", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataObj != null) {
                return dataObj.toString();
            }
            return "";
        }

        /**
         * 执行JSON
         *
         * @param jsonStr json字符串
         */
        @JavascriptInterface
        public void methodWithJsonPara(String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A result of -5000 only shows a toast with its msg, when there is one, and leaves
                // the page open.
                if (-5000 == jsonObj.optInt("result")) {
                    if (!TextUtils.isEmpty(jsonObj.optString("msg"))) {
                        ToastUtils.show(QrCodeWebViewActivity.this, jsonObj.optString("msg"));
                    }
                    return;
                }
                // Result 7008, 7009 or CANCELLED closes the page and passes the raw JSON to the
                // listener. Any other code, or a missing result (read as 0), is ignored; invalid
                // JSON is caught and nothing happens.
                int resultCode = jsonObj.optInt("result");
                if (resultCode == 7008) {
                    finishWithResult(jsonStr);
                } else if (resultCode == 7009) {
                    finishWithResult(jsonStr);
                } else if (resultCode == ErrorMessages.CANCELLED) {
                    finishWithResult(jsonStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 页面请求关闭
         *
         * @param jsonStr json字符串
         */
        @JavascriptInterface
        public void myPageColse(String jsonStr) {
            // Closes the page for any input; the listener is called only if jsonStr parses as a
            // JSON object.
            finishWithResult(jsonStr);
        }

    }
}
