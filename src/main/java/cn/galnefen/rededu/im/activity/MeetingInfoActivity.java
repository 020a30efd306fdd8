package cn.galnefen.rededu.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.CustomDialog;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 类描述：个人信息页面
 *
 */
@NBSInstrumented
public class MeetingInfoActivity extends BaseActivity {
    public final static String TAG = "MeetingInfoActivity";
    public NBSTraceUnit _nbs_trace;

    private Button btn_back;//左上角返回
    private RelativeLayout rl_modify_name;//点击跳转到修改名称
    private TextView participateName;//参会人名称
    private TextView accountId;//账号
    /**
     * Both strings start empty and are filled from the account info in onCreate.
     */
    private String nubeNumber = "";
    private String nickName = "";
    private Button logout;//退出
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_info);
        CustomLog.d(TAG, "onCreate()");

        // The number is read only here and is not refreshed on resume, unlike the nickname.
        nubeNumber = AccountManager
                .getInstance(MeetingInfoActivity.this)
                .getAccountInfo().getNube();
        nickName = AccountManager
                .getInstance(MeetingInfoActivity.this)
                .getAccountInfo().getNickName();
        initWeight();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        CustomLog.d(TAG, "onResume()");
        // accountId is non-null here because onCreate, which runs initWeight, always comes before
        // the first onResume.
        accountId.setText(nubeNumber);
        //每次回到该页面
        nickName = AccountManager
                .getInstance(this)
                .getAccountInfo().getNickName();
        // TextUtils.isEmpty treats null and "" alike, so a null nickname shows as blank text
        // rather than "null".
        if(!TextUtils.isEmpty(nickName)){
           participateName.setText(nickName);
        }else{
            participateName.setText("");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    /**
     * 初始化控件
     */
    private void initWeight() {
        CustomLog.i(TAG, "initWeight()");
        btn_back = (Button) findViewById(R.id.btn_back);
        accountId = (TextView) findViewById(R.id.tv_account_id);
        rl_modify_name = (RelativeLayout) findViewById(R.id.rl_modify_name);
        participateName = (TextView) findViewById(R.id.tv_participate_name);
        logout = (Button) findViewById(R.id.btn_logout);
        btn_back.setOnClickListener(mbtnHandleEventListener);
        rl_modify_name.setOnClickListener(mbtnHandleEventListener);
        logout.setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        // The base handling runs first, then the id is matched here.
        super.todoClick(viewId);
        switch (viewId) {
            //返回键
            case R.id.btn_back:
                finish();
                break;
            //点击跳转到修改名称
            case R.id.rl_modify_name:
                Intent intent = new Intent(this, ModifyMeetingInfoActivity.class);
                // Sends the nickname as last read, which onResume refreshes before the row can be
                // tapped.
                intent.putExtra("PARTICIPATE_NAME", nickName);
                startActivity(intent);
                break;
            //注销账号
            case R.id.btn_logout:
                CustomLog.d(TAG, "注销");
                // The dialog is final so both anonymous listeners can capture it; they cancel this
                // captured instance and ignore their own dialogl argument.
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialogl) {
                        dialog.cancel();
                        // Logout happens only on OK and after the dialog is closed; this screen
                        // itself is not finished here.
                        AccountManager.getInstance(getApplicationContext()).logout();
                    }
                });
                dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialogl) {
                        dialog.cancel();
                    }
                });

                dialog.setTip(getString(R.string.are_you_sure));
                dialog.setOkBtnText(this.getString(R.string.quit));
                dialog.setCancelBtnText(this.getString(R.string.cancel));
                dialog.show();
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, start and stop overrides bracket their super calls with tracing calls and
        // add no behaviour of their own.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
