package cn.obvolor.jmeetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.butelmedical.ImConnectService;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.meeting.MeetingCtrlAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Calls from the app through P2PCommunicateManager, with the IM service stand-in bound. */
@RunWith(RobolectricTestRunner.class)
public class P2PCallTest {
    private Backend backend;
    private Application app;
    private ActivityController<MeetingRoomActivity> controller;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        ImConnectService.received.clear();
        app = RuntimeEnvironment.getApplication();
        ImConnectService im = Robolectric.buildService(ImConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImConnectService.class),
                im.onBind(new Intent("cn.obvolor.butelmedical.ImConnectService")));
        backend = Backend.start("{\"bms/MeetingManage/callService#CreateMeeting\": {\"meetingId\": \"3001\", \"adminPhoneId\": \"10001\"}}");
        MedicalMeetingManage.getInstance().setCurrentUser("10001", "Alice", "tok-9");
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        P2PCommunicateManager.getInstance().release();
        IMCommunicateManager.getInstance().stopTimeRecord();
        backend.stop();
    }

    private static void set(Object target, Field field, Object value) throws Exception {
        field.setAccessible(true);
        field.set(target, value);
    }

    private static P2PCommunicateManager p2p() {
        return P2PCommunicateManager.getInstance();
    }

    private static String requestId() throws Exception {
        Field field = P2PCommunicateManager.class.getDeclaredField("requestId");
        field.setAccessible(true);
        return (String) field.get(p2p());
    }

    /** An audio call to Bob from the app's call side: the call's meeting is created and the caller's room opens. */
    private Intent call() {
        assertEquals(0, IMCommunicateManager.getInstance().makeCall("10002", "Bob", "", "", 2));
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_CALLING && p2p().iimServe != null);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3001, room.getIntExtra("meetingId", 0));
        assertEquals(2, room.getIntExtra("meetingType", 0));
        return room;
    }

    /** The meeting room the intent opens, once it has joined. */
    private MeetingRoomActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MeetingRoomActivity.class, intent).setup();
        Backend.await(() -> controller.get().getMenuView() != null);
        return controller.get();
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction() + " " + intent.getStringExtra("inviterAccountID"));
        }
        return actions;
    }

    @Test
    public void anAcceptedAudioCallConnectsInTheCallersRoomAndLeavingHangsUp() throws Exception {
        MeetingRoomActivity room = open(call());
        MeetingCtrlAgent.otherDevice("10002", "Bob", true); // the callee joins while it rings
        assertEquals(0, MedicalMeetingManage.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeAcceptCallMsg(requestId(), "originAccept")));
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_COMMUNICATING);
        assertTrue(ImConnectService.received.contains("onNewMsgArrive 10002"));
        assertTrue(ImConnectService.received.contains("buildCallSuccess 3001"));
        room.onBackPressed();
        MeetingRoomTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        assertEquals(P2PCommunicateManager.STATE_IDLE, p2p().getState());
        assertTrue(ImConnectService.received.get(ImConnectService.received.size() - 1).startsWith("hangUpCall 490,"));
        assertEquals(0, MeetingManager.getInstance().getMeetingId());
    }

    @Test
    public void aCallAnsweredFromTheRingConnectsAndTheCallersHangUpEndsTheRoom() throws Exception {
        IMCommunicateManager.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeCallMsg("req-7", "3002", "2", "", "Bob", "10002"), "m-7", "1700000000000");
        MeetingRoomActivity room = open(shadowOf(app).getNextStartedActivity());
        MeetingCtrlAgent.otherDevice("10002", "Bob", true); // the caller is in the call's meeting
        MeetingRoomTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接听").performClick();
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_COMMUNICATING);
        assertTrue(ImConnectService.received.contains("onBuildCallSuccess 2"));
        assertTrue(broadcasts().contains("cn.obvolor.incoming.InviteMessage.comein.emcy 10002"));
        assertTrue(broadcasts().contains("cn.obvolor.jmeetingsdk.incoming.incomingactivity.join 10002"));
        set(p2p(), P2PCommunicateManager.class.getDeclaredField("Time"), 100L); // the call's time shows on the stopwatch
        TextView stopwatch = room.getMenuView().getVoiceModeView().findViewById(R.id.meeting_stopwatch_tv);
        Backend.await(() -> stopwatch.getText().toString().startsWith("00:01:4"));
        // the caller hangs up and leaves the meeting
        IMCommunicateManager.getInstance().p2PMessageReveice("10002", IMMsgConverter.makeHangUpCallMsg("req-7", 490), "m-8", "1700000000001");
        MeetingCtrlAgent.otherDevice("10002", "Bob", false);
        Backend.await(room::isFinishing);
        assertEquals(P2PCommunicateManager.STATE_IDLE, p2p().getState());
        assertEquals(0, MeetingManager.getInstance().getMeetingId());
    }

    @Test
    public void afterAMeetingIsLeftASecondCallRings() throws Exception {
        controller = PanelsTest.openJoinedRoom(3);
        controller.get().exitMeeting();
        assertEquals(0, MedicalMeetingManage.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeCallMsg("req-8", "3002", "3", "", "Bob", "10002")));
        assertEquals(P2PCommunicateManager.STATE_RINGING, p2p().getState());
    }

    @Test
    public void theGuardKeepsTheCallServiceBound() throws Exception {
        call();
        Intent guard = shadowOf(app).getNextStartedService();
        while (guard.getComponent() == null) {
            guard = shadowOf(app).getNextStartedService(); // the IM service's bind, by action
        }
        assertEquals(GuardService.class.getName(), guard.getComponent().getClassName());
        GuardService service = Robolectric.buildService(GuardService.class, guard).create().startCommand(0, 1).get();
        Field binded = GuardService.class.getDeclaredField("binded");
        binded.setAccessible(true);
        Backend.await(() -> shadowOf(app).getBoundServiceConnections().size() == 2);
        assertTrue((Boolean) binded.get(service));
    }

    @Test
    public void aRefusedCallEndsBusy() throws Exception {
        call();
        MedicalMeetingManage.getInstance().p2PMessageReveice("10002", IMMsgConverter.makeRefuseCallMsg(requestId(), 486));
        assertEquals(P2PCommunicateManager.STATE_IDLE, p2p().getState());
        assertTrue(ImConnectService.received.contains("refuseCall 486"));
    }

    @Test
    public void anUnansweredCallTimesOut() throws Exception {
        call();
        set(p2p(), P2PCommunicateManager.class.getDeclaredField("Time"), 88L);
        Backend.await(() -> p2p().getState() == P2PCommunicateManager.STATE_IDLE);
        Backend.await(() -> ImConnectService.received.contains("hangUpCall 492,-1"));
    }

    @Test
    public void anIncomingCallNotificationOpensTheMeetingRoom() {
        assertEquals(0, MedicalMeetingManage.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeCallMsg("req-7", "3002", "2", "", "Bob", "10002")));
        assertEquals(P2PCommunicateManager.STATE_RINGING, p2p().getState());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10002);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MeetingRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3002, intent.getIntExtra("meetingId", 0));
        assertEquals(2, intent.getIntExtra("meetingType", 0));
        assertEquals("10001", intent.getStringExtra("accountId"));
        assertEquals("tok-9", intent.getStringExtra("token"));
        p2p().refuseCall(485);
        assertEquals(P2PCommunicateManager.STATE_IDLE, p2p().getState());
        assertEquals(null, shadowOf(manager).getNotification(10002));
    }
}
