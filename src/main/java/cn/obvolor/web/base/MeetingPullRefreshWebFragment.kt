/*
 * Hosts a web page in a WebView inside a pull-to-refresh layout, with an optional title bar above
 * it. onCreateView inflates the layout and then runs fixed steps in order: add the subclass's
 * title bar, wire the refresh layout and progress bar, configure the WebView and start loading,
 * and finally let the subclass register JavaScript bridges. Subclasses supply the URL, title bar,
 * refresh action and bridges through the abstract hooks. They reach the page through invokeWebAPI
 * and addWebInterface. The lifecycle overrides pass pause and resume to the WebView and tear it
 * down when the view is destroyed.
 */
package cn.obvolor.web.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.web.invite.MeetingWebInterface
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 支持下拉刷新的Fragment
 */
abstract class MeetingPullRefreshWebFragment : Fragment() {
    /**
     * Uses the runtime class, so log lines carry the concrete subclass name rather than this base
     * class.
     */
    private val TAG = javaClass.simpleName
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Set in onCreateView, and every view lookup goes through it, so each init helper must run
     * after inflation.
     */
    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CustomLog.i(TAG, "createView()")
        // Uses attachToRoot false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.meeting_pull_refresh_web_fragment, container, false)
        addTopView()
        initOtherWidget()
        initWebSettings()
        // Runs last because bridges need webView, which initWebSettings assigns. Calling
        // addWebInterface before that point throws UninitializedPropertyAccessException on the
        // lateinit property.
        findWebInterface()
        return rootView
    }

    /**
     * 查找Fragment所依赖的webView的接口
     */
    abstract fun findWebInterface()

    /**
     * 通过[WebView.evaluateJavascript]调用H5的js方法
     *
     * @param script js方法
     */
    fun invokeWebAPI(script: String) {
        CustomLog.i(TAG, "script = $script")
        // Evaluation runs asynchronously, and its result string is passed to this callback, which
        // does nothing with it.
        webView.evaluateJavascript(script) {
            //TODO 暂不需要处理返回值
        }
    }

    /**
     * 为此Fragment关联的Web添加一个javascript的代码桥
     *
     * @param webInterface JS代码桥
     * @param name 代码桥名称
     */
    fun addWebInterface(webInterface: MeetingWebInterface, name: String) {
        // The name becomes the global object that page scripts use to call into webInterface.
        webView.addJavascriptInterface(webInterface, name)
    }

    /**
     * 其他控件的初始化
     */
    private fun initOtherWidget() {
        smartRefreshLayout = rootView.findViewById(R.id.meeting_web_refresh_layout)
        // Every completed pull gesture calls refreshWeb.
        smartRefreshLayout.setOnRefreshListener {
            refreshWeb()
        }

        progressBar = rootView.findViewById(R.id.meeting_web_loading_progress_bar)
    }

    /**
     * 正式刷新web、Fragment
     */
    private fun refreshWeb() {
        onRefreshWeb()
        // Called as soon as onRefreshWeb returns, so the spinner closes and is marked successful
        // even if the page is still reloading.
        smartRefreshLayout.finishRefresh(true)
    }

    /**
     * 添加头部的标题栏
     */
    private fun addTopView() {
        // When the subclass returns false, the title placeholder layout stays empty.
        if (!isUseTitleView()) {
            return
        }
        CustomLog.i(TAG, "addTopView")
        val topViewRelativeLayout = findTopBar()
        // The subclass-supplied bar is added as a child of the placeholder layout reserved in the
        // inflated layout.
        rootView.findViewById<RelativeLayout>(R.id.meeting_title_view_pit_layout)
            .addView(topViewRelativeLayout)
    }

    /**
     * Web的设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        webView = rootView.findViewById(R.id.meeting_refresh_webview)
        val settings = webView.settings
        // 启用JavaScript
        settings.javaScriptEnabled = true
        // 允许JavaScript执行window.open()
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置布局
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // 页面自适应手机屏幕
        settings.useWideViewPort = true
        //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true
        // 支持缩放
        settings.setSupportZoom(true)
        // 开启内核提供的缩放功能
        settings.builtInZoomControls = true
        // 隐藏默认的缩放按钮
        settings.displayZoomControls = false
        //设置文本的缩放倍数
        settings.textZoom = 100
        //允许访问文件
        settings.allowFileAccess = true
        //不允许通过file url加载的Javascript读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false)
        //不允许通过file url加载的Javascript访问任意来源
        settings.setAllowUniversalAccessFromFileURLs(false)
        // 启用应用缓存
        settings.setAppCacheEnabled(true)
        // 启用数据库存储
        settings.databaseEnabled = true
        //不保存用户输入的密码
        settings.savePassword = false
        //开启 DOM storage API 功能
        settings.domStorageEnabled = true
        // With LOAD_CACHE_ELSE_NETWORK, cached resources are used even when expired, and the
        // network is hit only for resources missing from the cache.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        /*
         * setGeolocationEnabled 启用地理定位
         */
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // 插件在需要时启用
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        // The app cache goes to a webcache folder under the app's private files directory.
        val appCachePath = context?.filesDir?.absolutePath
        settings.setAppCachePath("$appCachePath/webcache")
        // getDir creates the folder if it does not exist, with access limited to this app.
        val databasePath = context?.getDir("databases", Context.MODE_PRIVATE)?.path
        settings.setDatabasePath(databasePath)
        val geoDatabasePath = context?.getDir("geolocation", Context.MODE_PRIVATE)?.path
        settings.setGeolocationDatabasePath(geoDatabasePath)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND

        // 加载URL
        val webUrl = onFetchWebUrl()
        CustomLog.i(TAG, "webUrl = $webUrl")
        webView.loadUrl(webUrl)
        // 设置WebChromeClient监听 获取加载进度
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // A value of 40 shows the bar at 40. A value of 100 hides it. Values above 100
                // match neither branch and leave the bar unchanged.
                if (newProgress < 100) {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                } else if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }
        // 页面加载回调
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                CustomLog.d(TAG, "onPageFinished(), url =${url!!}")
                super.onPageFinished(view, url)
            }

            // Returning true in both branches tells the WebView the app has handled the navigation
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Web navigations stay inside this WebView; other schemes go to the system.
                if (WebLinks.openOutside(view.context, url)) {
                    return true
                }
                // Reloads the same URL in this view, so links open in place instead of in another
                // browser.
                view.loadUrl(url)
                return true
            }

            /**
             * 加载异常错误
             * @param view WebView
             * @param request WebResourceRequest
             * @param error WebResourceError
             */
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                super.onReceivedError(view, request, error)
                // Only logs. The WebView shows whatever its default error handling produces.
                CustomLog.e(TAG, "onReceivedError(), error =$error")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?,
            ) {
                // cancel aborts the request, so the load never proceeds past a certificate error.
                CustomLog.e(TAG, "onReceivedSslError(), error =${error!!}")
                // 证书校验失败时取消加载
                handler.cancel()
            }
        }
    }

    /**
     * 查询顶部的标题栏
     */
    abstract fun findTopBar(): View?

    /**
     * 获取web的地址
     *
     * @return Web地址
     */
    abstract fun onFetchWebUrl(): String

    /**
     * 刷新时的动作
     */
    abstract fun onRefreshWeb()

    /**
     * 是否有顶部的标题栏
     *
     * @return 是否有顶部的标题栏
     */
    abstract fun isUseTitleView(): Boolean

    override fun onResume() {
        super.onResume()
        CustomLog.d(TAG, "onResume()")
        // Resumes WebView processing that onPause suspended, matching the fragment's visibility.
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        CustomLog.d(TAG, "onPause()")
        // Pauses the WebView while the fragment is not in the foreground.
        webView.onPause()
    }

    override fun onDestroyView() {
        CustomLog.i(TAG, "onDestroyView()")
        // Loads a blank document and clears history, so the old page stops and no back entries
        // remain before teardown.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()

        ((webView.parent) as ViewGroup).removeView(webView)
        // Destroyed only after removal from its parent, because a WebView should be detached
        // before destroy.
        webView.destroy()
        // The superclass call comes after cleanup, while webView is still reachable.
        super.onDestroyView()
    }

    /**
     * Only logs. The WebView has already been destroyed in onDestroyView.
     */
    override fun onDestroy() {
        CustomLog.i(TAG, "onDestroy()")
        super.onDestroy()
    }
}
