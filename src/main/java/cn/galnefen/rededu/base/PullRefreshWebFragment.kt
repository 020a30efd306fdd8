/*
 * Shows a web page in a WebView inside a SmartRefreshLayout, with a progress bar and an optional
 * top bar, while subclasses supply the URLs, the top bar and the load callbacks. createView
 * inflates the layout, then adds the top bar, finds the refresh layout and progress bar,
 * configures and loads the WebView, calls findWebInterface, and registers a connectivity receiver;
 * findWebInterface comes after initWebSettings because addWebInterface needs mWebView. A
 * main-frame load error, a 404 or 500 status, or an error-looking title before Android 6.0
 * switches once to the backup URL. The hasRequestSlaveWebUrl flag also chooses which URL is
 * reloaded after connectivity returns.
 */
package cn.galnefen.rededu.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import cn.galnefen.rededu.MedicalApplication
import cn.galnefen.rededu.R
import cn.galnefen.rededu.config.SettingData
import cn.obvolor.log.CustomLog
import cn.obvolor.web.base.WebLinks
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 加载 web 页面，带下拉刷新功能 Fragment
 *
 * @function 持有 WebView 和下拉刷新布局
 *
 */
abstract class PullRefreshWebFragment : BaseFragment() {

    /**
     * Uses the runtime class, so log lines carry the concrete subclass name rather than this base
     * class name.
     */
    private val TAG = javaClass.simpleName

    private lateinit var rootView: View // Fragment 的根视图
    private lateinit var smartRefreshLayout: SmartRefreshLayout // 下拉刷新 SmartRefreshLayout
    private lateinit var progressBar: ProgressBar  // 进度条
    private lateinit var mWebView: WebView  // WebView
    /**
     * Set only by requestSlaveWebStrategy and never cleared here, so the switch to the backup URL
     * happens at most once per fragment instance; the network receiver also reads it to choose
     * which URL to reload.
     */
    private var hasRequestSlaveWebUrl = false // 是否已经请求过备用 URL
    private lateinit var broadcastReceiver: BroadcastReceiver // 监听网络断开/恢复
    /**
     * Set when a broadcast finds no available network and cleared only by the reload on recovery,
     * so a single reload follows each outage.
     */
    private var networkLost = false // 网络是否曾经断开

    override fun initData() {
    }

    /**
     * Runs at the end of createView, after mWebView exists, so implementations can register
     * JavaScript objects through addWebInterface here.
     */
    abstract fun findWebInterface()

    override fun setListener() {
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CustomLog.i(TAG, "createView()")
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.pull_refresh_web_fragment, container, false)
        addTopView()
        initOtherWidget()
        initWebSettings()
        findWebInterface()

        // 监听网络断开恢复
        initBroadcastReceiver()
        return rootView
    }

    /**
     * 初始化网络监听
     */
    private fun initBroadcastReceiver() {
        // 过滤器
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        //定义一个广播
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //获取联网状态的NetworkInfo对象
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // A null active network or an unavailable one counts as lost; connected broadcasts
                // while networkLost is false do nothing.
                if (networkInfo != null && networkInfo.isAvailable) {
                    //如果之前断网，且当前的网络连接成功并且网络连接可用
                    if (networkLost) {
                        networkLost = false
                        CustomLog.i(TAG,"从断网中恢复，重新加载 web 页面")
                        // Calls the URL providers again on each recovery. Example: the main URL
                        // failed, the backup was loaded, then the network dropped and returned;
                        // the backup is reloaded, not the main URL.
                        mWebView.loadUrl(if (hasRequestSlaveWebUrl) onFetchSlaveWebUrl() else onFetchWebUrl())
                    }
                } else {
                    networkLost = true
                }
            }
        }
        //注册广播
        MedicalApplication.context.registerReceiver(broadcastReceiver, filter)
    }

    /**
     * 调用 Web 页面方法
     * @param script 要在 web 页面执行的脚本
     */
    fun invokeWebAPI(script: String) {
        CustomLog.i(TAG, "invokeWebAPI() | $script")
        // The callback is empty, so any value the script returns is discarded.
        mWebView.evaluateJavascript(script, ValueCallback<String> { })
    }

    /**
     * 添加 JavaScript 接口给 web 使用
     * @param webInterface web 接口
     * @param name web 接口的名称
     */
    fun addWebInterface(webInterface: WebInterface, name:String) {
        // The name is the identifier pages use to reach the object from JavaScript.
        mWebView.addJavascriptInterface(webInterface, name)
    }

    /**
     * 初始化其它的控件
     */
    private fun initOtherWidget() {
        smartRefreshLayout = rootView.findViewById(R.id.web_refresh_layout) as SmartRefreshLayout
        // Pull-to-refresh starts disabled, so the listener below fires only if refresh is enabled
        // elsewhere.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshWeb()
            }
        })

        smartRefreshLayout.setEnableOverScrollDrag(false)  // 取消越界回弹

        progressBar = rootView.findViewById(R.id.web_loading_progress_bar) as ProgressBar // 进度条
    }

    /**
     * 刷新 web 页面
     */
    private fun refreshWeb() {
        onRefreshWeb()
        // Ends the refresh animation as soon as onRefreshWeb returns, reporting success without
        // waiting for any page load to finish.
        smartRefreshLayout.finishRefresh(true)
    }

    private fun addTopView() {
        // When no title view is used, findTopBar is never called and the placeholder layout stays
        // empty.
        if (!isUseTitleView()) {
            return
        }
        CustomLog.i(TAG, "addTopView")
        val topView = findTopBar()
        // 获取 title_view 的根布局
        val webLayout = rootView.findViewById(R.id.title_view_pit_layout) as RelativeLayout
        webLayout.addView(topView)
    }

    /**
     * 初始化 WebSettings
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        mWebView = rootView.findViewById(R.id.refresh_webview)
        // Remote WebView debugging is on only when the app is built with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((mWebView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        val settings = mWebView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true) /* 设置是否可以缩放*/
        settings.setBuiltInZoomControls(true) /* 设置是否显示缩放控件*/
        settings.setDisplayZoomControls(false)
        settings.setTextZoom(100) /* 设置网页字体*/
        settings.setAllowFileAccess(true)
        // File access stays allowed, but pages loaded from file URLs cannot read other file URLs
        // or content from other origins.
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setSavePassword(false)
        settings.domStorageEnabled = true
        // Every load skips the cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        val appCachePath = MedicalApplication.context.getFilesDir()
        // The configured directory name is appended to the files directory path as is, with no
        // separator added.
        settings.setAppCachePath(appCachePath.getAbsolutePath() + SettingData.getInstance().APP_CACHE_DIRNAME)

        val databasePath = MedicalApplication.context.getDir("databases", Context.MODE_PRIVATE)
        settings.setDatabasePath(databasePath.getPath())
        settings.setGeolocationDatabasePath(MedicalApplication.context.getDir("geolocation", Context.MODE_PRIVATE).getPath())
        // 根据需要启用插件功能
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        // Both URLs are read once here; the backup value captured in slaveWebUrl is what all the
        // error callbacks below load.
        val webUrl = onFetchWebUrl()
        // 备用 URL
        val slaveWebUrl = onFetchSlaveWebUrl()
        CustomLog.i(TAG, "webUrl = $webUrl")
        mWebView.loadUrl(webUrl)
        mWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Below 100 the bar shows the value, for example 40; exactly 100 hides it.
                if (newProgress < 100) {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                } else if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // Android 6.0 以下通过页面 title 判断加载是否出错
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // 判断页面 title 是否包含404、500或Error，如果包含则重新请求备用URL地址
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        // Any title containing these substrings counts, so "404 Not Found"
                        // triggers the backup, and so would a normal title containing "5000".
                        requestSlaveWebStrategy(slaveWebUrl)
                    }
                }
            }
        })
        mWebView.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onStartLoadWeb()
            }

            override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
                // If openOutside returns true the URL is not loaded here; otherwise it loads in
                // this same WebView. Returning true in both branches means the WebView never
                // follows a link by itself.
                if (WebLinks.openOutside(webView.context, url)) {
                    return true
                }
                webView.loadUrl(url)
                return true
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                onFinishLoadWeb()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest,error: WebResourceError){
                super.onReceivedError(view, request, error)
                CustomLog.e(TAG, "onReceivedError(), error =${error}")
                CustomLog.i(TAG, "slaveContactWebUrl = $slaveWebUrl | hasRequestSlaveWebUrl = $hasRequestSlaveWebUrl")
                // Only a failure of the main document switches URLs; a failing image or script on
                // the page does not.
                if (request.isForMainFrame) {
                    requestSlaveWebStrategy(slaveWebUrl)
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                CustomLog.e(TAG, "onReceivedSslError(), error =${error!!.toString()}")
                // 证书校验失败时停止加载
                handler.cancel()
            }

            // This callback is used from Android 6.0 on, the versions the title check in
            // onReceivedTitle leaves out.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                val statusCode = errorResponse.getStatusCode()
                CustomLog.i(TAG, "访问 web 服务器出错 statusCode = $statusCode")
                // Only 404 and 500 on the main frame trigger the backup; a 503, or any status on a
                // subresource, is just logged.
                if (request?.isForMainFrame == true && (404 == statusCode || 500 == statusCode)) {
                    requestSlaveWebStrategy(slaveWebUrl)
                }
            }
        })
    }

    /**
     * 判断未访问过备用 URL 的话，则访问
     * @param webUrl 备用 URL 地址
     */
    private fun requestSlaveWebStrategy(webUrl: String) {
        // A later failure, including a failure of the backup itself, loads nothing more, so the
        // two URLs never alternate in a loop.
        if (!hasRequestSlaveWebUrl) {
            CustomLog.i(TAG, "主 URL 请求失败，开始请求从从地址")
            mWebView.loadUrl(webUrl)
            hasRequestSlaveWebUrl = true
        }
    }


    override fun onResume() {
        super.onResume()
        CustomLog.d(TAG, "onResume()")
        // Forwards the fragment's resume and pause to the WebView so it follows the fragment's
        // visibility.
        mWebView.onResume()
    }

    /**
     * 刷新 web 页面
     */
    abstract fun onRefreshWeb()

    override fun onPause() {
        super.onPause()
        CustomLog.d(TAG, "onPause()")
        mWebView.onPause()
    }

    override fun onDestroy() {
        CustomLog.i(TAG, "onDestroy()")
        // Replaces the content with an empty page and clears history before the WebView is
        // detached from its parent and destroyed.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        (mWebView.getParent() as ViewGroup).removeView(mWebView)
        mWebView.destroy()
        // 注销网络监听，避免销毁后继续回调
        MedicalApplication.context.unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * 是否需要 title_view
     * @return true 需要显示，false 否
     */
    abstract fun isUseTitleView(): Boolean
    /**
     * Called only when isUseTitleView returns true; the returned view is added to the title
     * placeholder layout.
     */
    abstract fun findTopBar(): View?
    abstract fun onStartLoadWeb()
    /**
     * Called from onPageFinished, and onStartLoadWeb from onPageStarted, for every page load,
     * including backup, recovery and in-page link loads.
     */
    abstract fun onFinishLoadWeb()
    /**
     * Called during setup and again on each network recovery, so it may run more than once.
     */
    abstract fun onFetchWebUrl(): String
    /**
     * Called during setup, where the value is kept for the error callbacks, and again on recovery
     * when the backup is in use.
     */
    abstract fun onFetchSlaveWebUrl(): String
}
