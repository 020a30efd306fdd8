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

import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.butelmedical.ImConnectService;
import cn.obvolor.datacenter.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Calls from the app through P2PCommunicateManager, with the IM service stand-in bound. */
@RunWith(RobolectricTestRunner.class)
public class P2PCallTest {
    private Backend backend;
    private Application app;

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

    @Test
    public void anAcceptedAudioCallConnectsInTheMeetingRoom() throws Exception {
        call();
        assertEquals(0, MedicalMeetingManage.getInstance().p2PMessageReveice("10002",
                IMMsgConverter.makeAcceptCallMsg(requestId(), "originAccept")));
        assertEquals(P2PCommunicateManager.STATE_CONNECTING, p2p().getState());
        assertTrue(ImConnectService.received.contains("onNewMsgArrive 10002"));
        p2p().buildCommunicate();
        assertEquals(P2PCommunicateManager.STATE_COMMUNICATING, p2p().getState());
        assertTrue(ImConnectService.received.contains("buildCallSuccess 3001"));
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
