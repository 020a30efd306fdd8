package cn.galnefen.rededu.accountoperate.activity;

import android.os.Bundle;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;

/** The service agreement, opened from the link in the privacy policy. */
public class ServiceAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        getTitleBar().setTitle(getString(R.string.service_agreement));
        getTitleBar().enableBack();
    }
}
