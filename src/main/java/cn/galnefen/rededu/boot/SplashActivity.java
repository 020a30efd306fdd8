package cn.galnefen.rededu.boot;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.activity.PrivacyPolicyActivity;

/**
 * The launcher. Until the privacy policy is agreed it shows PrivacyPolicyActivity for result:
 * agreeing there opens the login, leaving it (203) ends the start. Once agreed it opens the login.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String agree = getSharedPreferences("PRIVACY_PREFS", MODE_PRIVATE)
                .getString(Constant.AGREE_SERVICE_PREFS_KEY, Constant.AGREE_SERVICE_PREFS_DISAGREE);
        if (Constant.AGREE_SERVICE_PREFS_AGREE.equals(agree)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class),
                    Constant.START_SERVICE_AGREEMENT_PAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.START_SERVICE_AGREEMENT_PAGE) {
            // 202: the policy screen has opened the login itself; 203: the start ends here.
            finish();
        }
    }
}
