/*
 * Tests the meeting SDK through the calls a caller makes: init, join, speaking, camera, handing
 * over the host, and leaving. Each operation gets an Outcome listener, and the test waits on it by
 * running the main looper. Two tests also push raw datagrams into the SDK's MeetingControl through
 * reflection, to check reassembly of split commands and the failure path. init registers a notify
 * listener that records every chat state sent with notice 102. After each test the SDK is released
 * if one was made.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.TextureView;

import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.meeting.MeetingCtrlAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The meeting SDK as a caller uses it, against the meeting server stand-in (MeetingCtrlAgent). */
@RunWith(RobolectricTestRunner.class)
public class GalnefenOpenSDKTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by init; it stays null if a test fails before that, which is why release checks it.
     */
    private GalnefenOpenSDK sdk;
    /** The chat states the notify listener was told of (notice 102) */
    private final List<Integer> chatStates = new ArrayList<>();

    /** One operation's outcome: "suc" or "fail", with the object it was answered with. */
    static class Outcome implements GalnefenOpenSDK.GalnefenOpenSDKOperationListener {
        /**
         * Stays null until either callback runs, and await waits for exactly that. If both
         * callbacks ran, the later one would win.
         */
        String result;
        Object object;

        @Override
        public void onOperationSuc(Object object) {
            result = "suc";
            this.object = object;
        }

        @Override
        public void onOperationFail(Object object) {
            result = "fail";
            this.object = object;
        }

        String await() {
            Backend.await(() -> result != null);
            return result;
        }
    }

    @After
    public void release() {
        if (sdk != null) {
            sdk.release();
        }
    }

    private void init() {
        sdk = new GalnefenOpenSDK(context);
        // A return of 0 means init accepted the arguments. Account "10001" and meeting 3001
        // reappear below as the master's id and as the meetingId in injected datagrams.
        assertEquals(0, sdk.init("10001", "Alice", 3001, 0, "cfg", "log", "http://127.0.0.1/rc",
                DeviceType.DEVICE_PHONE, 0, true));
        // callers add their notify listener before joining
        sdk.addGalnefenOpenSDKNotifyListener((code, object) -> {
            if (code == 102) {
                chatStates.add(((Cmd) object).getMeetingChatState());
            }
        });
    }

    /** Runs the main looper for a while: replies that no listener sees have time to arrive. */
    private static void settle() {
        // The condition can only become true as time passes, so await keeps the looper running for
        // about 300 ms, far below its ten-second limit.
        long end = System.currentTimeMillis() + 300;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    /** Hands MeetingControl a datagram as the agent would. */
    private static void receive(MeetingControl control, String datagram) throws Exception {
        // checkIsCmd3014 is private and takes the datagram as a string, so it is reached by
        // reflection and fed text as if it had come from the agent.
        Method process = MeetingControl.class.getDeclaredMethod("checkIsCmd3014", String.class);
        process.setAccessible(true);
        process.invoke(control, datagram);
    }

    private MeetingControl meetingControl() throws Exception {
        // The SDK's MeetingControl is held in a private field, and receive needs that instance.
        Field field = GalnefenOpenSDK.class.getDeclaredField("mMeetingControl");
        field.setAccessible(true);
        return (MeetingControl) field.get(sdk);
    }

    /** init, then a join answered by the agent stand-in; the joiner is the meeting's master. */
    private void join() {
        init();
        Outcome join = new Outcome();
        // 0 means the request was sent; success arrives later through the listener.
        assertEquals(0, sdk.joinMeeting(join, "token", ""));
        assertEquals("suc", join.await());
        settle();
    }

    private void speak() {
        Outcome speak = new Outcome();
        assertEquals(0, sdk.askForSpeak(speak, ""));
        assertEquals("suc", speak.await());
        settle();
    }

    @Test
    public void initThenJoinReachesTheJoinListenersSuccess() {
        join();
        assertEquals("10001", sdk.getMasterAccountId());
        // Role 2 is what the joining master gets; after the host is handed to "10002" below, the
        // role reads 1.
        assertEquals(2, sdk.getCurrentRole());
    }

    @Test
    public void askToSpeakThenStop() {
        join();
        speak();
        assertTrue(sdk.isSpeaking());
        Outcome stop = new Outcome();
        assertEquals(0, sdk.askForStopSpeak(stop));
        assertEquals("suc", stop.await());
        assertFalse(sdk.isSpeaking());
    }

    @Test
    public void closeAndOpenTheCamera() {
        join();
        speak();
        sdk.startLocalVideo(1, new TextureView(context));
        Outcome close = new Outcome();
        assertEquals(0, sdk.askForCloseCamera(close));
        assertEquals("suc", close.await());
        // Camera status reads 2 after closing and 1 after reopening.
        assertEquals(2, sdk.getSpeakerInfoById("10001").getCamStatus());
        Outcome open = new Outcome();
        assertEquals(0, sdk.askForOpenCamera(open));
        assertEquals("suc", open.await());
        assertEquals(1, sdk.getSpeakerInfoById("10001").getCamStatus());
    }

    @Test
    public void transferringTheHostUpdatesTheMasterId() {
        join();
        Outcome transfer = new Outcome();
        assertEquals(0, sdk.masterTransferMasterId("10002", transfer));
        assertEquals("suc", transfer.await());
        assertEquals("10002", sdk.getMasterAccountId());
        assertEquals(1, sdk.getCurrentRole());
    }

    @Test
    public void leavingReleasesTheMeetingsControls() {
        join();
        assertTrue(sdk.getScreenSharingPort() > 0);
        // exitMeeting returns 1 here, but the port goes back to -1 only later, so the test waits
        // for it.
        assertEquals(1, sdk.exitMeeting());
        Backend.await(() -> sdk.getScreenSharingPort() == -1);
    }

    @Test
    public void aCommandSplitInPartsIsReassembled() throws Exception {
        join();
        // A chat-state command 8239 with ChatStatus 2, cut after character 20 into part 1 and part
        // 2 of two. quote escapes the inner quotes so each part fits as a JSON string.
        String inner = "{\"cmdID\":8239,\"meetingId\":3001,\"ChatStatus\":2}";
        receive(meetingControl(), "{\"cmdID\":3014,\"index\":1,\"totalNum\":2,\"innerCmdID\":8239,\"content\":"
                + JSONObject.quote(inner.substring(0, 20)) + "}");
        settle();
        // With only part 1 delivered, nothing has reached the notify listener.
        assertTrue(chatStates.isEmpty());
        receive(meetingControl(), "{\"cmdID\":3014,\"index\":2,\"totalNum\":2,\"innerCmdID\":8239,\"content\":"
                + JSONObject.quote(inner.substring(20)) + "}");
        Backend.await(() -> !chatStates.isEmpty());
        assertEquals(2, (int) chatStates.get(0));
    }

    @Test
    public void aReplyWithAFailureStatusReachesOnOperationFail() throws Exception {
        init();
        // With the agent stopped, no real reply to the join arrives, so the hand-made reply below
        // is the only one.
        MeetingCtrlAgent.Stop();
        Outcome join = new Outcome();
        assertEquals(0, sdk.joinMeeting(join, "token", ""));
        // Command 7002 with status -923 answers the pending join, which fails with a Cmd that
        // carries that status.
        receive(meetingControl(), "{\"cmdID\":7002,\"status\":-923,\"meetingId\":3001}");
        assertEquals("fail", join.await());
        assertEquals(-923, ((Cmd) join.object).getStatus());
    }
}
