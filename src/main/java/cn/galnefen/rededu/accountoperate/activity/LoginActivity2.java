/*
 * Shows a login screen with number and password fields, a remember-password checkbox, and
 * forgot-password and new-user links, under the base activity's title bar with back navigation
 * enabled. onCreate inflates the layout, then initWidght finds the views and registers this
 * activity as click listener on the login button and the register link. onClick dispatches on the
 * view id, and the register link opens PhoneRegisterActivity2.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.TitleBar;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Each lifecycle and key override below only adds NBS instrumentation calls around the superclass
 * call; all other behavior comes from BaseActivity.
 */
@NBSInstrumented
public class LoginActivity2 extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditText loginNum;
    private EditText loginPwd;
    private TextView loginForgetpwdTxt;
    private Button loginBtn;
    private CheckBox checkRemberPwd;
    private TextView newuserRegisterTxt;
    private TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must precede initWidght, whose findViewById lookups would return null without this
        // inflated layout.
        setContentView(R.layout.activity_login2);
        titleBar=getTitleBar();
        titleBar.enableBack();
        initWidght();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initWidght() {
        // The casts assume these ids name widgets of the cast types in activity_login2, otherwise
        // a ClassCastException is thrown here.
        loginNum= (EditText) findViewById(R.id.login_num);
        loginPwd= (EditText) findViewById(R.id.login_pwd);
        loginForgetpwdTxt= (TextView) findViewById(R.id.login_forgetpwd_txt);
        loginBtn= (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        checkRemberPwd= (CheckBox) findViewById(R.id.check_rember_pwd);
        newuserRegisterTxt= (TextView) findViewById(R.id.newuser_register_txt);
        newuserRegisterTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An id not matched below falls through with no action beyond the enter and exit
        // instrumentation.
        int i = v.getId();
        if (i == R.id.login_btn) {

        } else if (i == R.id.login_forgetpwd_txt) {

        } else if (i == R.id.newuser_register_txt) {
            // finish is not called, so this screen stays on the back stack beneath registration.
            Intent intent=new Intent(this,PhoneRegisterActivity2.class);
            startActivity(intent);

        }
        // Pairs with the enter call above and runs after every branch.
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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
