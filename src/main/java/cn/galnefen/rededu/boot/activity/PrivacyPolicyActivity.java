package cn.galnefen.rededu.boot.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.accountoperate.activity.ServiceAgreementActivity;
import cn.galnefen.rededu.base.BaseActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PrivacyPolicyActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView thirdParagraphTv;
    private Button titleBackBtn;
    private Button agreeBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initWidget();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it, failing on the first setOnClickListener.
     */
    private void initWidget() {
        titleBackBtn = (Button) findViewById(R.id.title_back_btn);
        titleBackBtn.setOnClickListener(mbtnHandleEventListener);
        agreeBtn = (Button) findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(mbtnHandleEventListener);
        thirdParagraphTv = (TextView) findViewById(R.id.third_paragraph_tv);
        // Without LinkMovementMethod the ClickableSpan is drawn but touches never reach its
        // onClick.
        thirdParagraphTv.setMovementMethod(LinkMovementMethod.getInstance());
        thirdParagraphTv.setText(getClickableSpan());

    }

    /**
     * The whole R.string.privacy_policy_third text is kept, and characters 4 to 13 (end 14
     * exclusive, ten characters) become the link; the string must be at least 14 characters long,
     * or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getClickableSpan() {
        String codeTips = getResources().getString(R.string.privacy_policy_third);
        SpannableString spanText = new SpannableString(codeTips);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is removed, so the link stands out only through the colour span
                // set below.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // The application context only names the target component; the launch itself goes
                // through this activity's startActivity, so no new-task flag is needed.
                Intent intent = new Intent(getApplicationContext(), ServiceAgreementActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 4, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This uses the same 4..14 range as the clickable span, so the colour covers exactly the
        // tappable characters.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.img_choose_text_enable_color)), 4, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }


    @Override
    public void todoClick(int viewId) {
        // The base handling runs first; ids other than these two buttons fall through with no
        // local action.
        super.todoClick(viewId);
        switch (viewId){
            case R.id.title_back_btn:
                // This is the same result code the back key sets, so a caller started for result
                // sees both exits alike.
                setResult(203);
                finish();
                break;
            case R.id.agree_btn:
                // The result is set before navToLoginActivity calls finish, since a result set
                // after finish would not be delivered.
                setResult(202);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the stored answer is readable as soon as the login screen starts.
                saveCheckStateCache("agree");
                navToLoginActivity();
                break;
        }
    }

    /**
     * Finishing after the launch removes this screen from the back stack, so back from login does
     * not return here.
     */
    private void navToLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(),LoginActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The back key sets its result and finishes here, and the event is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(203);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overwrites any earlier value under the same key in a private preferences file; the only
     * caller shown passes "agree".
     */
    private void saveCheckStateCache(String state) {
        SharedPreferences settings = getSharedPreferences("PRIVACY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("AGREE_SERVICE_PREFS_KEY",state);
        editor.apply();
    }

    /**
     * Each lifecycle override brackets its super call with an instrumentation begin marker before
     * it and an end marker after it; keep that order when editing.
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
