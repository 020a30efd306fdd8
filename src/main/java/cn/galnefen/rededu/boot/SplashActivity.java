package cn.galnefen.rededu.boot;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.activity.PrivacyPolicyActivity;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.util.CustomToast;

/**
 * The launcher. It fetches the NPS configuration (OKNps, from the server chosen in
 * NpsServerActivity or NpsChooser's default; the cached one answers first, and it is refreshed
 * every two hours). Then, until the privacy policy is agreed, it shows PrivacyPolicyActivity for
 * result: agreeing there opens the login, leaving it (203) ends the start. Once agreed it opens
 * the login, or, with an account stored, the staff boot into the home screen.
 */
public class SplashActivity extends AppCompatActivity {
    private boolean npsAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NpsChooser(this).fetchNpsData(new OKNps.Callback() {
            @Override
            public void onSuccess() {
                if (!npsAnswered) {
                    npsAnswered = true;
                    OKNps.getInstance(getApplicationContext()).updateNpsDataPerHour();
                    next();
                }
            }

            @Override
            public void onFailed(int failedReason) {
                if (!npsAnswered) {
                    npsAnswered = true;
                    CustomToast.show(SplashActivity.this, getString(R.string.nps_fetch_failed, failedReason), 1);
                    next();
                }
            }
        }, true);
    }

    private void next() {
        String agree = getSharedPreferences("PRIVACY_PREFS", MODE_PRIVATE)
                .getString(Constant.AGREE_SERVICE_PREFS_KEY, Constant.AGREE_SERVICE_PREFS_DISAGREE);
        if (!Constant.AGREE_SERVICE_PREFS_AGREE.equals(agree)) {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class),
                    Constant.START_SERVICE_AGREEMENT_PAGE);
        } else if (AccountManager.getInstance(this).getLoginState() == AccountManager.LoginState.ONLINE) {
            enterApp();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /** With an account stored, the login screen is skipped: the staff boot leads to the home screen. */
    private void enterApp() {
        StaffBootloader bootloader = StaffBootloader.getInstance(getApplicationContext());
        bootloader.initCallback(new StaffBootloader.StaffBootCallback() {
            @Override
            public void onStaffAuthSuccess() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onStaffAuthFailed(int errorCode) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });
        bootloader.startStaffBoot();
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
