/*
 * Entry screen with a login/register button, a meeting button and a clickable text that leads to
 * the NPS server settings. The settings screen is opened for result under
 * Constant.NEED_RESET_NPS_ADDR, and onActivityResult answers a RESULT_OK reply with a fresh
 * NpsChooser that fetches the server data again. Login/register opens LoginActivity2 without
 * finishing, so this screen stays beneath it. As in the other activities, the lifecycle and input
 * callbacks are wrapped in NBS instrumentation calls.
 */
package cn.galnefen.rededu.boot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity2;
import cn.galnefen.rededu.boot.Constant;
import cn.galnefen.rededu.boot.NpsChooser;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
        public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private Button jionMeetingBtn;
    private TextView txtQppVersion;
    private TextView txtSetnps;
    private Button loginOrRegisterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initWight();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * All three clickable views use this activity as their listener, so onClick tells them apart
     * by view id.
     */
    private void initWight() {
        jionMeetingBtn = (Button) findViewById(R.id.jion_meeting_btn);
        jionMeetingBtn.setOnClickListener(this);
        loginOrRegisterBtn = (Button) findViewById(R.id.login_or_register_btn);
        loginOrRegisterBtn.setOnClickListener(this);
        txtQppVersion = (TextView) findViewById(R.id.txt_qpp_version);
        txtSetnps = (TextView) findViewById(R.id.txt_setnps);
        txtSetnps.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Every case ends with break rather than return, so the exit marker at the end is reached
        // after any click unless an exception is thrown.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.jion_meeting_btn:
                break;

            case R.id.txt_setnps:
                // The request code is what lets onActivityResult recognise this reply among other
                // results.
                startActivityForResult(new Intent(this, NpsServerActivity.class), Constant.NEED_RESET_NPS_ADDR);
                break;
            case R.id.login_or_register_btn:
                // This activity is not finished, so back from LoginActivity2 returns here.
                Intent intent2LineActivity = new Intent(this, LoginActivity2.class);
                startActivity(intent2LineActivity);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly chosen NPS server: its configuration is fetched again.
        if (requestCode == Constant.NEED_RESET_NPS_ADDR && resultCode == RESULT_OK) {
            // A new NpsChooser is built each time with this activity as its context; a cancelled
            // reply, such as backing out of the settings screen, never reaches here.
            new NpsChooser(this).refetchNpsData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is only recorded, and default key handling continues unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Begin and end markers surround the super call, mirroring the other lifecycle overrides
     * below.
     */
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
