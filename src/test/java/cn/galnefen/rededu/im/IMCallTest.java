/*
 * Tests the call path between IMCommunicateManager and P2PCommunicateManager under Robolectric.
 * The real ImConnectService is bound in-process, and a Backend stub creates meeting 3001 and
 * resolves Bob's number. Each test starts or receives a call with Bob (10002) as the logged-in
 * user 10001 and brings it to an end by a message, a button or waiting. It then checks the stored
 * notices, the chat list built from them, or the call notification. Reflection reaches private
 * fields where a message must carry the manager's own request id, or where a test must see whether
 * a singleton exists yet.
 */
package cn.galnefen.rededu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.contacts.EmergencyContactManager;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.galnefen.rededu.im.activity.ChatActivity;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.im.bean.NoticesBean;
import cn.galnefen.rededu.im.bean.ThreadsBean;
import cn.galnefen.rededu.im.column.NoticesTable;
import cn.galnefen.rededu.im.dao.NoticesDao;
import cn.galnefen.rededu.im.dao.ThreadsDao;
import cn.galnefen.rededu.im.manager.FriendsManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.butelmedical.ImConnectService;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.jmeetingsdk.IMMsgConverter;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.MeetingRoomTest;
import cn.obvolor.jmeetingsdk.P2PCommunicateManager;
import cn.obvolor.meeting.MeetingCtrlAgent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Calls through IMCommunicateManager leave their notices in the app's provider; the chat shows them. */
@RunWith(RobolectricTestRunner.class)
public class IMCallTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric and its binder is registered for its
        // component, so any bindService to ImConnectService in the app gets this instance.
        ImConnectService im = Robolectric.buildService(ImConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImConnectService.class),
                im.onBind(new Intent("cn.obvolor.butelmedical.ImConnectService")));
        // CreateMeeting answers with meeting 3001 run by 10001. searchmobile maps 13900000002 to
        // Bob, nube 10002, which the contact-card test uses.
        backend = Backend.start("{'bms/MeetingManage/callService#CreateMeeting': {'meetingId': '3001', 'adminPhoneId': '10001'},"
                + " 'jas/user/info': {'data': {'type': '1', 'authSign': '2'}},"
                + " 'jec/user/searchmobile': {'data': [{'name': 'Bob', 'nube': '10002', 'mobile': '13900000002', 'contactExistSign': '2'}]}}");
        AccountManager.getInstance(app).login("tok-9", "10001", new MDSAccountInfo());
        // The meeting side gets the same user 10001 and token as the account login above.
        MedicalMeetingManage.getInstance().setCurrentUser("10001", "Alice", "tok-9");
    }

    @After
    public void tearDown() {
        // The P2P manager is released after every test, whatever state its call reached.
        P2PCommunicateManager.getInstance().release();
        backend.stop();
    }

    private static P2PCommunicateManager p2p() {
        return P2PCommunicateManager.getInstance();
    }

    /** The notices stored for the conversation with the contact, oldest first. */
    private List<NoticesBean> notices(String nube) throws Exception {
        // With no thread for the contact the result is an empty list rather than null. Otherwise
        // each cursor row becomes a NoticesBean, and the cursor is closed after the last row.
        List<NoticesBean> list = new ArrayList<>();
        ThreadsBean thread = new ThreadsDao(app).getThreadByRecipentIds(nube);
        if (thread != null) {
            Cursor cursor = new NoticesDao(app).queryConvstNoticesCursor(thread.getId());
            while (cursor.moveToNext()) {
                list.add(NoticesTable.pureCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Wraps notices() so its checked exception does not escape, letting the count be used inside a
     * Backend.await lambda.
     */
    private int count(String nube) {
        try {
            return notices(nube).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Bob (10002) calls: the call message arrives from the IM side. */
    private void incomingCall() {
        // The call must return 0. The timestamp string given here comes back later as the notice's
        // send time in the missed-call test.
        assertEquals(0, IMCommunicateManager.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeCallMsg("req-7", "3002", "2", "", "Bob", "10002"), "m-7", "1700000000000"));
        // The state becomes ringing at once, but iimServe is set later, so the helper waits for
        // it.
        assertEquals(P2PCommunicateManager.STATE_RINGING, p2p().getState());
        Backend.await(() -> p2p().iimServe != null);
    }

    /** The meeting room the call opened, once it has joined. */
    private MeetingRoomActivity room() {
        MeetingRoomActivity room = Robolectric.buildActivity(MeetingRoomActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Backend.await(() -> room.getMenuView() != null);
        return room;
    }

    private Notification callNotification() {
        // The main looper is run first so that notification changes posted to it are in place.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The call notification's id is the hash of the caller's nube string.
        return shadowOf(manager).getNotification("10002".hashCode());
    }

    @Test
    public void theStaffBootStartsTheCallSideWhichAnnouncesACallByTheCallersName() throws Exception {
        // The callbacks are empty because the test checks what the boot sets up, not whether staff
        // authentication passed.
        StaffBootloader.getInstance(app).initCallback(new StaffBootloader.StaffBootCallback() {
            @Override
            public void onStaffAuthSuccess() {
            }

            @Override
            public void onStaffAuthFailed(int errorCode) {
            }
        });
        StaffBootloader.getInstance(app).startStaffBoot();
        // mInstance is read by reflection because getInstance() would create the manager itself.
        // Waiting for it to be non-null shows that the staff boot created it.
        Field instance = IMCommunicateManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Backend.await(() -> get(instance) != null);
        // The enterprise contact list names 10002 Dr Bob, and the notification title uses that
        // name instead of Bob from the call message.
        EmergencyContactManager.getInstance(app).setEnterpriseContacts(new Gson().fromJson(
                "{'allContacts': [{'name': 'Ward', 'groups': [], 'contacts': [{'name': 'Dr Bob', 'nube': '10002'}]}]}",
                EnterpriseAllContacts.class));
        incomingCall(); // the call side's ring broadcast
        assertEquals("Dr Bob邀请您进行语音通话", callNotification().extras.getString(Notification.EXTRA_TITLE));
        p2p().acceptCall(); // and its answer
        // Accepting the call removes the notification.
        assertNull(callNotification());
    }

    /**
     * The field is static, so it is read with a null receiver; the checked exception is wrapped so
     * get() can be used inside a lambda.
     */
    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anOutgoingAudioCallThatIsRefusedLeavesItsNotice() throws Exception {
        // Call type 2 starts the audio call this test names, and makeCall must return 0.
        assertEquals(0, IMCommunicateManager.getInstance().makeCall("10002", "Bob", "", "", 2));
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_CALLING && p2p().iimServe != null);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
        // The meeting id comes from the stub's CreateMeeting answer.
        assertEquals(3001, room.getIntExtra("meetingId", 0));
        // The refusal must carry the manager's private requestId so it matches this call.
        Field requestId = P2PCommunicateManager.class.getDeclaredField("requestId");
        requestId.setAccessible(true);
        IMCommunicateManager.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeRefuseCallMsg((String) requestId.get(p2p()), 485), "m-8", "1700000000000");
        // The refusal returns the manager to idle at once, with no waiting.
        assertEquals(P2PCommunicateManager.STATE_IDLE, p2p().getState());
        List<NoticesBean> notices = notices("10002");
        // One notice is expected, sent by the user 10001 with type 32, whose body is a JSON list
        // holding a non-clickable refusal text.
        assertEquals(1, notices.size());
        assertEquals("10001", notices.get(0).getSender());
        assertEquals(32, notices.get(0).getType());
        assertEquals("[{\"txt\":\"对方已拒绝\",\"isClickEnable\":false}]", notices.get(0).getBody());
    }

    @Test
    public void aCallFromTheCardThatTheCallerLeavesShowsInTheCardsChat() {
        // Type 2 with a mobile number as data makes the card look up the contact; the wait below
        // ends when searchmobile's answer shows Bob's nube.
        Intent open = new Intent(app, InviteContactCardActivity.class).putExtra(InviteContactCardActivity.KEY_TYPE, 2)
                .putExtra(InviteContactCardActivity.KEY_DATA, "13900000002");
        InviteContactCardActivity card = Robolectric.buildActivity(InviteContactCardActivity.class, open).setup().get();
        Backend.await(() -> "10002".contentEquals(((TextView) card.findViewById(R.id.tv_nube)).getText()));
        card.findViewById(R.id.communicate_btn).performClick();
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_CALLING && p2p().iimServe != null);
        room().exitMeeting(); // the caller leaves while it rings: the IM service hands the cancel back
        // The chat is opened from the card after the call has ended, and it holds only the cancel
        // notice.
        card.findViewById(R.id.btn_sendmessage).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已取消", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void aCallRefusedFromTheRingShowsInTheChatWithTheCaller() {
        incomingCall();
        MeetingRoomActivity room = room();
        assertNotNull(callNotification());
        // MeetingRoomTest.button finds the 拒绝 button in the latest dialog's view tree.
        MeetingRoomTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝").performClick();
        // Refusing finishes the room, removes the notification and leaves one unread message.
        assertTrue(room.isFinishing());
        assertNull(callNotification());
        assertEquals(1, FriendsManager.getInstance().getNotReadMsgSize());
        // The chat is opened with Bob's conversation extras; once it shows, the unread count drops
        // to 0.
        Intent card = new Intent(app, ChatActivity.class).putExtra("key_notice_frame_type", 3)
                .putExtra("key_conversation_nubes", "10002").putExtra("key_conversation_shortname", "Bob")
                .putExtra("key_conversation_type", 1);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, card).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已拒绝", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(0, FriendsManager.getInstance().getNotReadMsgSize());
    }

    @Test
    public void anUnansweredIncomingCallLeavesAMissedCallNotice() throws Exception {
        incomingCall();
        assertNotNull(callNotification());
        // The private Time field is set to 88 by reflection; nothing else ends the ring before the
        // waits below.
        Field time = P2PCommunicateManager.class.getDeclaredField("Time");
        time.setAccessible(true);
        time.set(p2p(), 88L);
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_IDLE);
        Backend.await(() -> count("10002") == 1);
        List<NoticesBean> notices = notices("10002");
        assertEquals(1, notices.size());
        assertEquals("10002", notices.get(0).getSender());
        // The send time is the timestamp carried by the call message, not the time the notice was
        // stored.
        assertEquals(1700000000000L, notices.get(0).getSendTime());
        // The missed-call body is shown in red and invites a call back.
        assertEquals("[{\"txt\":\"未接听，点击回拨\",\"redTxtColor\":true}]", notices.get(0).getBody());
        assertNull(callNotification());
    }

    @Test
    public void aCallThatAThirdPersonJoinsEndsAsAMeetingNotice() throws Exception {
        // This time the call is made with call type 3.
        assertEquals(0, IMCommunicateManager.getInstance().makeCall("10002", "Bob", "", "", 3));
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_CALLING && p2p().iimServe != null);
        MeetingRoomActivity room = room();
        // After otherDevice is called for Bob, the accept message carrying the manager's requestId
        // moves the call to communicating.
        MeetingCtrlAgent.otherDevice("10002", "Bob", true);
        Field requestId = P2PCommunicateManager.class.getDeclaredField("requestId");
        requestId.setAccessible(true);
        IMCommunicateManager.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeAcceptCallMsg((String) requestId.get(p2p()), "originAccept"), "m-9", "1700000000000");
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_COMMUNICATING);
        // After a second otherDevice call for Carol, the room's participant list reaches three.
        MeetingCtrlAgent.otherDevice("10003", "Carol", true);
        Backend.await(() -> room.getGalnefenOpenSDK().getParticipatorList().length() == 3);
        // Hanging up a call that now has three participants stores a single notice of type 11, and
        // its body names meeting room 3001.
        room.exitMeeting(); // the caller hangs up
        List<NoticesBean> notices = notices("10002");
        assertEquals(1, notices.size());
        assertEquals(11, notices.get(0).getType());
        assertTrue(notices.get(0).getBody().contains("\"meetingRoom\":\"3001\""));
    }
}
