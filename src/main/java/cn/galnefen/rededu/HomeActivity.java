/*
 * Builds the home screen's tab bar in code, one equal-width button per page plus a button to the
 * quick-join screen, and swaps the chosen page into the single container. The contacts tree page
 * is held in its own field so the activity's tree toolbar and selection bar can drive it, while
 * the tree reports selections back through the OnBottomDialogListener methods. onCreate must wire
 * those bars before the first page is shown, because showPage toggles them. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy; in between it answers the exit and
 * tab-visibility events and hands the back key to any page listening for it.
 */
package cn.galnefen.rededu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.galnefen.rededu.contacts.ContactsTreeFragment;
import cn.galnefen.rededu.contacts.ContactsWebFragment;
import cn.galnefen.rededu.contacts.EmergencyContactsFragment;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.eventbus.BackKeyPress;
import cn.galnefen.rededu.eventbus.ExitAppEvent;
import cn.galnefen.rededu.eventbus.TabVisibilityEvent;
import cn.galnefen.rededu.head.fragment.HeadFragment;
import cn.galnefen.rededu.im.activity.TestHomeActivity;
import cn.galnefen.rededu.profiles.MyProfileFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen the app lands on after login: a tab per page along the bottom. The back key is
 * handed to the pages on EventBus (BackKeyPress) when one listens; a page may hide the tabs
 * (TabVisibilityEvent) or end the app (ExitAppEvent). The enterprise tree's page gets a multi-select
 * and a search button; while it selects, the bar below counts the selected contacts and starts
 * their meeting (the tree's OnBottomDialogListener).
 */
public class HomeActivity extends AppCompatActivity implements ContactsTreeFragment.OnBottomDialogListener {
    private LinearLayout tabBar;
    private final ContactsTreeFragment contactsTree = new ContactsTreeFragment();
    /**
     * pages and tabTitles are parallel: index i of each belongs to the same tab, so both arrays
     * must keep the same length and order. Index 2 is the tree, the only page that shows the tree
     * tools.
     */
    private final Fragment[] pages = {new MyProfileFragment(), new HeadFragment(), contactsTree,
            new ContactsWebFragment(), new EmergencyContactsFragment()};
    private final int[] tabTitles = {R.string.tab_me, R.string.tab_offacc, R.string.tab_contacts_tree,
            R.string.tab_contacts_web, R.string.tab_contacts_personal};
    private View treeTools;
    private View selectBar;
    private TextView checkedPersonTxt;
    /**
     * Replaced, not filled, by each onSelectedPersonChanged; starts empty.
     */
    private List<Contact> selectedContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        for (int i = 0; i < pages.length; i++) {
            // A final copy of the loop index for the click listener, which cannot capture the
            // changing i.
            final int page = i;
            Button tab = new Button(this);
            tab.setText(tabTitles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            // Width 0 with weight 1 shares the bar equally: five page tabs and the join button
            // added below give six buttons of one sixth each.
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
        // Must come before showPage(0), which sets the visibility of treeTools and selectBar and
        // would otherwise meet null fields.
        initContactsTreeBars();
        showPage(0);
        // the tree's page, hidden, loads the enterprise data that the personal contacts' add (EmergencyContactActivity) takes
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, contactsTree).hide(contactsTree).commitNow();
        EventBus.getDefault().register(this);
    }

    private void initContactsTreeBars() {
        treeTools = findViewById(R.id.home_tree_tools);
        selectBar = findViewById(R.id.contact_bottom_rl);
        checkedPersonTxt = (TextView) findViewById(R.id.checked_person_txt);
        findViewById(R.id.home_multi_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsTree.showMulitSelectUI();
            }
        });
        findViewById(R.id.home_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsTree.startSearchActivityForResult();
            }
        });
        findViewById(R.id.cancel_selected_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelGroupCall();
            }
        });
        findViewById(R.id.start_meeting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBar.setVisibility(View.GONE);
                // The tree gets a copy of the list as it stands now, independent of later changes
                // to the list it handed over.
                contactsTree.startMeeting(new ArrayList<>(selectedContacts));
            }
        });
    }

    @Override
    public void onShowBottomDialog() {
        // Each selection starts at zero: the count text is reset through the same path as any
        // change before the bar appears.
        onSelectedPersonChanged(new ArrayList<Contact>());
        selectBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectedPersonChanged(List<Contact> submitList) {
        selectedContacts = submitList;
        // The count is formatted into the string resource, e.g. three selected contacts give the
        // text for 3.
        checkedPersonTxt.setText(getString(R.string.checked_person_count, submitList.size()));
    }

    @Override
    public void onCancelGroupCall() {
        selectBar.setVisibility(View.GONE);
        // The tree leaves its selection mode as well, so the bar and the tree stay in step.
        contactsTree.cancelOperate();
    }

    private void showPage(int page) {
        setTitle(tabTitles[page]);
        // The search and multi-select tools belong to the tree alone. The selection bar is hidden
        // on every page switch, including a switch to the tree.
        treeTools.setVisibility(pages[page] == contactsTree ? View.VISIBLE : View.GONE);
        selectBar.setVisibility(View.GONE);
        // replace removes whatever is in the container, including the tree page added hidden in
        // onCreate. show clears that hidden flag when the tree itself is chosen, and commitNow
        // applies the change at once so the visibility hint below reaches an attached page.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, pages[page]).show(pages[page]).commitNow();
        // a page that loads its data when shown (HeadFragment) does so from the visibility hint
        pages[page].setUserVisibleHint(true);
    }

    @Override
    public void onBackPressed() {
        // The activity does not subscribe to BackKeyPress itself, so a subscriber means a page
        // wants the key. In that case the default back handling, which would finish the home
        // screen, is skipped entirely.
        if (EventBus.getDefault().hasSubscriberForEvent(BackKeyPress.class)) {
            EventBus.getDefault().post(new BackKeyPress());
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitAppEvent event) {
        // MAIN delivery keeps the finishing of activities on the UI thread, whatever thread posted
        // the event.
        MedicalApplication.shareInstance().exit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabVisibilityEvent event) {
        // getShown true shows the tab bar; false removes it from the layout.
        tabBar.setVisibility(event.getShown() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
