/*
 * Exercises the contacts tabs of HomeActivity and the screens reached from them (tree, web address
 * book, personal contacts, search, contact card, invitations and reviews) under Robolectric
 * against a local Backend. Setup walks the full start once: an NPS list pointing at a server that
 * answers LOGIN, the launcher, the policy agreement and the login form, until HomeActivity is
 * started; it then keeps the server's bms address and stops it. Each test starts its own server
 * with only the routes it needs, joined into one JSON object by start. Views are found by shown
 * text and clicked through click, and started activities are taken from the application's queue by
 * nextStarted and built by hand.
 */
package cn.galnefen.rededu.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.Constant;
import cn.galnefen.rededu.boot.SplashActivity;
import cn.galnefen.rededu.boot.activity.PrivacyPolicyActivity;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.galnefen.rededu.contacts.contact.invite.InvitePersonActivity;
import cn.galnefen.rededu.contacts.contact.invite.InvitePersonListActivity;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.contacts.contact.searchcontact.SearchContactActivity;
import cn.galnefen.rededu.im.activity.IdentityVerifyActivity;
import cn.galnefen.rededu.im.view.InputDialog;
import cn.obvolor.butelmedical.ImConnectService;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.P2PCommunicateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The contacts tabs of the home screen and the screens they open, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Answer for the contact tree: one organisation holding Dr Li directly and a Surgery group
     * with two members, whose names and nube numbers the tests look for.
     */
    private static final String TREE = "'jec/gzip/contact/listallstructurenot':{'data':{'limit':'','allGroups':["
            + "{'name':'City Hospital','contacts':[{'name':'Dr Li','nube':'61000009','mobile':'13800000000'}],'groups':["
            + "{'name':'Surgery','groups':[],'contacts':[{'name':'张伟','nube':'61000021','mobile':'13900000021'},"
            + "{'name':'李娜','nube':'61000022','mobile':'13900000022'}]}]}]}}";
    /**
     * CreateMeeting answer; every room started from it must carry meetingId 3001.
     */
    private static final String MEETING = "'bms/MeetingManage/callService#CreateMeeting':{'meetingId':'3001','adminPhoneId':'61000009'}";

    private Application app;
    private Backend backend;

    /**
     * Answers for the three requests of the login path; the jas/user/info fields are those that
     * StaffBootloaderTest shows ending in success.
     */
    private static final String LOGIN = "'usercenter/auth#authorize':{'user':{'accessToken':'tok-9','nubeNumber':'61000009',"
            + "'nickname':'Dr Li'}},'mds/user/app/login':{'data':{'id':'u-1','token':'mds-tok','nube':'61000009',"
            + "'nickName':'Dr Li','mobile':'13800000000'}},'jas/user/info':{'data':{'type':'1','authSign':'2'}}";
    /**
     * The setup server's bms address, kept after that server stops; the web address book test
     * expects the NPS configuration's meeting address to equal it.
     */
    private String npsBms;

    /** The README's start: the stand-in's NPS configuration (ticked in the NPS list), the policy agreed, the login. */
    @Before
    public void loggedIn() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        // The server is started before the NPS list is written, since the list needs its NPS
        // address.
        start(LOGIN);
        String nps = backend.server.address("nps");
        // Mode 0 is Context.MODE_PRIVATE; commit stores the list before the launcher reads it.
        app.getSharedPreferences(Constant.NPS_SERVER_LIST_PREFS, 0).edit().putString(Constant.NPS_LIST_INFO_KEY,
                "[{'name':'stand-in','masterNpsUrl':'" + nps + "','slaveUrl':'" + nps + "','isChecked':true}]").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        // Agreeing on the policy page starts LoginActivity, which nextStarted then picks from the
        // application's queue.
        Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(splash).getNextStartedActivityForResult().intent)
                .setup().get().findViewById(R.id.agree_btn).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishes once the LOGIN answers have been handled and the home screen
        // is started.
        Backend.await(login::isFinishing);
        nextStarted(HomeActivity.class);
        // Intents left over from the start are dropped, so each test's nextStarted sees only what
        // the test itself started.
        shadowOf(app).clearNextStartedActivities();
        npsBms = backend.server.address("bms");
        // Each test starts its own server, so the one used for login is stopped here.
        backend.stop();
    }

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void start(String data) throws Exception {
        // Wraps comma-joined route entries in one object; TREE + "," + MEETING yields a single map
        // with both routes.
        backend = Backend.start("{" + data + "}");
    }

    /** Lays the screen out and runs the main looper, so lists create their rows. */
    private static View settle(Activity activity) {
        // The first idle runs pending main-thread work so the view tree is current before layout;
        // the second runs what the measure and layout passes posted, such as list rows.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** The shown view with this text, or null. */
    private static View withText(View view, String text) {
        // Only shown views match, so a hidden page with the same text is skipped; the first match
        // in depth-first order wins.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the view with this text, and clicks it (or the row that holds it). */
    private static void click(Activity activity, String text) {
        // The wait only proves the view exists; it is searched again after a fresh layout because
        // the lambda's result is not kept.
        Backend.await(() -> withText(settle(activity), text) != null);
        View view = withText(settle(activity), text);
        // Climbs to the nearest ancestor with a click listener, so a label inside a list row
        // clicks the row; without one it stops at the top view, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(activity);
    }

    /** Ticks the check box in the row of the contact with this name. */
    private static void tick(Activity activity, String name) {
        // Climbs from the name to the first ancestor holding item_checkBox; the name must be
        // shown, since withText returns null otherwise.
        View row = withText(settle(activity), name);
        while (row.findViewById(R.id.item_checkBox) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_checkBox).performClick();
        settle(activity);
    }

    private Intent nextStarted(Class<?> type) {
        // Pops started intents in order, dropping any of another class, until one for this class
        // turns up; the dropped ones are gone for later calls, and an empty queue fails with
        // "<SimpleName> not started".
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " not started", next);
        return next;
    }

    @Test
    public void theTreeLoadsAndAMultiSelectionStartsTheirMeeting() throws Exception {
        start(TREE + "," + MEETING);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, home.getString(R.string.tab_contacts_tree));
        click(home, "City Hospital");
        click(home, "Surgery");
        View root = settle(home);
        // Dr Li sits directly under City Hospital, so once Surgery is open he is no longer shown
        // and only Surgery's members are.
        assertEquals(null, withText(root, "Dr Li"));
        // Multi-select mode shows the check boxes that tick then clicks.
        home.findViewById(R.id.home_multi_select_btn).performClick();
        tick(home, "张伟");
        tick(home, "李娜");
        // The counter text is the checked_person_count format filled with 2, one per ticked
        // member.
        assertEquals(home.getString(R.string.checked_person_count, 2),
                ((TextView) home.findViewById(R.id.checked_person_txt)).getText().toString());
        home.findViewById(R.id.start_meeting_btn).performClick();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent room = nextStarted(MeetingRoomActivity.class);
        // The room intent carries the meeting id of the MEETING answer.
        assertEquals(3001, room.getIntExtra("meetingId", 0));
    }

    @Test
    public void theWebAddressBookGetsTheMeetingAddressAndJoinsTheMeetingItsPageAsksFor() throws Exception {
        start(MEETING);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, home.getString(R.string.tab_contacts_web));
        android.webkit.WebView web = find(settle(home), android.webkit.WebView.class);
        // The bridge comes back typed as Object, so its methods are called reflectively with one
        // String argument, as the page would call them.
        Object bridge = shadowOf(web).getJavascriptInterface("AddressBookViewInterface");
        bridge.getClass().getMethod("getUserInfo", String.class).invoke(bridge, "");
        settle(home); // the page gets the meeting address of the NPS configuration
        // Backslashes are removed so the escaped JSON in the script compares as plain text,
        // turning \"meetingBaseUrl\" into "meetingBaseUrl".
        String script = shadowOf(web).getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(script, script.contains("\"meetingBaseUrl\":\"" + npsBms + "\""));
        // joinMeeting gets a JSON array of one nube; the MEETING answer then yields room 3001.
        bridge.getClass().getMethod("joinMeeting", String.class).invoke(bridge, "[\"61000021\"]");
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(3001, nextStarted(MeetingRoomActivity.class).getIntExtra("meetingId", 0));
    }

    @Test
    public void aContactAddedFromTheTreeWithoutItsTabIsListedFoundAndDeleted() throws Exception {
        start(TREE + ",'jec/personal/addcontact':{},'jec/personal/delcontact':{},'jas/user/invitelist':{'data':[]},"
                + "'jec/user/searchmobile':{'data':[{'name':'张伟','nube':'61000021','mobile':'13900000021','contactExistSign':'2'}]}");
        ContactManager contacts = ContactManager.getInstance(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until EmergencyContactManager holds the enterprise contacts, so the picker opened
        // below can show the tree.
        Backend.await(() -> EmergencyContactManager.getInstance(app).getEnterpriseContacts() != null);
        click(home, home.getString(R.string.tab_contacts_personal));
        // The add button of the personal tab starts EmergencyContactActivity, which is built here
        // from that intent.
        home.findViewById(R.id.btn_add).performClick();
        EmergencyContactActivity pick = Robolectric.buildActivity(EmergencyContactActivity.class,
                nextStarted(EmergencyContactActivity.class)).setup().get();
        click(pick, "City Hospital");
        click(pick, "Surgery");
        tick(pick, "张伟");
        // In the picker the start_meeting_btn id confirms the choice; the ticked contact is added
        // through jec/personal/addcontact, and the wait ends once ContactManager knows its nube.
        pick.findViewById(R.id.start_meeting_btn).performClick();
        Backend.await(() -> contacts.isContactExist("61000021"));

        // the list and its letter index
        click(home, "张伟");
        // The list shows the letter header "Z", the initial of the name's pinyin that the search
        // below also matches.
        assertTrue(withText(settle(home), "Z").isShown());
        View sideBar = home.findViewById(R.id.sidebar_contact_fragment);
        // A down event at x=5 and 25.5/27 of the side bar's height must select the letter Z, shown
        // in fragment_tvselect.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", ((TextView) home.findViewById(R.id.fragment_tvselect)).getText().toString());

        // the search, by name, by pinyin and by number
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class,
                new Intent().putExtra(SearchContactActivity.KEY_TYPE, SearchContactActivity.TYPE_DIRECT)).setup().get();
        // A Chinese character, pinyin initials, full pinyin and the nube number must each find
        // exactly the one contact; the query is the assertion message.
        for (String text : new String[] {"张", "ZW", "ZHANGWEI", "61000021"}) {
            ((EditText) search.findViewById(R.id.contact_search_edit)).setText(text);
            assertEquals(text, 1, ((ListView) search.findViewById(R.id.search_person_list)).getAdapter().getCount());
        }

        // the card, opened from the list, deletes it
        InviteContactCardActivity card = Robolectric.buildActivity(InviteContactCardActivity.class,
                nextStarted(InviteContactCardActivity.class)).setup().get();
        // Waiting for the name proves the card has loaded the contact before its button is used;
        // the dialog's dy_tv confirms the deletion.
        click(card, "张伟");
        card.findViewById(R.id.contactcardbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dy_tv).performClick();
        Backend.await(() -> !contacts.isContactExist("61000021"));
        // Once the contact is gone, the personal tab falls back to its empty-content view.
        Backend.await(() -> home.findViewById(R.id.ly_no_content).isShown());
    }

    @Test
    public void theCardLooksUpTheMobileAndStartsAnAudioCall() throws Exception {
        // The IM service is created by Robolectric and its binder is returned for any bind to this
        // component, so the card can reach it.
        ImConnectService im = Robolectric.buildService(ImConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImConnectService.class),
                im.onBind(new Intent("cn.obvolor.butelmedical.ImConnectService")));
        start(MEETING + ",'jec/user/searchmobile':{'data':[{'name':'张伟','nube':'61000021','mobile':'13900000021','contactExistSign':'1'}]}");
        Intent open = new Intent(app, InviteContactCardActivity.class).putExtra(InviteContactCardActivity.KEY_TYPE, 2)
                .putExtra(InviteContactCardActivity.KEY_DATA, "13900000021");
        InviteContactCardActivity card = Robolectric.buildActivity(InviteContactCardActivity.class, open).setup().get();
        // The card shows the 11-digit mobile masked as "139****0021"; the first recorded request
        // is the lookup, by mobile with type "1".
        click(card, "139****0021");
        String lookUp = backend.server.requests.get(0);
        assertTrue(lookUp, lookUp.contains("\"mobiles\":\"13900000021\"") && lookUp.contains("\"type\":\"1\""));
        // With contactExistSign '1' in the answer, the looked-up person is already known to
        // ContactManager.
        assertTrue(ContactManager.getInstance(app).isContactExist("61000021"));
        // The P2P manager is released in finally so its calling state does not carry over to later
        // tests.
        try {
            card.findViewById(R.id.communicate_btn).performClick();
            Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent room = nextStarted(MeetingRoomActivity.class);
            // The call opens a room with meetingType 2 and leaves the P2P manager in
            // STATE_CALLING.
            assertEquals(2, room.getIntExtra("meetingType", 0));
            assertEquals(P2PCommunicateManager.STATE_CALLING, P2PCommunicateManager.getInstance().getState());
        } finally {
            P2PCommunicateManager.getInstance().release();
        }
    }

    @Test
    public void aCardShowsANumberShorterThanAMobileWhole() throws Exception {
        start("'jec/user/searchmobile':{'data':[{'name':'张伟','nube':'61000021','mobile':'83001234','contactExistSign':'2'}]}");
        Intent open = new Intent(app, InviteContactCardActivity.class).putExtra(InviteContactCardActivity.KEY_TYPE, 2)
                .putExtra(InviteContactCardActivity.KEY_DATA, "83001234");
        InviteContactCardActivity card = Robolectric.buildActivity(InviteContactCardActivity.class, open).setup().get();
        // An 8-digit number is shown unmasked, unlike the 11-digit mobile above.
        Backend.await(() -> "83001234".contentEquals(((TextView) card.findViewById(R.id.tv_mobile)).getText()));
    }

    /**
     * Search answer for one outside person (type '2'); %s takes the state each test sets through
     * String.format.
     */
    private static final String OUTSIDER = "'jas/user/searchmobile':{'data':[{'type':'2','state':'%s','nube':'62000001',"
            + "'name':'王五','mobile':'13700000001','company':'Clinic','contactExistSign':'1'}]}";

    private InvitePersonActivity invite(String mobile) {
        // Builds a fresh invite screen per call, enters the mobile and presses invite; the caller
        // waits on the returned screen.
        InvitePersonActivity invite = Robolectric.buildActivity(InvitePersonActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.mobile_num_text)).setText(mobile);
        invite.findViewById(R.id.invite_person_btn).performClick();
        return invite;
    }

    private long requests(String path) {
        // Counts recorded requests whose text starts with the given route.
        return backend.server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void anInvitationByMobileGoesToInterUserInviteAndItsRefusalsAreHandled() throws Exception {
        // the stand-in's own data: the people found by mobile carry their type and state
        backend = Backend.start(new String(Files.readAllBytes(Paths.get("stubs/backendstub/backend-data.json")), StandardCharsets.UTF_8));
        // An empty mobile is refused on the screen with a toast, and no request is sent.
        invite("");
        assertEquals("请先选择或输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.requests.isEmpty());
        InvitePersonActivity invite = invite("13700000002");
        Backend.await(invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // The second recorded request is the one that carries the invited mobile.
        assertTrue(backend.server.requests.get(1).contains("\"mobile\":\"13700000002\""));
        // A mobile the data does not know ends in the failure toast.
        invite("13700009999");
        Backend.await(() -> "邀请失败请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        backend.stop();

        // -937: the invited person's review is pending
        start(String.format(OUTSIDER, "1") + ",'jas/user/invite':{'$code':-937}");
        // An invite answered with '$code' -937 shows the pending-review toast.
        invite("13700000001");
        Backend.await(() -> "当前外部人员正在审核中，请等待".equals(ShadowToast.getTextOfLatestToast()));
        backend.stop();

        // -938: the person is searched again (and invited again, as long as the search says so)
        start(String.format(OUTSIDER, "1") + ",'jas/user/invite':{'$code':-938}");
        invite("13700000001");
        // An invite answered with '$code' -938 leads to a second search, so the wait needs at
        // least two searches and one invite.
        Backend.await(() -> requests("jas/user/searchmobile") >= 2 && requests("jas/user/invite") >= 1);
    }

    @Test
    public void aReviewPassesOrRefusesThroughInterUserExamine() throws Exception {
        // A person in state '3' is under review; the list answer makes them clickable in
        // InvitePersonListActivity.
        start(String.format(OUTSIDER, "3") + ",'jas/user/examine':{},'jec/personal/addcontact':{},"
                + "'jas/user/invitelist':{'data':[{'name':'王五','mobile':'13700000001','state':'3'}]}");
        InvitePersonListActivity list = Robolectric.buildActivity(InvitePersonListActivity.class).setup().get();
        click(list, "王五");
        Intent review = nextStarted(IdentityVerifyActivity.class);

        IdentityVerifyActivity pass = Robolectric.buildActivity(IdentityVerifyActivity.class, review).setup().get();
        // Passing sends jas/user/examine with the person's nube and state "4", then adds them as a
        // contact and opens their card.
        click(pass, pass.getString(R.string.pass_review));
        Backend.await(pass::isFinishing);
        assertTrue(backend.server.requests.stream().anyMatch(r -> r.startsWith("jas/user/examine")
                && r.contains("\"nube\":\"62000001\"") && r.contains("\"state\":\"4\"")));
        Backend.await(() -> ContactManager.getInstance(app).isContactExist("62000001"));
        nextStarted(InviteContactCardActivity.class);

        // The same review intent builds a second page for the refusal path.
        IdentityVerifyActivity refuse = Robolectric.buildActivity(IdentityVerifyActivity.class, review).setup().get();
        click(refuse, refuse.getString(R.string.refuse_review));
        // Refusing asks for a reason in InputDialog started for result; the dialog is built by
        // hand and its result code and intent are handed back to the page.
        Intent ask = shadowOf(refuse).getNextStartedActivityForResult().intent;
        InputDialog dialog = Robolectric.buildActivity(InputDialog.class, ask).setup().get();
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText("资料不全");
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        shadowOf(refuse).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Clicking the returned reason sends jas/user/examine with state "5" and that reason,
        // after which the third item reads have_refused.
        click(refuse, "资料不全");
        assertTrue(backend.server.requests.stream().anyMatch(r -> r.startsWith("jas/user/examine")
                && r.contains("\"state\":\"5\"") && r.contains("资料不全")));
        assertEquals(refuse.getString(R.string.have_refused),
                ((TextView) refuse.findViewById(R.id.third_item_content_tv)).getText().toString());
    }

    @Test
    public void aReviewOfAMobileThatFindsNoOneClosesEvenWhenItComesAsANewIntent() throws Exception {
        // The search route has two answers: the one under '$if', for mobiles 13700009999, lists no
        // one, and the other lists the person under review.
        start("'jas/user/searchmobile':[{'$if':{'mobiles':'13700009999'},'data':[]},{'data':[{'type':'2','state':'3',"
                + "'nube':'62000001','name':'王五','mobile':'13700000001'}]}],"
                + "'jas/user/invitelist':{'data':[{'name':'王五','mobile':'13700000001','state':'3'}]}");
        click(Robolectric.buildActivity(InvitePersonListActivity.class).setup().get(), "王五");
        Intent review = nextStarted(IdentityVerifyActivity.class);
        org.robolectric.android.controller.ActivityController<IdentityVerifyActivity> page =
                Robolectric.buildActivity(IdentityVerifyActivity.class, review).setup();
        // Waits until the first intent's page shows the pass button, so its load is over before
        // the new intent arrives.
        Backend.await(() -> withText(settle(page.get()), page.get().getString(R.string.pass_review)) != null);
        // The new intent swaps in a mobile that finds no one; the page then shows "数据不合法" and
        // finishes.
        page.newIntent(new Intent(review).putExtra(IdentityVerifyActivity.INTENT_KEY_PHONE, "13700009999"));
        Backend.await(page.get()::isFinishing);
        assertEquals("数据不合法", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first view of the given type, returning null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
