/*
 * Shows a feedback web page in an embedded WebView under a titled bar with a back button. onCreate
 * runs four steps in order: initWidget reads the intent extras and finds the view, initWebSettings
 * configures it, loadUrl builds the address and starts loading, and initWebClient then attaches
 * the page and chrome callbacks. The url and webView fields carry state between these steps and
 * into the lifecycle and back-key handlers. Each lifecycle override also reports begin or end
 * events to the NBS tracing calls around its call to super.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.log.CustomLog;
import cn.obvolor.web.base.WebLinks;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@NBSInstrumented
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FeedBackActivity";
    /**
     * Intent extra key for the title bar text; initWidget reads it through the literal
     * "TITLE_NAME", which has the same value.
     */
    public static final String TITLE_NAME = "TITLE_NAME";
    /**
     * Intent extra key whose value, when non-empty, replaces the whole built feedback address in
     * loadUrl.
     */
    public static String URL = "URL";
    public NBSTraceUnit _nbs_trace;
    /**
     * Address taken from the intent; null or empty means the built feedback URL is loaded instead.
     */
    private String url;
    private WebView webView;

    @Override // cn.galnefen.rededu.base.BaseActivity
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the last setup step, so the timing
        // covers the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        CustomLog.i(TAG, "onCreate()");
        // initWidget must run first because every later step uses the webView field it assigns.
        initWidget();
        initWebSettings();
        loadUrl();
        initWebClient();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initWidget() {
        CustomLog.i(TAG, "initWidget()");
        // The cast assumes the layout's feed_back_webview element is the SDK WebView, not the
        // platform one.
        this.webView = (WebView) findViewById(R.id.feed_back_webview);
        String title = getIntent().getStringExtra("TITLE_NAME");
        this.url = getIntent().getStringExtra(URL);
        getTitleBar().setTitle(title);
        getTitleBar().enableBack();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebSettings() {
        CustomLog.i(TAG, "initWebSettings()");
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        // A text zoom of 100 keeps page text at its declared size whatever the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(2);
        webSettings.setSavePassword(false);
    }

    private void loadUrl() {
        CustomLog.i(TAG, "loadUrl()");
        String id = AccountManager.getInstance(getApplicationContext()).getAccountInfo().getNube();
        String name = AccountManager.getInstance(getApplicationContext()).getAccountInfo().getNickName();
        String deviceName = Build.MODEL;
        // Spaces in the model name become hyphens so the value can sit in a query string
        // unencoded; for example "Pixel 4" becomes "Pixel-4".
        if (deviceName.contains(" ")) {
            deviceName = deviceName.replaceAll(" ", "-");
        }
        String systemVersion = Build.VERSION.RELEASE;
        // Seconds since the epoch, found by integer division; for example 1234567 ms gives "1234".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        CustomLog.d(TAG, "accountId=" + id + " accountName=" + name + " deviceName=" + deviceName + " systemVersion=" + systemVersion);
        // With model "Pixel-4", release "13" and timestamp "1234", this yields
        // "?nube=<id>&terminalType=Android&system=Pixel-4_13&timeStamp=1234", where model and
        // release are joined by an underscore.
        String requestParameter = "?nube=" + id + "&terminalType=Android&system=" + deviceName + "_" + systemVersion + "&timeStamp=" + timeStamp;
        String loadUrl = SettingData.getInstance().feedbackUrl;
        // A null or empty configured address falls back to the built-in one, which is stored back
        // in the shared settings so later readers get the same value.
        if (loadUrl == null || "".equals(loadUrl)) {
            loadUrl = "http://feedback.example:36051/userFeedback/index.html";
            SettingData.getInstance().feedbackUrl = loadUrl;
        }
        String loadUrl2 = loadUrl + requestParameter;
        CustomLog.d(TAG, "loadUrl=" + loadUrl2);
        String myUrl = loadUrl2;
        // An address supplied by the caller wins completely, so the account and device parameters
        // are not appended to it.
        if (!TextUtils.isEmpty(this.url)) {
            myUrl = this.url;
        }
        this.webView.loadUrl(myUrl);
    }

    private void initWebClient() {
        CustomLog.i(TAG, "initWebClient()");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // com.tencent.smtt.sdk.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CustomLog.d(FeedBackActivity.TAG, "shouldOverrideUrlLoading(), url =" + url);
                if (WebLinks.openOutside(view.getContext(), url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override // com.tencent.smtt.sdk.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CustomLog.d(FeedBackActivity.TAG, "onPageStarted(), url =" + url);
                super.onPageStarted(view, url, favicon);
                // A loading dialog is shown for each page start and removed by onPageFinished or
                // onReceivedError.
                FeedBackActivity.this.showLoadingView(FeedBackActivity.this.getString(R.string.data_loading), new DialogInterface.OnCancelListener() {
                    @Override // android.content.DialogInterface.OnCancelListener
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only dismisses the dialog and shows a toast; nothing in this
                        // listener acts on the WebView.
                        dialog.dismiss();
                        CustomToast.show(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.cancel_load), 1);
                    }
                });
            }

            @Override // com.tencent.smtt.sdk.WebViewClient
            public void onPageFinished(WebView view, String url) {
                CustomLog.d(FeedBackActivity.TAG, "onPageFinished(), url =" + url);
                super.onPageFinished(view, url);
                FeedBackActivity.this.removeLoadingView();
            }

            @Override // com.tencent.smtt.sdk.WebViewClient
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The loading dialog is removed before the toast so a failed load does not leave
                // it on screen.
                FeedBackActivity.this.removeLoadingView();
                CustomLog.e(FeedBackActivity.TAG, "onReceivedError(), error =" + error.toString());
                CustomToast.show(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.please_check_web), 1);
            }

            @Override // com.tencent.smtt.sdk.WebViewClient
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                CustomLog.e(FeedBackActivity.TAG, "onReceivedSslError(), error =" + sslError.toString());
                // Refuse pages whose certificate could not be verified
                sslErrorHandler.cancel();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // com.tencent.smtt.sdk.WebChromeClient
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override // com.tencent.smtt.sdk.WebChromeClient
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override // com.tencent.smtt.sdk.WebChromeClient
            public void onReceivedTitle(WebView view, String title) {
                CustomLog.d(FeedBackActivity.TAG, "onReceivedTitle(), title = " + title);
                super.onReceivedTitle(view, title);
            }
        });
        // The cookie sync manager must be created before getInstance is called on it.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override // android.app.Activity
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        CustomLog.i(TAG, "onResume()");
        // The WebView pause and resume calls run only on API level 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        CustomLog.i(TAG, "onPause()");
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        CustomLog.i(TAG, "onDestroy()");
        if (this.webView != null) {
            // Loading an empty page, clearing history, detaching from the parent and only then
            // destroying releases the view in order.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            // Clearing the field makes the null check above skip this block if onDestroy runs
            // again.
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        view.getId();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Key code 4 is the Back key: it first steps back through the WebView history and falls
        // through to the default Activity handling only when there is nothing to go back to.
        if (keyCode == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override // android.app.Activity
    protected void onStart() {
        // The state monitor is told about the start before super.onStart, matching the stop report
        // in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override // android.app.Activity
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
