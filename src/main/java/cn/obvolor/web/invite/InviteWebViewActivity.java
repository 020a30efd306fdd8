/*
 * Hosts a meeting invite page in a WebView and connects it to the current meeting session.
 * onCreate reads session values from MeetingManager, sets up the WebView, loads the invite URL and
 * registers a JavaScript interface. When the first good page load finishes, initJs passes a
 * user-info JSON to the page's SDK init function. The page then calls back to fetch user info, ask
 * for stored contacts, write logs, cancel, or submit account ids to invite. If the primary URL
 * reports an error, the slave URL is loaded once; webloadFailed makes the failed load's finish
 * event skip init, so init runs only for the fallback page.
 */
package cn.obvolor.web.invite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.obvolor.datacenter.meetingmanage.ModifyMeetingInviters;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.jmeetingsdk.BaseActivity;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.util.CustomToast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *邀请 约人
 */
@NBSInstrumented
public class InviteWebViewActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private final String TAG = InviteWebViewActivity.class.getSimpleName();
    //JS 接口名称
    private final String WEB_INTERFACE = "MeetingInviteAddressBookViewInterface";
    /**
     * Gets the invite page, the JavaScript bridge and every call into the page's
     * MeetingInviteAddressBookViewSDK object.
     */
    private WebView webView;
    private LinearLayout container;
    /**
     * Starts empty in onCreate; each element's account id is copied into the parList array of the
     * user-info JSON.
     */
    private List<Person> participators;

    private boolean isCreateView = true;//在界面创建时调用JS的方法，true执行，false不执行init方法

    private SharedPreferences sp;

    private int meetingId;//会议号(纯数字)
    private String token = "";//token
    private String nube = "";//当前用户的Id
    private String nickName = "";//当前用户
    private String headUrl = "";//用户头像
    private String workId;//个人工号
    private String accountId = "";//账号唯一标识
    private String accountName = "";//账号名称

    /**
     * Set to an empty string in onCreate and sent to the page as meetingBaseUrl.
     */
    private String meetingBaseUrl = "";
    private String version;//版本号

    /**
     * Primary and slave JEC URLs from MeetingManager, sent to the page as jec and jec_slave.
     */
    private String jec;
    private String slaveJec;
    public final String MEETING_ROOM_INVITE_URL = "";

    /**
     * 双机房主地址请求失败后，是否已改为请求从地址
     */
    private boolean hasRequestSlaveWebUrl = false;
    /**
     * 是否请求 webView 失败，用于双机房双地址请求
     */
    private boolean webloadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_web_fragment);
        participators = new ArrayList<>();

        // The numeric meeting id is used by both invite calls in onInviteUsers.
        meetingId = MeetingManager.getInstance().getMeetingId();
        accountId = MeetingManager.getInstance().getAccountID();
        accountName = MeetingManager.getInstance().getAccountName();

        token = MeetingManager.getInstance().getToken();
        jec = MeetingManager.getInstance().getJECUrl();
        slaveJec = MeetingManager.getInstance().getSlaveJecUrl();


        //其他初始化参数信息
        sp = this.getSharedPreferences("data", MODE_PRIVATE);
        // The page's nube and nickName are the session account id and account name.
        nube = accountId;
        nickName = accountName;
        headUrl = "";
        meetingBaseUrl = "";
        // The package versionCode as a string, or "0" if the lookup fails.
        version = getAppVersionCode(this);

        webView = (WebView) findViewById(R.id.webView);
        // A transparent WebView lets the container layout behind it show through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        //点击容器区域可以关闭界面
        container = (LinearLayout)findViewById(R.id.web_container_layout);
        // Tapping outside the page closes the screen; removeLoadingView also clears the loading
        // dialog if the page never finished.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finishWebActivity();
                removeLoadingView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The trailing true makes the loading dialog cancelable, and cancelling it closes the
        // activity through finishWebActivity.
        showLoadingView(getString(R.string.defalt_loading), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWebActivity();
            }
        },true);
        initWebViewSettings();

        // Appends the current millisecond clock, so each launch requests a distinct URL; this
        // works with LOAD_NO_CACHE to always fetch a fresh page.
        String url = MeetingManager.getInstance().getInviteWebUrl() + "?time=" + System.currentTimeMillis();
        CustomLog.d(TAG, "Load Url:" + url);
        webView.loadUrl(url);
        CustomLog.d(TAG, "会议室内邀请 web 界面开始加载, 当前时间 = " + System.currentTimeMillis());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomLog.d(TAG, "会议室内邀请 web 界面加载完成, 当前时间 = " + System.currentTimeMillis());
                CustomLog.i(TAG, "上此请求 webView 是否失败，用于双机房主地址请求失败的场景，webloadFailed = " + webloadFailed);
                // The finish event for a failed primary load is consumed here and the flag is
                // cleared, so the slave page's own finish event is the one that runs init.
                if(webloadFailed) {
                    webloadFailed = false;
                }else {
                    // isCreateView limits init to the first successful load, so later finishes,
                    // such as after goBack, do not re-init the page or redo the visibility steps.
                    if (isCreateView) {
                        initJs();
                        isCreateView = false;
                        removeLoadingView();
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The fallback is tried only once; if the slave URL also fails, nothing more is
                // loaded and the loading dialog stays up until cancelled.
                if(!hasRequestSlaveWebUrl) {
                    CustomLog.i(TAG, "主 URL 请求失败，开始请求从从地址");
                    view.loadUrl(MeetingManager.getInstance().getSlaveInviteWebUrl());
                    hasRequestSlaveWebUrl = true;
                    webloadFailed = true;
                }
            }
        });

        // The page reaches these callbacks through the object registered under WEB_INTERFACE.
        webView.addJavascriptInterface(new InviteViewInterface(this) {
            /**
             * 获取用户信息
             * @param msg
             */
            @Override
            public String doGetUerInfo(String msg) {
                // Wraps the user info as {"code":0,"des":"成功","data":{...}}, where data is the
                // same object initJs sends.
                JSONObject json = new JSONObject();
                try {
                    json.put("code",0);
                    json.put("des","成功");
                    json.put("data", userInfoJsonStr());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CustomLog.i(TAG,"doGetUserInfo: "+ (json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) :json.toString()));
                return json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) :json.toString();
            }

            /**
             * 输出日志
             * @param msg
             */
            @Override
            protected void onWriteLog(String msg) {
                CustomLog.i(TAG, msg);
            }

            /**
             * 获取联系人
             * @param msg
             */
            @Override
            protected void onGetContacts(String msg) {
                // msg must be JSON with a qid field; the qid is echoed back in setContactsToJs so
                // the page can match the reply to its request. A missing qid is only logged and no
                // reply is sent.
                String qid = "";
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(msg);
                    qid = json.getString("qid");
                    setContactsToJs(qid);
                } catch (JSONException e) {
                    CustomLog.e(TAG, e.getMessage());
                }
            }

            /**
             * 邀请用户
             * @param msg
             */
            @Override
            protected void onInviteUsers(String msg) {
                // msg is a JSON array of ids; each element is turned into a string, so [1001,"a2"]
                // becomes "1001" and "a2".
                try {

                    List<String> invites = new ArrayList<>();
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(msg);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String accountId = jsonArray.get(i) + "";
                        invites.add(accountId);
                    }
                    final List<String> invitesSuccess = new ArrayList<>();
                    ModifyMeetingInviters modifyMeetingInviters = new ModifyMeetingInviters(){

                        @Override
                        protected void onSuccess(ResponseEmpty entity) {
                            CustomLog.d(TAG, "会议接口服务器邀请成功");

                        }

                        @Override
                        protected void onFail(int errorType, String des) {
                            CustomLog.d(TAG, "会议接口服务器邀请失败: " + errorType + " |des: " + des);
                        }
                    };
                    // Sends the list to the meeting server; success and failure are only logged.
                    modifyMeetingInviters.modifymeetingInviter(MeetingManager.getInstance().getAppType(),
                            token, meetingId, invites, invitesSuccess);
                    // The same ids are also passed to the host agent, along with the meeting id
                    // and the caller's account.
                    MeetingManager.getInstance().getHostAgentOperation().invite(invites, Integer.valueOf(meetingId), accountId, accountName);
                    CustomToast.show(InviteWebViewActivity.this, "正在进行邀请", Toast.LENGTH_LONG);
                    // The screen closes right after both calls start, without waiting for the
                    // server result. If msg fails to parse, nothing is sent and the screen stays
                    // open.
                    unInit();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 取消邀请，关闭界面
             */
            @Override
            protected void doCancelInvite() {
                finishWebActivity();
            }

        }, WEB_INTERFACE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Lets the page tear down through unInit before the activity finishes.
     */
    private void finishWebActivity(){
        unInit();
        finish();
    }

    /**
     *动画效果禁用
     */
    @Override
    protected void onPause() {
        // Passing zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * 初始化WebView设置
     */
    private void initWebViewSettings() {
        WebSettings mWebSettings = webView.getSettings();
        // Remote debugging of page content is enabled only when the app is built debuggable.
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 允许使用js
        mWebSettings.setJavaScriptEnabled(true);
        //是否允许通过js打开新的界面
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        // 支持自动适配
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        mWebSettings.setSupportZoom(true);
        // 设置可以缩放
        mWebSettings.setBuiltInZoomControls(true);
        // 不保存密码
        mWebSettings.setSavePassword(false);
        mWebSettings.setUseWideViewPort(true);// 设置广泛的视窗
        mWebSettings.setSupportMultipleWindows(true);

        // 启用 DOM 存储
        mWebSettings.setDomStorageEnabled(true);
        // 地理定位
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mWebSettings.setAppCacheEnabled(true);

        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Turns off the HTTP cache, so each load goes to the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置缓存路径
        mWebSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "/webcache");
        mWebSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        mWebSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

    }

    /**
     * JSONObject.quote turns the JSON into a JavaScript string literal, so the page's init gets a
     * string, not an object; for example {"a":1} is passed as "{\"a\":1}".
     */
    private void initJs(){

        JSONObject json = userInfoJsonStr();
        String str = JSONObject.quote(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) :json.toString());
        webView.loadUrl("javascript:MeetingInviteAddressBookViewSDK.init("+str+")");
        CustomLog.i(TAG, "MeetingInviteAddressBookViewSDK.init==" + str);

    }

    /**
     * 生成 jinItJson
     * @return
     */
    private JSONObject userInfoJsonStr(){
        // workId and meetingExtraInfo are always sent empty, logLevel is the string "1", and appid
        // is fixed. If a put throws, the exception is printed and a partly filled object is
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("logLevel","1");
            json.put("token",token);
            json.put("nube",nube);
            json.put("nickName",nickName);
            json.put("workId","");
            json.put("headUrl",headUrl);
            json.put("jec",jec);
            json.put("jec_slave",slaveJec);
            json.put("meetingBaseUrl",meetingBaseUrl);
            json.put("meetingExtraInfo","");
            json.put("version",version);

            JSONArray array = new JSONArray();
            for (int i = 0; i < participators.size(); i++) {
                array.put(participators.get(i).getAccountId());
            }
            json.put("parList",array);
            json.put("appid","CICDI_Emergency");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 传递联系人
     * @param qid
     */
    private void setContactsToJs(String qid) {
        // Reads the cached contacts string stored under "jscontacts" in the "data" preferences, or
        // "" if none is stored. It is put as a string, so the page has to parse it a second time.
        String persionContacts = sp.getString("jscontacts", "");
        JSONObject json = new JSONObject();
        try {
            json.put("qid",qid);
            json.put("persionContacts",persionContacts);
            String str = JSONObject.quote(json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) :json.toString());
            String url = "javascript:MeetingInviteAddressBookViewSDK.setContacts("+str+")";
            // Runs the call through evaluateJavascript; the returned value is ignored.
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            CustomLog.i(TAG, "MeetingInviteAddressBookViewSDK.setContacts==" + str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    /**
     * Tells the page's SDK to release its state; it is called before each explicit close in this
     * class.
     */
    public void unInit() {
        String url = "javascript:MeetingInviteAddressBookViewSDK.unInit()";
        webView.loadUrl(url);
        CustomLog.i(TAG, "MeetingInviteAddressBookViewSDK.unInit()");
    }


    /**
     * Returns versionCode as text, for example 23 becomes "23"; any lookup error is swallowed and
     * "0" is returned.
     */
    public static  String getAppVersionCode(Context context){
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            // 获取失败时返回 0
        }

        return "" + versionCode;

    }

    /**
     * Back first steps back through the page history; only on the first page does it call unInit
     * and then fall through to the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
            unInit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
        // Resets the fallback flag so no stale failure state is left after destroy.
        webloadFailed = false;
    }

    /**
     * This and the next lifecycle overrides only wrap the super call with the tracing hooks that
     * match their stage.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The begin and end tracing hooks bracket the default resume handling.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the app state monitor before the default handling runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the app state monitor before the default handling runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
