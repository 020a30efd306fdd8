/*
 * Home screen with two entry points: a more button that opens the meeting info page, and a
 * quick-join tile that works on one fixed meeting. Quick join first requires an account nickname
 * that contains a hyphen; otherwise it sends the user to the info page. If the nickname passes, it
 * requests the meeting's details asynchronously and shows a loading view. The success callback
 * then shows the ended notice, opens the reservation page, joins directly or asks for a password.
 * Failures map error codes to toasts, and token failures go to the account manager. Lifecycle
 * overrides wrap their super calls with performance-tracing hooks.
 */
package cn.galnefen.rededu.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.im.bean.BookMeetingExInfo;
import cn.galnefen.rededu.meeting.activity.InputMeetingPasswordDialog;
import cn.galnefen.rededu.meeting.activity.ReserveSuccessActivity;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obvolor.keyeventwrite.KeyEventWrite;

/**
 * 首页
 */
@NBSInstrumented
public class TestHomeActivity extends BaseActivity {

    /**
     * Log tag shared by every CustomLog call in this class.
     */
    public static final String TAG = "TestHomeActivity";

    /**
     * Trace unit field left for the tracing agent; nothing in this class assigns or reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private Button btn_more;

    private RelativeLayout quickJoinMeeting;

    /**
     * Meeting id that quick join always queries. It must parse as an int, since checkMeetingInfo
     * passes it through Integer.valueOf. Being public, static and non-final, other code can change
     * it before the tile is tapped.
     */
    public static String fixedMeetingId = "50454389";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation, including layout
        // inflation, falls inside the trace that activityCreateEndIns closes.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);
        CustomLog.d(TAG, "onCreate()");
        // Must run after setContentView, because findViewById can only find views in the layout
        // that has already been inflated.
        initWeight();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initWeight() {
        CustomLog.i(TAG, "initWeight()");

        btn_more = (Button) findViewById(R.id.btn_more);
        quickJoinMeeting = (RelativeLayout) findViewById(R.id.rl_quick_join_meeting);

        btn_more.setOnClickListener(mbtnHandleEventListener);
        quickJoinMeeting.setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int bid) {
        // Base handling runs first; ids not matched below fall through to the empty default.
        super.todoClick(bid);
        switch (bid) {
            case R.id.btn_more:
                startActivity(new Intent(TestHomeActivity.this, MeetingInfoActivity.class));
                break;
            case R.id.rl_quick_join_meeting:
                quickJoinMeeting();
                break;
            default:
                break;
        }

    }

    private void quickJoinMeeting() {
        CustomLog.i(TAG, "quickJoinMeeting()");
        //判断是否设置了会议昵称，如果没有则提醒设置会议昵称,并跳转到会议昵称设置页面
        String nickName = AccountManager.getInstance(TestHomeActivity.this)
                .getAccountInfo().getNickName();
        // The nickname must be non-empty and contain a hyphen: "A" fails while "A-B" passes. A
        // failing nickname shows a toast and opens the info page instead of querying the meeting.
        if (TextUtils.isEmpty(nickName) || !nickName.contains("-")) {
            CustomToast
                    .show(TestHomeActivity.this, R.string.please_set_personal_information_first,
                            1);
            startActivity(new Intent(TestHomeActivity.this, MeetingInfoActivity.class));
            return;
        }

        //获取指定会议信息，根据会议类型和是否加密决定直接加入会议或提示输入会议密码
        checkMeetingInfo(fixedMeetingId);
    }

    /**
     * Starts a one-shot request whose callbacks carry all the navigation. The method itself only
     * sends the request, then shows either the loading view or a failure toast.
     */
    private void checkMeetingInfo(String meetingId) {
        CustomLog.i(TAG, "checkMeetingInfo(), meetingId =" + meetingId);
        //获取会议信息
        GetMeetingInfomation getMeetingInfomation =
                new GetMeetingInfomation() {

                    @Override
                    protected void onSuccess(MeetingInfomation responseContent) {
                        super.onSuccess(responseContent);
                        // The loading view opened after a successful send is dismissed first, so
                        // it closes even on the early returns below.
                        removeLoadingView();
                        String nube = AccountManager.getInstance(TestHomeActivity.this)
                                .getAccountInfo().getNube();
                        String meetingHost = responseContent.meetingHost;
                        // Status 3 shows the ended notice and stops, so no navigation happens.
                        if (responseContent.meetingStatus == 3) {
                            String tipInfo;
                            tipInfo = TestHomeActivity.this
                                    .getString(R.string.consultation_has_ended);
                            CustomToast.show(TestHomeActivity.this, tipInfo,
                                    0);
                            return;
                        }
                        CustomLog.e(TAG, "responseContent.meetingStatus===" +
                                responseContent.meetingStatus);
                        CustomLog.e(TAG, "responseContent.expectStarttime===" +
                                responseContent.expectStarttime);
                        // The account is read again for the null guard; if no account info is
                        // stored, the callback does nothing further.
                        final MDSAccountInfo accountInfo = AccountManager
                                .getInstance(TestHomeActivity.this).getAccountInfo();
                        if (accountInfo != null) {
                            // Type 2 goes to the reservation summary instead of joining. The
                            // response fields are copied into a BookMeetingExInfo, which is passed
                            // as the book_meeting_exinfo extra.
                            if (responseContent.meetingType == 2) {
                                BookMeetingExInfo meetingExInfo = new BookMeetingExInfo();
                                meetingExInfo.setBookNube(responseContent.terminalAccount);
                                meetingExInfo.setBookName(responseContent.terminalAccountName);
                                meetingExInfo.setMeetingRoom(
                                        String.valueOf(responseContent.meetingId));
                                meetingExInfo.setMeetingTheme(responseContent.topic);
                                meetingExInfo
                                        .setMeetingUrl(MedicalMeetingManage.JMEETING_INVITE_URL);
                                // yyBeginTime is parsed as a decimal string and multiplied by
                                // 1000, so "1700000000" becomes 1700000000000.
                                long meetTime = (Long.parseLong(responseContent.yyBeginTime))
                                        * 1000L;
                                meetingExInfo.setMeetingTime(meetTime);
                                meetingExInfo.setHasMeetingPassWord(responseContent
                                        .hasMeetingPwd);
                                Intent intent = new Intent(TestHomeActivity.this,
                                        ReserveSuccessActivity.class);
                                intent.putExtra(
                                        "book_meeting_exinfo"
                                        , meetingExInfo);
                                startActivity(intent);
                            } else {
                                // hasMeetingPwd 0 joins directly. A value of 1 asks for a password
                                // unless the current user is the host. Any other value also joins
                                // directly.
                                if (responseContent.hasMeetingPwd == 0) { // 不加密
                                    // 直接加入会议
                                    joinMeeting(String.valueOf(responseContent.meetingId));
                                } else if (responseContent.hasMeetingPwd == 1) {// 加密
                                    // String.valueOf turns a null host into "null", so the
                                    // comparison cannot throw. The match against the account's
                                    // nube is case-insensitive.
                                    if (String.valueOf(meetingHost)
                                            .equalsIgnoreCase(
                                                    accountInfo.getNube())) {
                                        joinMeeting(String.valueOf(responseContent.meetingId));
                                    } else {
                                        // The password dialog receives the account's token, nube
                                        // and nickname, plus the meetingId string originally
                                        // requested rather than the id from the response.
                                        Intent intent = new Intent();
                                        intent.setClass(TestHomeActivity.this,
                                                InputMeetingPasswordDialog.class);
                                        intent.putExtra("accesstoken", accountInfo.accessToken);
                                        intent.putExtra("nubeNumber", accountInfo.nube);
                                        intent.putExtra("nickName", accountInfo.nickName);
                                        intent.putExtra("meetingId", meetingId);
                                        intent.putExtra("nube", nube);
                                        startActivity(intent);
                                    }

                                } else {
                                    joinMeeting(String.valueOf(responseContent.meetingId));
                                }
                            }

                        }
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        // The failure is recorded with a fixed prefix, the account's nube and the
                        // error code before any UI work is done.
                        KeyEventWrite.write("100022_fail_" + AccountManager.getInstance(
                                TestHomeActivity.this).getAccountInfo().nube + "_" + errorCode);
                        removeLoadingView();
                        CustomLog.v(TAG, "VerifyMeetingNo onFail statusCode= " +
                                errorCode);
                        // Code -906 shows the wrong-number message, worded for TV or for other
                        // devices, and returns without the generic toast.
                        if (errorCode == -906) {
                            String tipInfo = "";
                            if (SettingData.runDevice == SettingData.RunDevice.TV) {
                                tipInfo = TestHomeActivity.this.getString(
                                        R.string.meeting_nub_error);
                            } else {
                                tipInfo = TestHomeActivity.this.getString(
                                        R.string.consultation_nub_error);
                            }
                            CustomToast.show(TestHomeActivity.this, tipInfo,
                                    0);
                            return;
                        } else if (HttpErrorCode.checkNetworkError(errorCode)) {
                            CustomToast.show(TestHomeActivity.this,
                                    TestHomeActivity.this
                                            .getString(R.string.login_checkNetworkError),
                                    1);
                            return;
                        } else if (errorCode == SettingData.getInstance().tokenUnExist ||
                                errorCode ==
                                        SettingData.getInstance().tokenInvalid) {
                            // token失效
                            AccountManager.getInstance(TestHomeActivity.this)
                                    .tokenAuthFail(errorCode);

                        }
                        // Token failures fall through after the account manager is notified, so
                        // they, like every unmatched code, end with the generic join-failure text
                        // with the code appended. For example, code 500 shows the text followed by
                        // "500".
                        String tipInfo;
                        if (SettingData.runDevice == SettingData.RunDevice.TV) {
                            tipInfo = TestHomeActivity.this.getString(
                                    R.string.join_meeting_fail_code);
                        } else {
                            tipInfo = TestHomeActivity.this.getString(
                                    R.string.join_consultation_fail_code);
                        }
                        CustomToast.show(TestHomeActivity.this, tipInfo + errorCode,
                                0);

                    }
                };

        //调用接口获取会议信息
        int resultCode = getMeetingInfomation
                .getMeetingInfomation(Integer.valueOf(meetingId).intValue());
        // 获取会议信息是异步，只有回调后才能进入到哪个页面，回调中处理
        if (resultCode == 0) {
            // A zero return means the request was issued, so the cancelable loading view waits for
            // onSuccess or onFail to remove it. Its cancel handler is empty, so cancelling only
            // closes the view and does not stop the request.
            showLoadingView(TestHomeActivity.this
                            .getString(R.string.querying_consultation_info)
                    , new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }, true);
        } else {
            // Any non-zero return shows this toast without a loading view, so no dismissal is
            // needed.
            CustomToast.show(TestHomeActivity.this
                    , TestHomeActivity.this.getString(R.string.get_meeting_info_fail)
                    , 0);
        }
    }

    /**
     * The join result is reported twice. The synchronous return code drives the immediate toast,
     * and the listener later reports negative results with its own failure toast.
     */
    private void joinMeeting(String meetingId) {
        int resultCode = MedicalMeetingManage.getInstance().joinMeeting(meetingId,
                new MedicalMeetingManage.OnJoinMeetingListener() {

                    @Override
                    public void onJoinMeeting(String meetingId, int resultCode) {
                        // Only negative codes produce a toast here; zero or positive results stay
                        // silent.
                        if (resultCode < 0) {
                            CustomToast.show(getApplicationContext(),
                                    TestHomeActivity.this
                                            .getString(R.string.join_consultation_fail)
                                    , 1);
                        }
                    }
                });
        // A zero return toasts success at once, but the listener may still show a failure toast
        // afterwards. NETWORK_ERROR gets the network toast plus a log line, and any other code
        // gets a generic failure toast.
        if (resultCode == 0) {
            CustomToast.show(getApplicationContext(), "加入会议成功", 1);
        } else if (resultCode == MedicalMeetingManage.NETWORK_ERROR) {
            CustomToast.show(getApplicationContext(),
                    getString(R.string.login_checkNetworkError),
                    1);
            CustomLog.i(TAG, "resultCode = " + resultCode + " | "
                    + getString(R.string.login_checkNetworkError));
        } else {
            CustomToast.show(getApplicationContext(), "加入会议失败", 1);
        }

        CustomLog.i(TAG, "resultCode = " + resultCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded for tracing, then default key handling runs unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start bracket their super calls with begin and end hooks so the
        // agent can time each lifecycle step.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told which activity started before super.onStart runs; onStop does
        // the same for stopping.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
