/*
 * Shows the app's version from the package manager and opens FeedBackActivity from the feedback
 * button.
 */
package cn.galnefen.rededu.profiles.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.FeedBackActivity;
import cn.galnefen.rededu.base.BaseActivity;

/** The app's name and version, and the way to the feedback page. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getTitleBar().setTitle(getString(R.string.about));
        getTitleBar().enableBack();
        // If the lookup fails, the version stays empty and the text is still set.
        String version = "";
        try {
            // versionName of this app's own package, as its manifest declares it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.about_version, version));
        findViewById(R.id.about_feedback_btn).setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        // viewId is not checked, since the feedback button is the only view this activity
        // registers with mbtnHandleEventListener.
        startActivity(new Intent(this, FeedBackActivity.class));
    }
}
