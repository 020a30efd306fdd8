/*
 * Logs in through two chained network steps: Authorize with the account number and password, then,
 * on success, the medical center's login with the token and nube it returned. Only after both does
 * AccountManager store the session. The loading dialog shown at the start stays up across both
 * requests and is removed by the second step's success or by either failure. The fields are
 * prefilled from the account and password kept in the login preferences, and a successful login
 * writes them back according to the remember box. Once the session is stored, the staff boot
 * decides when the home screen opens and this screen closes.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.boot.Constant;
import cn.galnefen.rededu.boot.NpsChooser;
import cn.galnefen.rededu.boot.activity.NpsServerActivity;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.util.CustomToast;
import cn.galnefen.rededu.util.TitleBar;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.medicalcenter.MDSappLogin;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.usercenter.Authorize;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen: the user center's Authorize with the account number and password gives the
 * token and nube, then the medical center's login gives the account, which AccountManager keeps;
 * the staff boot then leads to the home screen.
 * The title bar's right button opens the NPS server list.
 */
public class LoginActivity extends BaseActivity {
    /** The app type and device type that the user center is told. */
    public static final String APP_TYPE = "RedEdu";
    /**
     * Also the fallback device id when the device reports no ANDROID_ID; the registration screen
     * sends both constants too.
     */
    public static final String DEVICE_TYPE = "ANDROID_PHONE";

    private EditText loginNum;
    private EditText loginPwd;
    private CheckBox checkRemberPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        getTitleBar().setTitle(getString(R.string.login));
        getTitleBar().enableRightBtn(getString(R.string.configure_server), TitleBar.NOT_NEED_ICON,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(LoginActivity.this, NpsServerActivity.class),
                                Constant.NEED_RESET_NPS_ADDR);
                    }
                });
        loginNum = (EditText) findViewById(R.id.login_num);
        loginPwd = (EditText) findViewById(R.id.login_pwd);
        checkRemberPwd = (CheckBox) findViewById(R.id.check_rember_pwd);
        Button loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(mbtnHandleEventListener);
        TextView newuserRegisterTxt = (TextView) findViewById(R.id.newuser_register_txt);
        newuserRegisterTxt.setOnClickListener(mbtnHandleEventListener);
        SharedPreferences prefs = AccountManager.getInstance(this).getLoginSharePre();
        loginNum.setText(prefs.getString("account", ""));
        loginPwd.setText(prefs.getString("password", ""));
        // The box reflects what was kept: a login with it unchecked stores "", so an empty saved
        // password means it was off.
        checkRemberPwd.setChecked(!prefs.getString("password", "").isEmpty());
    }

    @Override
    public void todoClick(int viewId) {
        if (viewId == R.id.login_btn) {
            // The account is trimmed, but the password is taken as typed, since spaces may belong
            // to it.
            login(loginNum.getText().toString().trim(), loginPwd.getText().toString());
        } else if (viewId == R.id.newuser_register_txt) {
            startActivity(new Intent(this, PhoneRegisterActivity2.class));
        }
    }

    private void login(final String account, final String password) {
        // Nothing is sent and no dialog is shown when either field is empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CustomToast.show(this, getString(R.string.login_input_not_complete), 0);
            return;
        }
        showLoadingView(getString(R.string.logging_in));
        // ANDROID_ID serves as the device id; when it is empty, DEVICE_TYPE is sent in its place.
        String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        new Authorize() {
            @Override
            protected void onSuccess(Users user) {
                CustomLog.i(TAG, "authorize onSuccess, nube = " + user.nubeNumber);
                // The loading dialog stays open, because this result is only half of the login.
                loginMedicalCenter(account, password, user.accessToken, user.nubeNumber);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                // super runs first; then the shared failure display also closes the dialog.
                loginFailed(statusCode, statusInfo);
            }
        }.authorizeAsyn(account, password, TextUtils.isEmpty(imei) ? DEVICE_TYPE : imei, "", DEVICE_TYPE, "",
                APP_TYPE);
    }

    private void loginMedicalCenter(final String account, final String password, final String token,
            final String nube) {
        new MDSappLogin() {
            @Override
            protected void onSuccess(MDSAccountInfo info) {
                removeLoadingView();
                AccountManager accountManager = AccountManager.getInstance(LoginActivity.this);
                // The session is stored before the staff boot starts, as the boot works on the
                // logged-in account.
                accountManager.login(token, nube, info);
                accountManager.getLoginSharePre().edit().putString("account", account)
                        .putString("password", checkRemberPwd.isChecked() ? password : "").apply();
                CustomToast.show(LoginActivity.this, getString(R.string.login_success), 0);
                startStaffBoot();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                loginFailed(statusCode, statusInfo);
            }
        }.applogin(token, nube);
    }

    /** The staff boot leads a logged-in account to the home screen, or to the screen of its staff state. */
    private void startStaffBoot() {
        // Takes the application context, as the bootloader is an app-wide instance that outlives
        // this screen.
        StaffBootloader bootloader = StaffBootloader.getInstance(getApplicationContext());
        bootloader.initCallback(new StaffBootloader.StaffBootCallback() {
            @Override
            public void onStaffAuthSuccess() {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                // Finishing the login screen stops back from returning to it from home.
                finish();
            }

            @Override
            public void onStaffAuthFailed(int errorCode) {
                // Only logged here; the loading dialog was already removed on the medical center's
                // success.
                CustomLog.e(TAG, "onStaffAuthFailed: " + errorCode);
            }
        });
        bootloader.startStaffBoot();
    }

    /** Shows the code and the text of a failure; the user center sends its whole answer as text. */
    private void loginFailed(int statusCode, String statusInfo) {
        removeLoadingView();
        // A null statusInfo is taken as no answer and shown as the network error text.
        String text = statusInfo == null ? getString(R.string.login_checkNetworkError) : statusInfo;
        try {
            // A JSON object answer is reduced to its message, e.g. {"message":"wrong password"}
            // gives wrong password. An object without message keeps the whole text, and anything
            // that is not an object throws and keeps the text too.
            text = new JSONObject(text).optString("message", text);
        } catch (JSONException e) {
            // a plain text
        }
        // The toast shows the status code and the text together through the login_failed format.
        CustomToast.show(this, getString(R.string.login_failed, statusCode, text), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The NPS data is refetched only when the server screen, started from the title bar,
        // returns OK; a cancelled visit changes nothing.
        if (requestCode == Constant.NEED_RESET_NPS_ADDR && resultCode == RESULT_OK) {
            new NpsChooser(this).refetchNpsData();
        }
    }
}
