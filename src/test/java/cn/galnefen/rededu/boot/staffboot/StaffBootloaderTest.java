/*
 * Runs StaffBootloader against a local Backend whose jas/user/info answer each test sets, with an
 * account logged in during setup, and records how each boot ends. A boot ends either in a
 * callback, logged as text in outcome, or in an activity started on the application, which
 * bootWith consumes and returns. The user info fields type, state, guaranteeMode and authSign pick
 * the path: success, the waiting screen, the info completion screen, the review screen, or a
 * failure that logs the account out. Some tests boot twice, stopping the first server between
 * boots, to check what one boot leaves for the next.
 */
package cn.galnefen.rededu.boot.staffboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.boot.activity.PerfectInfoActivity;
import cn.galnefen.rededu.im.activity.AuthenticateVerifyActivity;
import cn.galnefen.rededu.im.activity.InvitedWaitingAcitivity;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.PanelsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Each staff state of the JAS user info leads to its screen, or to the app. */
@RunWith(RobolectricTestRunner.class)
public class StaffBootloaderTest {
    /**
     * Assigned only by bootWith and stopped in teardown, so each test must boot before it ends; a
     * test booting twice stops it in between.
     */
    private Backend backend;
    /**
     * Callback log in order of arrival, "success" or "failed " plus the error code, compared
     * through its toString form such as "[success]".
     */
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void loggedIn() throws Exception {
        Singletons.reset();
        // Logs in with a token, a nube number and an empty MDSAccountInfo, so the bootloader finds
        // an account to boot.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login("tok-9", "61000009", new MDSAccountInfo());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Boots a staff member whose user info has the given fields; returns the screen it opened. */
    private Intent boot(String userInfo) throws Exception {
        // Wraps the fields in the user info answer shape; "'type':'1'" becomes
        // {'data':{'type':'1'}}.
        return bootWith("{'data':{" + userInfo + "}}");
    }

    private Intent bootWith(String userInfoAnswer) throws Exception {
        // The whole answer is bound to the jas/user/info route of a new server; the test helpers
        // below start no other server for the boot.
        backend = Backend.start("{'jas/user/info':" + userInfoAnswer + "}");
        Application app = RuntimeEnvironment.getApplication();
        StaffBootloader bootloader = StaffBootloader.getInstance(app);
        // The callback is set again on each boot, so it always appends to this test's outcome
        // list.
        bootloader.initCallback(new StaffBootloader.StaffBootCallback() {
            @Override
            public void onStaffAuthSuccess() {
                outcome.add("success");
            }

            @Override
            public void onStaffAuthFailed(int errorCode) {
                outcome.add("failed " + errorCode);
            }
        });
        bootloader.startStaffBoot();
        // Waits for either end of the boot, then consumes and returns the started intent, which is
        // null when only a callback came.
        Backend.await(() -> !outcome.isEmpty() || shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void insideStaffSkippingFaceAuthEnterTheApp() throws Exception {
        boot("'type':'1','authSign':'2'");
        assertEquals("[success]", outcome.toString());
        // An inside staff member is stored as "inside" under staffType in the login preferences.
        assertEquals("inside", AccountManager.getInstance(RuntimeEnvironment.getApplication())
                .getLoginSharePre().getString("staffType", ""));
    }

    /** Whether the room of a meeting joined after the boot offers inviting outside staff. */
    private boolean roomOffersInvitingOutsideStaff() {
        // Opens a room through PanelsTest's joined-room helper, reads whether the menu shows the
        // invite-outside-staff entry, and destroys the room so a later call opens a fresh one.
        ActivityController<MeetingRoomActivity> room = PanelsTest.openJoinedRoom(3);
        boolean offered = room.get().getMenuView().findViewById(cn.obvolor.jmeetingsdk.R.id.invite_outside_staff_tv)
                .getVisibility() == View.VISIBLE;
        room.destroy();
        return offered;
    }

    @Test
    public void onlyTheRoomsOfInsideStaffOfferInvitingOutsideStaff() throws Exception {
        // An outsider in state '4' skipping face auth boots successfully, yet their room hides the
        // invite-outside-staff entry.
        boot("'type':'2','state':'4','guaranteeMode':'0','authSign':'2'");
        assertEquals("[success]", outcome.toString());
        assertFalse(roomOffersInvitingOutsideStaff());
        // The first server is stopped and the log cleared, so the second boot starts from a clean
        // outcome list and its own server.
        backend.stop();
        outcome.clear();
        boot("'type':'1','authSign':'2'"); // an outsider's cache asks the server again
        assertTrue(roomOffersInvitingOutsideStaff());
    }

    @Test
    public void outsideStaffNotInvitedWait() throws Exception {
        assertEquals(InvitedWaitingAcitivity.class.getName(),
                boot("'type':'2','state':'1','guaranteeMode':'0','authSign':'1'").getComponent().getClassName());
    }

    @Test
    public void outsideStaffNotSubmittedCompleteTheirInfo() throws Exception {
        // State '2' opens PerfectInfoActivity with the guarantor's name and phone passed as
        // extras; the phone's key is spelled "GUARANTOR_PHOEN".
        Intent perfect = boot("'type':'2','state':'2','guaranteeMode':'0','authSign':'1','guarantorName':'Dr Li',"
                + "'guarantorMobile':'13900000000','mobile':'13800000000'");
        assertEquals(PerfectInfoActivity.class.getName(), perfect.getComponent().getClassName());
        assertEquals("Dr Li", perfect.getStringExtra("GUARANTOR_NAME"));
        assertEquals("13900000000", perfect.getStringExtra("GUARANTOR_PHOEN"));
    }

    @Test
    public void projectModeOutsideStaffPickTheirAreaFromTheExternalGroups() throws Exception {
        // Same state as above but with guaranteeMode '1'; only the started intent is kept.
        Intent perfect = boot("'type':'2','state':'2','guaranteeMode':'1','authSign':'1'");
        // The boot's server is replaced with one answering the external group list, before
        // PerfectInfoActivity is built, so its area request reaches the new server.
        backend.stop();
        backend = Backend.start("{'jec/externalgroup/listallnot':{'data':{'allContacts':[{'id':'a-1','name':'Beijing',"
                + "'groups':[{'id':'a-11','name':'Chaoyang'}]},{'id':'a-2','name':'Shanghai'}]}}}");
        PerfectInfoActivity screen = Robolectric.buildActivity(PerfectInfoActivity.class, perfect).setup().get();
        screen.findViewById(R.id.ll_area).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView) != null);
        RecyclerView areas = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertEquals(3, areas.getAdapter().getItemCount()); // the two areas and Beijing's district
        // Each recorded request starts with its route and a space, followed by its body; the body
        // must carry accountFlg "RedEdu", and on failure the whole request log is printed.
        assertTrue(backend.server.requests.toString(), backend.server.requests.stream().anyMatch(r -> r.startsWith("jec/externalgroup/listallnot ") && r.contains("\"accountFlg\":\"RedEdu\"")));
    }

    @Test
    public void outsideStaffUnderReviewOrRefusedSeeTheirReview() throws Exception {
        assertEquals(AuthenticateVerifyActivity.class.getName(),
                boot("'type':'2','state':'3','guaranteeMode':'0','authSign':'1'").getComponent().getClassName());
        // State '3' opens the review screen and is stored as the out-staff auth state.
        assertEquals("3", AccountManager.getInstance(RuntimeEnvironment.getApplication()).getOutStaffAuthState());
    }

    @Test
    public void anOutsiderUnderReviewWhoSkipsFaceAuthIsAskedAgainOnTheNextBoot() throws Exception {
        boot("'type':'2','state':'3','guaranteeMode':'0','authSign':'2'");
        backend.stop();
        // The second boot gets the same answer; no callback at all and the review screen again
        // show that skipping face auth during review is not kept as passed.
        Intent again = boot("'type':'2','state':'3','guaranteeMode':'0','authSign':'2'");
        assertEquals("[]", outcome.toString());
        assertEquals(AuthenticateVerifyActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void aFailedUserInfoLeavesTheLogin() throws Exception {
        // An answer with '$code' -1 makes the user info request fail; the bootloader reports error
        // 404 and the account ends OFFLINE.
        bootWith("{'$code':-1,'$text':'no such user'}");
        assertEquals("[failed 404]", outcome.toString());
        assertEquals(AccountManager.LoginState.OFFLINE,
                AccountManager.getInstance(RuntimeEnvironment.getApplication()).getLoginState());
    }
}
