/*
 * Shows one official account's content full screen: the officialAccountId extra is copied into a
 * ContentFragment's arguments, and the fragment's title-bar back press finishes this activity.
 */
package cn.galnefen.rededu.officialaccounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.officialaccounts.fragment.ContentFragment;

/** Inside an official account (extra officialAccountId): its content, whose back button closes the screen. */
public class DingYueActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = new Bundle();
        // The fragment reads the id from its arguments, not from the intent.
        arg.putString("officialAccountId", getIntent().getStringExtra("officialAccountId"));
        ContentFragment contentFragment = (ContentFragment) ContentFragment.createInstance(0);
        contentFragment.setArguments(arg);
        contentFragment.addTitleBackListener(new ContentFragment.TitleBackListener() {
            @Override
            public void onTitleBackPress() {
                finish();
            }
        });
        // Replacing into android.R.id.content puts the fragment straight into the window's content
        // area, so no layout file is set.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, contentFragment).commit();
    }
}
