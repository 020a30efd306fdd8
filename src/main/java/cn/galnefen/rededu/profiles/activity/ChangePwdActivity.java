/*
 * Validates the three password fields, then sends the old and new password with the account token
 * to the user center. Success closes the screen, and failure shows the status in a toast.
 */
package cn.galnefen.rededu.profiles.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.usercenter.ChangePassword;
import cn.obvolor.datacenter.usercenter.data.UserInfo;

/** Changing the password through the user center: the old one, and the new one twice. */
public class ChangePwdActivity extends BaseActivity {
    private EditText oldPwd;
    private EditText newPwd;
    private EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        getTitleBar().setTitle(getString(R.string.change_pwd));
        getTitleBar().enableBack();
        oldPwd = (EditText) findViewById(R.id.old_pwd_edit);
        newPwd = (EditText) findViewById(R.id.new_pwd_edit);
        confirmPwd = (EditText) findViewById(R.id.confirm_pwd_edit);
        findViewById(R.id.change_pwd_btn).setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        String oldText = oldPwd.getText().toString();
        String newText = newPwd.getText().toString();
        // Checks run in order, any empty field first and then a mismatch, so three empty fields
        // show only pwd_not_complete.
        if (TextUtils.isEmpty(oldText) || TextUtils.isEmpty(newText) || TextUtils.isEmpty(confirmPwd.getText())) {
            CustomToast.show(this, getString(R.string.pwd_not_complete), 0);
            return;
        }
        // The comparison is on exact text, so extra spaces count, and the confirm field is only
        // checked against the new one, never sent.
        if (!newText.equals(confirmPwd.getText().toString())) {
            CustomToast.show(this, getString(R.string.pwd_not_same), 0);
            return;
        }
        // The loading view is removed in both callbacks.
        showLoadingView(getString(R.string.submiting));
        // The request carries oldText and newText as read above, with AccountManager's getToken
        // value rather than the MDS token.
        new ChangePassword() {
            @Override
            protected void onSuccess(UserInfo info) {
                removeLoadingView();
                CustomToast.show(ChangePwdActivity.this, getString(R.string.change_pwd_success), 0);
                // The screen closes only on success, so after a failure the fields keep their text
                // for another try.
                finish();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                removeLoadingView();
                // login_failed is formatted with the status code and the status info.
                CustomToast.show(ChangePwdActivity.this, getString(R.string.login_failed, statusCode, statusInfo), 1);
            }
        }.changePassword(oldText, newText, AccountManager.getInstance(this).getToken());
    }
}
