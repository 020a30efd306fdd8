package cn.galnefen.rededu.accountoperate.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;

/**
 * The login screen: account number, password, remember password, forgot password and register.
 */
public class LoginActivity extends BaseActivity {
    private EditText loginNum;
    private EditText loginPwd;
    private TextView loginForgetpwdTxt;
    private Button loginBtn;
    private CheckBox checkRemberPwd;
    private TextView newuserRegisterTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        getTitleBar().setTitle(getString(R.string.login));
        loginNum = (EditText) findViewById(R.id.login_num);
        loginPwd = (EditText) findViewById(R.id.login_pwd);
        loginForgetpwdTxt = (TextView) findViewById(R.id.login_forgetpwd_txt);
        loginBtn = (Button) findViewById(R.id.login_btn);
        checkRemberPwd = (CheckBox) findViewById(R.id.check_rember_pwd);
        newuserRegisterTxt = (TextView) findViewById(R.id.newuser_register_txt);
    }
}
