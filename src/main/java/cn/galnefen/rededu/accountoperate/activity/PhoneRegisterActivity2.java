/*
 * Registers through two chained user-center requests: the first asks for a nube for this device
 * and app type, and the second registers the phone number and password under that nube. One
 * loading dialog spans both requests. It is removed on success, which closes the screen, or on
 * either failure.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.usercenter.GetNubeNumberList;
import cn.obvolor.datacenter.usercenter.RegisterAccount;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;

/**
 * Registration with a mobile number and a password: the user center gives a nube for the new
 * account, then registers the account with it.
 */
public class PhoneRegisterActivity2 extends BaseActivity {
    private EditText registerPhone;
    private EditText registerPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        getTitleBar().setTitle(getString(R.string.new_user_register));
        getTitleBar().enableBack();
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerPwd = (EditText) findViewById(R.id.register_pwd);
        findViewById(R.id.register_btn).setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        // Only the register button uses the shared listener, so the view id is not checked. The
        // phone number is trimmed; the password is taken as typed.
        final String phone = registerPhone.getText().toString().trim();
        final String password = registerPwd.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            CustomToast.show(this, getString(R.string.login_input_not_complete), 0);
            return;
        }
        showLoadingView(getString(R.string.submiting));
        // The same ANDROID_ID is sent with both requests.
        final String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        new GetNubeNumberList() {
            @Override
            protected void onSuccess(NubeNumberInfo info) {
                // The loading dialog stays up, and the nube from the first request feeds the
                // second.
                register(phone, password, info.nubeNumber, imei);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                registerFailed(statusCode, statusInfo);
            }
        }.getNubeNumberList(imei, LoginActivity.APP_TYPE);
    }

    private void register(String phone, String password, String nube, String imei) {
        new RegisterAccount() {
            @Override
            protected void onSuccess(ResponseEmpty result) {
                removeLoadingView();
                CustomToast.show(PhoneRegisterActivity2.this, getString(R.string.register_success), 1);
                // Finishing returns to the screen underneath, where the user can log in with the
                // new account.
                finish();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                registerFailed(statusCode, statusInfo);
            }
        }.registerAccount(LoginActivity.APP_TYPE, phone, password, nube, imei, "", LoginActivity.DEVICE_TYPE);
    }

    private void registerFailed(int statusCode, String statusInfo) {
        removeLoadingView();
        // statusInfo is shown as given, without the JSON unpacking the login screen applies, in
        // the same login_failed format with the status code.
        CustomToast.show(this, getString(R.string.login_failed, statusCode, statusInfo), 1);
    }
}
