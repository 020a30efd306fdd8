/*
 * Hosts one official account in an intro fragment in R.id.main and a ContentFragment in the
 * sliding panel, both given the same officialAccountId bundle. The panel starts hidden, and the
 * arrow button switches it between hidden and expanded. The content's back press hides it again.
 * Subscription changes reported by the intro are only logged.
 */
package cn.galnefen.rededu.officialaccounts.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.officialaccounts.fragment.ContentFragment;
import cn.galnefen.rededu.officialaccounts.fragment.IntroFragment;
import cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1;
import cn.galnefen.rededu.officialaccounts.widget.SlidingUpPanelLayout;
import cn.galnefen.rededu.officialaccounts.widget.SlidingUpPanelLayout.PanelState;
import cn.obvolor.log.CustomLog;

/**
 * One official account on its own screen (extra officialAccountId), as a scanned code opens it:
 * its intro (IntroFragment1) with its content in the sliding panel, as on the official-accounts
 * tab. The arrow button opens and closes the panel; the top button opens the intro's subscribe
 * sheet.
 */
public class OfficialMainActivity extends AppCompatActivity {
    private static final String TAG = "OfficialMainActivity";

    private SlidingUpPanelLayout mSlidingLayout;
    private IntroFragment1 introFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officialmain);
        Bundle arg = new Bundle();
        // The same Bundle goes to both fragments, and each reads officialAccountId from it.
        arg.putString("officialAccountId", getIntent().getStringExtra("officialAccountId"));

        introFragment = IntroFragment1.createInstance(0);
        introFragment.setArguments(arg);
        introFragment.setOnDingYueListener(new IntroFragment.OnDingYueListener() {
            @Override
            public void dingYue() {
                CustomLog.d(TAG, "subscribed");
            }

            @Override
            public void cancelDingYue() {
                CustomLog.d(TAG, "unsubscribed");
            }
        });
        ContentFragment contentFragment = (ContentFragment) ContentFragment.createInstance(0);
        contentFragment.setArguments(arg);
        contentFragment.addTitleBackListener(new ContentFragment.TitleBackListener() {
            @Override
            public void onTitleBackPress() {
                // mSlidingLayout is assigned further down in onCreate, but this only runs on a
                // later click, by which time it is set.
                mSlidingLayout.setPanelState(PanelState.HIDDEN);
            }
        });
        // Both replaces go in one transaction. The views looked up below belong to the activity
        // layout, so they exist even though commit is asynchronous.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main, introFragment)
                .replace(R.id.sliding, contentFragment)
                .commit();

        mSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.activity_mainofficial);
        // SlidingUpPanelLayout starts COLLAPSED, so this is a real state change: the panel is made
        // invisible and any slide listeners are told.
        mSlidingLayout.setPanelState(PanelState.HIDDEN);
        View showBtn = findViewById(R.id.show_btn);
        showBtn.setVisibility(View.VISIBLE);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXPANDED goes to HIDDEN, and any other state (HIDDEN, COLLAPSED, ANCHORED) goes
                // to EXPANDED, so the first tap opens the panel fully.
                mSlidingLayout.setPanelState(mSlidingLayout.getPanelState() == PanelState.EXPANDED
                        ? PanelState.HIDDEN : PanelState.EXPANDED);
            }
        });
        findViewById(R.id.bttn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introFragment.showDialog();
            }
        });
    }
}
