/*
 * Shows the review state of an outside staff member's identity check. The state is read once in
 * onCreate, so a change made while the screen is open shows only when it is created again.
 */
package cn.galnefen.rededu.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.base.BaseActivity;

/**
 * An outside staff member's submitted identity waits for review here: "3" under review, "5"
 * refused. Leaving logs out.
 */
public class AuthenticateVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_verify);
        getTitleBar().setTitle(getString(R.string.id_auth_review));
        // Any state other than "5", null included, shows the under-review text.
        boolean refused = "5".equals(AccountManager.getInstance(this).getOutStaffAuthState());
        ((TextView) findViewById(R.id.auth_state_tv)).setText(refused ? R.string.have_refused : R.string.id_auth_reviewing);
        findViewById(R.id.auth_quit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance(AuthenticateVerifyActivity.this).exitLoginState();
                startActivity(new Intent(AuthenticateVerifyActivity.this, LoginActivity.class));
                // Finishing takes this screen off the back stack, so Back from the login screen
                // does not come here.
                finish();
            }
        });
    }
}
