package cn.galnefen.rededu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.galnefen.rededu.eventbus.BackKeyPress;
import cn.galnefen.rededu.eventbus.ExitAppEvent;
import cn.galnefen.rededu.eventbus.TabVisibilityEvent;
import cn.galnefen.rededu.head.fragment.HeadFragment;
import cn.galnefen.rededu.im.activity.TestHomeActivity;
import cn.galnefen.rededu.profiles.MyProfileFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen the app lands on after login: a tab per page along the bottom. The back key is
 * handed to the pages on EventBus (BackKeyPress) when one listens; a page may hide the tabs
 * (TabVisibilityEvent) or end the app (ExitAppEvent).
 */
public class HomeActivity extends AppCompatActivity {
    private LinearLayout tabBar;
    private final Fragment[] pages = {new MyProfileFragment(), new HeadFragment()};
    private final int[] tabTitles = {R.string.tab_me, R.string.tab_offacc};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        for (int i = 0; i < pages.length; i++) {
            final int page = i;
            Button tab = new Button(this);
            tab.setText(tabTitles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // the quick-join screen (TestHomeActivity): the fixed meeting, and the account's meeting info
        Button join = new Button(this);
        join.setText(R.string.join_meeting);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, TestHomeActivity.class));
            }
        });
        tabBar.addView(join, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        showPage(0);
        EventBus.getDefault().register(this);
    }

    private void showPage(int page) {
        setTitle(tabTitles[page]);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, pages[page]).commitNow();
        // a page that loads its data when shown (HeadFragment) does so from the visibility hint
        pages[page].setUserVisibleHint(true);
    }

    @Override
    public void onBackPressed() {
        if (EventBus.getDefault().hasSubscriberForEvent(BackKeyPress.class)) {
            EventBus.getDefault().post(new BackKeyPress());
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitAppEvent event) {
        MedicalApplication.shareInstance().exit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabVisibilityEvent event) {
        tabBar.setVisibility(event.getShown() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
