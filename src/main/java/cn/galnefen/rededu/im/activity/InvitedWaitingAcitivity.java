/*
 * Runs the waiting-for-invitation screen: nothing is requested on entry, and each pull-to-refresh
 * gesture fetches the user's info with the stored login token. A fetched state other than "1"
 * caches that info, opens the info-completion screen and closes this one; a state of "1" or a
 * failed fetch only stops the refresh animation, so the user can pull again. The quit button sends
 * the user to the login screen and clears the login state. The lifecycle overrides wrap each super
 * call in tracing hooks, and onDestroy cancels the newest pending fetch.
 */
package cn.galnefen.rededu.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.boot.activity.PerfectInfoActivity;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.util.TitleBar;
import cn.obvolor.datacenter.JasCenter.GetUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 类描述：等待邀请界面
 */
@NBSInstrumented
public class InvitedWaitingAcitivity extends BaseActivity implements OnRefreshListener {
    /**
     * Tag passed to every CustomLog call in this screen.
     */
    public static String TAG = InvitedWaitingAcitivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout smartRefreshLayout;
    private Button quitBtn;
    private GetUserInfo getUserInfo;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, and activityCreateEndIns runs only after the
        // layout and views are set up, so the traced span covers the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        CustomLog.d(TAG, "onCreate begin");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_waiting);
        initView();
        CustomLog.d(TAG, "onCreate end");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        quitBtn = (Button) findViewById(R.id.wait_quit_btn);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.invited_waiting_smart_refresh);
        // With this activity as the listener, each pull-down reaches onRefresh, which is the only
        // caller of authenticate.
        smartRefreshLayout.setOnRefreshListener(this);
        titleBar = getTitleBar();
        titleBar.setTitle("等待邀请");
        titleBar.enableBack();
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                // The login screen is started first, then the login state is cleared and this
                // screen finished, so Back from the login screen does not return here.
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                AccountManager.getInstance(getApplicationContext()).exitLoginState();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onGetUserInfoSucc(UserInfo userInfo) {
        CustomLog.d(TAG, "onGetUserInfoSucc");
        // The spinner stops before the state check, so it ends on both branches.
        smartRefreshLayout.finishRefresh();
        // 状态不为1时跳转至完善信息界面
        if (!userInfo.getState().equals(String.valueOf(1))) {
            Intent intent = new Intent(getApplicationContext(), PerfectInfoActivity.class);
            // The extra keys are passed exactly as written, so a reader must use the same
            // spellings.
            intent.putExtra("GUARANTOR_NAME", userInfo.getGuarantorName());
            intent.putExtra("GUARANTOR_PHOEN", userInfo.getGuarantorMobile());
            intent.putExtra("STAFF_PHONE", userInfo.getMobile());
            // An activity started from the application context rather than an activity context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // 保存用户信息缓存
            StaffBootloader.getInstance(getApplicationContext()).writeUserInfoCache(userInfo);
            finish();
        }
    }

    /**
     * Failure is only logged and ends the refresh; there is no automatic retry.
     */
    private void onGetUserInfoFailed(int statusCode, String statusInfo) {
        CustomLog.d(TAG, "onGetUserInfoFailed,statusCode=" + statusCode
                + ",statusInfo=" + statusInfo);
        smartRefreshLayout.finishRefresh();
    }

    private void authenticate() {
        CustomLog.d(TAG, "authenticate");
        // Each refresh builds a new request object and overwrites this field, so onDestroy can
        // cancel only the latest one.
        getUserInfo = new GetUserInfo() {
            @Override
            protected void onSuccess(UserInfo u) {
                // The base callback runs before the result is passed on to this screen's handlers.
                super.onSuccess(u);
                onGetUserInfoSucc(u);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                onGetUserInfoFailed(statusCode, statusInfo);
            }
        };

        getUserInfo.getUserInfo(AccountManager.getInstance(this).getToken());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        CustomLog.d(TAG, "onRefresh");
        authenticate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until the first refresh, so a screen closed without one has nothing
        // to cancel.
        if (null != getUserInfo) {
            getUserInfo.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the normal key handling and its return
        // value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
