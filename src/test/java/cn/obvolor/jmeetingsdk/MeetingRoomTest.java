/*
 * Drives MeetingRoomActivity under Robolectric against a Backend that answers the
 * meeting-management calls. It checks that taps on the menu panels reach the room's SDK and that
 * SDK and server events come back to the views. Setup resets shared singletons and the static
 * participant list, then registers the current user. Most tests open a room that has already
 * joined through PanelsTest.openJoinedRoom and poll with Backend.await until asynchronous state
 * settles. A second member is played by a loopback DatagramSocket that writes JSON commands to the
 * SDK's UDP port, and private SDK, media and control fields are reached by reflection to drive
 * surfaces, cameras and captions directly. The helpers share backend, controller and room, so open
 * or openJoined must run before view, sdk, text or tiles.
 */
package cn.obvolor.jmeetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.ProgramStart;
import cn.galnefen.rededu.im.activity.TestHomeActivity;
import cn.galnefen.rededu.meeting.activity.InputMeetingPasswordDialog;
import cn.galnefen.rededu.profiles.activity.SettingActivity;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.meeting.MeetingCtrlAgent;
import cn.obvolor.menuview.view.MeetingSettingView;
import cn.obvolor.menuview.view.SpeakerItemViewBg;
import cn.obvolor.menuview.view.TransferHostView;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.network.udp.UDPProcessor;
import com.galnefen.screenrecord.ScreenRecordService;
import com.galnefen.screenrecord.ScreenRecordServiceTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The meeting room joined through MedicalMeetingManage, against the meeting server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {
    /**
     * A test restarts this when it needs different meeting answers; tearDown stops whichever one
     * is current.
     */
    private Backend backend;
    /**
     * Set by open or openJoined. Tests that call controller.destroy() and open again leave the
     * latest controller here, and tearDown destroys it only if it is not destroyed already.
     */
    private ActivityController<MeetingRoomActivity> controller;
    private MeetingRoomActivity room;

    @Before
    public void setUp() throws Exception {
        // Singletons.reset() and clearing the static TransferHostView.mDataList drop state that
        // persists between tests in the same runtime; otherwise participants or a host from an
        // earlier test would show here.
        Singletons.reset();
        TransferHostView.mDataList.clear();
        // The default table answers GetMeetingInfo for meeting 50454389 without a password, and
        // ResetMeetingPwd with rc 0. Tests that need other answers stop it and start another.
        backend = Backend.start("{\"bms/MeetingManage/callService#ResetMeetingPwd\": {\"rc\": 0},"
                + "\"bms/MeetingManage/callService#GetMeetingInfo\": {\"meetingId\": 50454389, \"meetingType\": 1,"
                + " \"meetingStatus\": 1, \"hasMeetingPwd\": 0}}");
        // The room joins as account 10001 with token tok-9; the host and tile assertions below
        // expect that id.
        MedicalMeetingManage.getInstance().setCurrentUser("10001", "Alice", "tok-9");
    }

    @After
    public void tearDown() {
        if (controller != null && !room.isDestroyed()) {
            controller.destroy();
        }
        backend.stop();
    }

    /** The room the intent opens, once it has joined and shows its menus. */
    private void open(Intent intent) {
        // setup() runs create, start and resume. Joining finishes asynchronously, so open waits
        // until the menu view exists before anything taps it.
        controller = Robolectric.buildActivity(MeetingRoomActivity.class, intent).setup();
        room = controller.get();
        Backend.await(() -> room.getMenuView() != null);
    }

    private void openJoined(int meetingType) {
        // openJoinedRoom returns the controller of a room that has already joined. These tests
        // pass 2 where the voice view is expected and 3 elsewhere.
        controller = PanelsTest.openJoinedRoom(meetingType);
        room = controller.get();
    }

    /**
     * Looks only inside the menu view; views of the room itself, such as the container and the
     * tiles, go through room.findViewById.
     */
    private <T extends View> T view(int id) {
        return room.getMenuView().findViewById(id);
    }

    private GalnefenOpenSDK sdk() {
        return room.getGalnefenOpenSDK();
    }

    @Test
    public void joiningFromTheHomeScreenOpensTheMeetingRoomWithTheMainView() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(cn.galnefen.rededu.R.id.home_tab_bar);
        // The join button is taken to be the tab bar's last child, and the label assertion that
        // follows checks that choice.
        Button join = (Button) tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("加入会议", join.getText().toString());
        join.performClick();
        Intent quickJoin = shadowOf(home).getNextStartedActivity();
        assertEquals(TestHomeActivity.class.getName(), quickJoin.getComponent().getClassName());
        MDSAccountInfo account = new MDSAccountInfo();
        account.nube = "10001";
        account.nickName = "HS-Alice";
        // Logging in first gives the quick-join screen an account, 10001, to join with.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login("tok-9", "10001", account);
        TestHomeActivity quick = Robolectric.buildActivity(TestHomeActivity.class, quickJoin).setup().get();
        quick.findViewById(cn.galnefen.rededu.R.id.rl_quick_join_meeting).performClick();
        // The room starts only after the quick-join request has been answered. So the test polls
        // peekNextStartedActivity, which leaves the intent queued, and only then takes it with
        // getNextStartedActivity.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetingRoomActivity.class.getName(), intent.getComponent().getClassName());
        // The room intent carries meetingId as an int, 50454389, the id the GetMeetingInfo answer
        // gives.
        assertEquals(50454389, intent.getIntExtra("meetingId", 0));
        open(intent);
        assertTrue(room.getMenuView().getMainView().isShowing());
        assertEquals("10001", sdk().getMasterAccountId());
        // 10001 is master here, and the member hint shows the host label for it.
        assertEquals("主持课堂", ((TextView) view(R.id.member_hint)).getText().toString());
    }

    @Test
    public void aMeetingWithAPasswordAsksForItOnTheQuickJoinScreen() throws Exception {
        // This meeting has a password and another host, 20002, so the default table is replaced by
        // one that says so.
        backend.stop();
        backend = Backend.start("{\"bms/MeetingManage/callService#GetMeetingInfo\": {\"meetingId\": 50454389,"
                + " \"meetingType\": 1, \"meetingStatus\": 1, \"hasMeetingPwd\": 1, \"meetingHost\": \"20002\"}}");
        MDSAccountInfo account = new MDSAccountInfo();
        account.nube = "10001";
        account.nickName = "HS-Alice";
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login("tok-9", "10001", account);
        TestHomeActivity quick = Robolectric.buildActivity(TestHomeActivity.class).setup().get();
        quick.findViewById(cn.galnefen.rededu.R.id.rl_quick_join_meeting).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With hasMeetingPwd 1, the quick-join screen opens the password dialog instead of the
        // room and passes meetingId as a String, unlike the int extra the room gets.
        assertEquals(InputMeetingPasswordDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("50454389", intent.getStringExtra("meetingId"));
    }

    @Test
    public void askingToSpeakFromTheVoiceViewReachesTheSdk() {
        // Type 2 opens the voice view, whose clickBtn asks to speak. The SDK flag and then the
        // button's label are polled, because both change only after the SDK handles the request.
        openJoined(2);
        assertTrue(room.getMenuView().getVoiceModeView().isShowing());
        view(R.id.clickBtn).performClick();
        Backend.await(() -> sdk().isSpeaking());
        Backend.await(() -> "结束说话".equals(((TextView) view(R.id.clickBtn_text)).getText().toString()));
    }

    private String text(int id) {
        // Reads text from the main view only, where the hints, title, mode and participant count
        // are shown.
        return ((TextView) room.getMenuView().getMainView().findViewById(id)).getText().toString();
    }

    @Test
    public void theMicCameraAndLoudspeakerControlsReachTheSdkAndShowTheirState() {
        openJoined(3);
        // The mic and camera hints take their speaking form only after the speak tap, so the test
        // waits for both together.
        view(R.id.meeting_speakOrHand_layout).performClick();
        Backend.await(() -> sdk().isSpeaking());
        Backend.await(() -> "关闭麦克风".equals(text(R.id.mic_hint)) && "关闭视频".equals(text(R.id.camera_hint)));
        // The title ends with a space after 3001, the meeting id the joined room uses and that
        // sendAsBob also sends.
        assertEquals("课堂号 3001 ", text(R.id.meeting_title_tv));
        assertEquals("自由模式", text(R.id.meeting_mode_tv));
        view(R.id.mic_change_layout).performClick();
        Backend.await(() -> "打开麦克风".equals(text(R.id.mic_hint)));
        view(R.id.camera_change_layout).performClick();
        Backend.await(() -> "打开视频".equals(text(R.id.camera_hint)));
        view(R.id.speaker_change_layout).performClick();
        // The loudspeaker status is expected to read 2 after one toggle; the icon is then checked
        // by the resource id its drawable was created from.
        Backend.await(() -> sdk().getMyLoudspeakerStatus() == 2);
        ImageView speaker = room.getMenuView().getMainView().findViewById(R.id.speaker_state_iv);
        Backend.await(() -> shadowOf(speaker.getDrawable()).getCreatedFromResId() == R.drawable.ic_v3_speaker_close);
    }

    /** The names on the speakers' tiles under the menus. */
    private List<String> tiles() {
        // A breadth-first walk: views is both the queue and the record of visited views. Each
        // ViewGroup appends its children and the loop bound grows with it, so every descendant of
        // the container is visited once. Each SpeakerItemViewBg found adds its info_text, so the
        // names come in tree order.
        List<String> names = new ArrayList<>();
        List<View> views = new ArrayList<>(List.of(room.findViewById(R.id.meeting_room_container)));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof SpeakerItemViewBg) {
                names.add(((TextView) views.get(i).findViewById(R.id.info_text)).getText().toString());
            }
            // The instanceof test sits in the loop condition, so plain views add no children and
            // this inner loop ends at once.
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return names;
    }

    @Test
    public void theCameraClosesOpensAgainAndSwitchesOnTheSpeakersOwnTile() {
        // Cameras are added before opening so the room has some to open; the switch check below
        // expects exactly the indexes 0 and 1.
        ProgramStart.addCameras();
        openJoined(3);
        view(R.id.meeting_speakOrHand_layout).performClick();
        Backend.await(() -> "关闭视频".equals(text(R.id.camera_hint)));
        // While 10001 speaks in a type 3 meeting, the only tile is its own.
        assertEquals(List.of("Alice"), tiles());
        View picture = room.findViewById(R.id.image_view);
        view(R.id.camera_change_layout).performClick();
        Backend.await(() -> "打开视频".equals(text(R.id.camera_hint)));
        // The own tile's background shows the video state: the closed-video drawable after
        // closing, and the loading drawable after reopening.
        assertEquals(R.drawable.ic_close_video, shadowOf(picture.getBackground()).getCreatedFromResId());
        view(R.id.camera_change_layout).performClick();
        Backend.await(() -> "关闭视频".equals(text(R.id.camera_hint)));
        assertEquals(R.drawable.ic_loading_video, shadowOf(picture.getBackground()).getCreatedFromResId());
        int camera = sdk().getCurrentCameraIndex();
        view(R.id.switch_camera_layout).performClick();
        // 1 - camera flips between the two indexes: from 0 the switch must give 1, and from 1 it
        // must give 0.
        assertEquals(1 - camera, sdk().getCurrentCameraIndex());
        view(R.id.meeting_speakOrHand_layout).performClick();
        // Tapping speak again stops speaking, and the own tile goes away.
        Backend.await(() -> tiles().isEmpty());
    }

    @Test
    public void aSecondMembersVideoHasATileWhileItSpeaks() throws Exception {
        openJoined(3);
        // Port 0 lets the system choose a free loopback port; try-with-resources closes the socket
        // even if an await fails.
        try (DatagramSocket bob = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            bobSpeaksWithVideo(bob);
            assertTrue(sdk().getSpeakerInfoById("10002").getSreamIdByMediaType(1) > 0); // subscribed
            // After command 8031 from 10002, both his tile and the SDK's speaker list are expected
            // to empty.
            sendAsBob(bob, new JSONObject().put("cmdID", 8031));
            Backend.await(() -> tiles().isEmpty() && sdk().getSpeakers().isEmpty()); // no seat kept
        }
    }

    /** Bob (10002) joins, asks to speak and publishes his video: his tile shows. */
    private void bobSpeaksWithVideo(DatagramSocket bob) throws Exception {
        // Sent in order: 7001 carries the member's name, 8007 follows, and 8117 with operatorType
        // 1 lists one stream. That stream is resource 100 of mediaType 1, with an extraInfo that
        // Cmd.createExtraInfo builds from 7, 640 and 480.
        sendAsBob(bob, new JSONObject().put("cmdID", 7001).put("userName", "Bob"));
        sendAsBob(bob, new JSONObject().put("cmdID", 8007));
        JSONObject video = new JSONObject().put("resourceId", "100").put("mediaType", 1)
                .put("extraInfo", Cmd.createExtraInfo(7, 640, 480));
        sendAsBob(bob, new JSONObject().put("cmdID", 8117).put("operatorType", 1).put("streams", new JSONArray().put(video)));
        // The wait ends only when the second member's tile is the only one.
        Backend.await(() -> tiles().equals(List.of("Bob")));
    }

    /** A tap on Bob's name: it goes to the tile that holds it. */
    private void tapBobsTile() {
        // findViewById returns the first info_text in the tree, which is the second member's while
        // he is the only speaker. The loop climbs parents to the first one with a click listener,
        // the tile, and clicks that.
        View view = room.findViewById(R.id.info_text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void theHostsTapOnAMembersTileShowsItsPopupWhoseKickRemovesTheMemberAndTheServerKeepsAnswering() throws Exception {
        openJoined(3);
        try (DatagramSocket bob = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            bobSpeaksWithVideo(bob);
            tapBobsTile();
            // The kick button is expected to show for the host; clicking it should leave the
            // participant count at 1.
            assertTrue(view(R.id.master_op_kick_out_iv).isShown());
            view(R.id.master_op_kick_out_iv).performClick();
            Backend.await(() -> "1".equals(text(R.id.meeting_room_participatorcount)));
            // With a 5-second timeout, receive throws SocketTimeoutException instead of blocking
            // for ever if command 8123 never comes.
            bob.setSoTimeout(5000);
            // 64 KiB fits any UDP datagram. Other commands the SDK sends to this socket are read
            // and skipped until one has cmdID 8123.
            byte[] buffer = new byte[65536];
            DatagramPacket told = new DatagramPacket(buffer, buffer.length);
            do { // Bob's device is told it was removed
                bob.receive(told);
            } while (new JSONObject(new String(buffer, 0, told.getLength(), StandardCharsets.UTF_8)).optInt("cmdID") != 8123);
        }
        view(R.id.meeting_room_menu_main_view_set_type_icon).performClick(); // the server keeps answering
        Backend.await(() -> "主持模式".equals(text(R.id.meeting_mode_tv)));
    }

    @Test
    public void theHostsPopupHandsTheHostOverAndAMemberWhoIsNotTheHostGetsNoPopup() throws Exception {
        openJoined(3);
        try (DatagramSocket bob = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            bobSpeaksWithVideo(bob);
            tapBobsTile();
            // Handing the host over makes 10002 master. The next tap on the same tile then comes
            // from a member who is no longer host, so no kick button shows.
            view(R.id.master_op_trans_host_iv).performClick();
            Backend.await(() -> "10002".equals(sdk().getMasterAccountId()));
            tapBobsTile();
            assertFalse(view(R.id.master_op_kick_out_iv).isShown());
        }
    }

    @Test
    public void theHostChangesTheModeAndLocksTheMeeting() {
        openJoined(3);
        view(R.id.meeting_room_menu_main_view_set_type_icon).performClick();
        Backend.await(() -> "主持模式".equals(text(R.id.meeting_mode_tv)));
        assertEquals(2, sdk().getMeetingMode());
        view(R.id.meeting_room_menu_main_view_set_lock_icon).performClick();
        View lockIcon = view(R.id.meeting_room_menu_main_view_lock_icon);
        Backend.await(() -> lockIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.rl_cancel_lock).getVisibility());
        view(R.id.rl_cancel_lock).performClick();
        Backend.await(() -> lockIcon.getVisibility() == View.GONE && sdk().getLockInfo() == 0);
    }

    /** Sends a command to the meeting server as a second member's device (10002) would. */
    private void sendAsBob(DatagramSocket bob, JSONObject cmd) throws Exception {
        // The SDK's UDP destination port is private, so it is reached by reflection through the
        // SDK's mMeetingControl, MeetingControl.mUDPProcessor and UDPProcessor.destPort. Sending
        // there on loopback makes the datagram look like another device's.
        Field control = GalnefenOpenSDK.class.getDeclaredField("mMeetingControl");
        control.setAccessible(true);
        Field udp = MeetingControl.class.getDeclaredField("mUDPProcessor");
        udp.setAccessible(true);
        Field port = UDPProcessor.class.getDeclaredField("destPort");
        port.setAccessible(true);
        // Each command gets meetingId 3001, accountId 10002 and token tok-b. JSONObject.put
        // returns the same object, so the caller's JSONObject is changed too.
        byte[] data = cmd.put("meetingId", 3001).put("accountId", "10002").put("token", "tok-b").toString()
                .getBytes(StandardCharsets.UTF_8);
        bob.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
                port.getInt(udp.get(control.get(sdk())))));
    }

    @Test
    public void beingRemovedFromTheMeetingClosesTheRoom() throws Exception {
        openJoined(3);
        try (DatagramSocket bob = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            sendAsBob(bob, new JSONObject().put("cmdID", 7001).put("userName", "Bob"));
            // A count of 2 shows the join was taken before the participant list is opened.
            Backend.await(() -> "2".equals(text(R.id.meeting_room_participatorcount)));
            view(R.id.meeting_room_menu_main_view_participator_btn).performClick();
            ListView list = room.getMenuView().getTransferHostView().findViewById(R.id.meeting_room_menu_participators_view_listview);
            Backend.await(() -> TransferHostView.mDataList.stream().anyMatch(p -> "10002".equals(p.getAccountId())));
            // The item position is looked up in mDataList because the test does not fix the order
            // of participants in it.
            list.performItemClick(null, TransferHostView.mDataList.indexOf(TransferHostView.mDataList.stream()
                    .filter(p -> "10002".equals(p.getAccountId())).findFirst().get()), 0);
            Backend.await(() -> "10002".equals(sdk().getMasterAccountId()));
            // The host has already been handed to 10002, so this kick naming 10001 comes from the
            // master; the room is then expected to finish.
            sendAsBob(bob, new JSONObject().put("cmdID", 8121).put("beKickedUserId", "10001"));
            Backend.await(() -> room.isFinishing());
        }
    }

    @Test
    public void aTapOnTheRoomShowsTheMainViewHiddenByTheChatSwitch() {
        openJoined(3);
        view(R.id.more_layout).performClick();
        // The chat icon in the more panel hides the main view; a tap on the room container is
        // expected to show it again with its controls.
        view(R.id.meeting_room_menu_main_view_im_iv).performClick();
        assertTrue(!room.getMenuView().getMainView().isShowing());
        room.findViewById(R.id.meeting_room_container).performClick();
        assertTrue(view(R.id.mic_change_layout).isShown() && view(R.id.more_layout).isShown());
    }

    @Test
    public void theProfilesCameraAndMicBoxesCloseThemWhileSpeaking() throws Exception {
        // The room reads these boxes when it joins, so each change is made before openJoined. One
        // click on the camera box gives camera status 2 and mic status 1 while speaking; clicking
        // both boxes again gives 1 and 2.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(cn.galnefen.rededu.R.id.open_camera_cb).performClick();
        openJoined(3);
        speak();
        assertEquals(2, sdk().getSpeakerInfoById("10001").getCamStatus());
        assertEquals(1, sdk().getSpeakerInfoById("10001").getMICStatus());
        // The first room is destroyed so a second can open with the new settings; tearDown then
        // handles only the second.
        controller.destroy();
        settings.findViewById(cn.galnefen.rededu.R.id.open_camera_cb).performClick();
        settings.findViewById(cn.galnefen.rededu.R.id.open_mic_cb).performClick();
        openJoined(3);
        speak();
        assertEquals(1, sdk().getSpeakerInfoById("10001").getCamStatus());
        assertEquals(2, sdk().getSpeakerInfoById("10001").getMICStatus());
    }

    @Test
    public void theNoviceGuideShowsUntilItHasBeenRead() {
        openJoined(3);
        View guide = room.getMenuView().findViewById(R.id.guide_container_layout);
        // The guide's visibility is judged through its parent. After both pages are clicked it
        // hides, and a newly opened room keeps it hidden, so the read state outlives the room.
        assertTrue(((View) guide.getParent()).isShown());
        view(R.id.guide_first_page).performClick();
        assertEquals(View.VISIBLE, view(R.id.guide_second_page).getVisibility());
        view(R.id.guide_second_page).performClick();
        assertTrue(!((View) guide.getParent()).isShown());
        controller.destroy();
        openJoined(3);
        assertTrue(!((View) room.getMenuView().findViewById(R.id.guide_container_layout).getParent()).isShown());
    }

    @Test
    public void theVoiceViewsStopwatchOpensTheQosPanel() {
        openJoined(2);
        View stopwatch = room.getMenuView().getVoiceModeView().findViewById(R.id.meeting_stopwatch_tv);
        // Five taps on the stopwatch are expected to open the QoS panel.
        for (int i = 0; i < 5; i++) {
            stopwatch.performClick();
        }
        assertTrue(room.getMenuView().getQosInfoView().isShowing());
    }

    @Test
    public void transferringTheHostUpdatesTheMainView() {
        openJoined(3);
        // The second member is put straight into the static participant list, without UDP, and
        // chosen from the list view at his index.
        Person bob = new Person();
        bob.setAccountId("10002");
        bob.setName("Bob");
        bob.setAccountName("Bob");
        TransferHostView.mDataList.add(bob);
        view(R.id.meeting_room_menu_main_view_participator_btn).performClick();
        TransferHostView panel = room.getMenuView().getTransferHostView();
        assertTrue(panel.isShowing());
        ListView list = panel.findViewById(R.id.meeting_room_menu_participators_view_listview);
        list.performItemClick(null, TransferHostView.mDataList.indexOf(bob), 0);
        Backend.await(() -> "10002".equals(sdk().getMasterAccountId()));
        // Once 10002 is master, the room's own user is shown the member label instead of the host
        // one.
        Backend.await(() -> "参课方".equals(((TextView) view(R.id.member_hint)).getText().toString()));
    }

    @Test
    public void settingTheMeetingPasswordShowsItOnTheMainView() {
        openJoined(3);
        // The encrypt icon opens the password input. After confirm, the password is expected on
        // the main view and on every MeetingSettingView child of the menu view.
        view(R.id.meeting_room_menu_main_view_encrypt_iv).performClick();
        assertTrue(room.getMenuView().getInputMeetingPwdView().isShowing());
        ((EditText) view(R.id.pwd_input_edit)).setText("123456");
        view(R.id.pwd_confirm_btn).performClick();
        TextView pwd = room.getMenuView().getMainView().findViewById(R.id.meeting_pwd_tv);
        Backend.await(() -> "123456".equals(pwd.getText().toString()));
        assertEquals(View.VISIBLE, pwd.getVisibility());
        for (int i = 0; i < room.getMenuView().getChildCount(); i++) {
            if (room.getMenuView().getChildAt(i) instanceof MeetingSettingView) { // the settings panel follows
                assertEquals("123456", ((TextView) room.getMenuView().getChildAt(i).findViewById(R.id.meeting_pwd_tv)).getText().toString());
            }
        }
    }

    @Test
    public void aCaptionFromTheServerIsShown() throws Exception {
        openJoined(3);
        // checkIsCmd3014 is private. Invoking it with a command string delivers that command to
        // the meeting control as if it had come from the server, with no socket.
        Field field = GalnefenOpenSDK.class.getDeclaredField("mMeetingControl");
        field.setAccessible(true);
        Method receive = MeetingControl.class.getDeclaredMethod("checkIsCmd3014", String.class);
        receive.setAccessible(true);
        // A state of 1 with content and style shows the caption; the wait needs the caption group
        // to be both visible and filled.
        JSONObject caption = new JSONObject().put("state", 1).put("content", "Ward round at 9").put("size", 1)
                .put("color", "#FFFFFF").put("speed", 1).put("bgcolor", "#000000").put("bgopacity", 0.5);
        receive.invoke(field.get(sdk()), new JSONObject().put("cmdID", 10002).put("meetingId", 3001)
                .put("cmdKey", "meet_caption").put("cmdValue", caption.toString()).toString());
        ViewGroup shown = view(R.id.meeting_room_caption);
        Backend.await(() -> shown.getVisibility() == View.VISIBLE && shown.getChildCount() > 0);
        // the hide order carries no text
        receive.invoke(field.get(sdk()), new JSONObject().put("cmdID", 10002).put("meetingId", 3001)
                .put("cmdKey", "meet_caption").put("cmdValue", new JSONObject().put("state", 0).toString()).toString());
        Backend.await(() -> shown.getVisibility() == View.GONE);
    }

    @Test
    public void theFloatingWindowShowsWhileTheMeetingRunsInTheBackground() throws Exception {
        // Overlay permission is granted before the room opens. Pausing and stopping the controller
        // then sends the room to the background, where the floating window is expected to show;
        // restart plus resume hides it.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        openJoined(3);
        controller.pause().stop();
        // mFloatingWindow is private, so the window is read by reflection.
        Field field = MeetingRoomActivity.class.getDeclaredField("mFloatingWindow");
        field.setAccessible(true);
        FloatingWindow window = (FloatingWindow) field.get(room);
        assertTrue(window.isShow());
        controller.restart().resume();
        assertTrue(!window.isShow());
    }

    @Test
    public void leavingEndsTheRoom() {
        openJoined(3);
        // The screen-sharing port is positive while joined and is expected to become -1 after
        // leaving. Leaving is confirmed through the dialog's OK button, found by its text.
        int port = sdk().getScreenSharingPort();
        assertTrue(port > 0);
        view(R.id.meeting_room_menu_main_view_exit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "OK").performClick();
        assertTrue(room.isFinishing());
        Backend.await(() -> sdk().getScreenSharingPort() == -1);
    }

    /** Speaks, until the meeting control has published the speaker's streams. */
    private void speak() throws Exception {
        view(R.id.meeting_speakOrHand_layout).performClick();
        Field control = GalnefenOpenSDK.class.getDeclaredField("mMeetingControl");
        control.setAccessible(true);
        Field operation = MeetingControl.class.getDeclaredField("mOperation");
        operation.setAccessible(true);
        // isSpeaking alone is not taken as done; the meeting control's private mOperation must
        // also read 0.
        Backend.await(() -> {
            try {
                return sdk().isSpeaking() && operation.getInt(control.get(sdk())) == 0;
            } catch (IllegalAccessException e) {
                // Field access throws a checked exception, which the predicate wraps in
                // AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        // getDeclaredField does not search superclasses, so type must be the class that declares
        // the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private SMSDKControl media() throws Exception {
        return (SMSDKControl) field(GalnefenOpenSDK.class, "mSMSDKControl", sdk());
    }

    /** Speaks in a video meeting until the own tile's surface exists and the camera previews on it; that camera. */
    private Camera preview() throws Exception {
        ProgramStart.addCameras();
        openJoined(3);
        speak();
        SurfaceView own = (SurfaceView) field(SMSDKControl.class, "mSurfaceView", media());
        // Robolectric's fake holder does not create a surface by itself, so each registered
        // callback's surfaceCreated is called by hand to start the preview on the own view.
        for (SurfaceHolder.Callback callback : shadowOf(own).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(own.getHolder());
        }
        return (Camera) field(SMSDKControl.class, "mCamera", media());
    }

    @Test
    public void aFrameWhileNotSpeakingGivesItsBufferBackToTheCamera() throws Exception {
        Camera camera = preview();
        // getAddedCallbackBuffers records every addCallbackBuffer call, one of them before the
        // frame. A count of 2 therefore means the frame's buffer was handed back once.
        byte[] buffer = shadowOf(camera).getAddedCallbackBuffers().get(0);
        media().setSpeakStatus(false);
        shadowOf(camera).invokePreviewCallback(buffer);
        assertEquals(2, shadowOf(camera).getAddedCallbackBuffers().size());
    }

    @Test
    public void videoParametersSetDuringThePreviewLeaveTheCameraThatClosingReleases() throws Exception {
        Camera camera = preview();
        // setVideoParam during the preview is expected to return 0 and to leave the same Camera in
        // place, the one that closing video then releases.
        assertEquals(0, sdk().setVideoParam(sdk().getCurrentCameraIndex(), new VideoParameter(640, 480, 15, 512)));
        view(R.id.camera_change_layout).performClick();
        Backend.await(() -> "打开视频".equals(text(R.id.camera_hint)));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aShareInSvcModeLeavesTheCameraStreamThatCameraCallsActOn() throws Exception {
        openJoined(3);
        int camera = media().publishCameraMultiSendStream("CameraFront", 100, 1, "[{\"maxbitrate\": 512}]");
        media().setDeskPublishInfo("[{\"maxbitrate\": 1024}]");
        // SVC is switched on only around publishDocVideo and restored in finally, because
        // SettingData is a shared instance. The camera stream id returned earlier must still be
        // mVideoStremId after the share.
        SettingData.getInstance().mEnableSVC = true;
        try {
            assertTrue(media().publishDocVideo(300, 1280, 720, 1024, 2, 0) > 0);
        } finally {
            SettingData.getInstance().mEnableSVC = false;
        }
        assertEquals(camera, field(SMSDKControl.class, "mVideoStremId", media()));
    }

    @Test
    public void theOldViewOfTheOwnVideoNoLongerReleasesTheCameraOnceANewViewIsSet() throws Exception {
        Camera camera = preview();
        SurfaceView old = (SurfaceView) field(SMSDKControl.class, "mSurfaceView", media());
        // Once a new own view is set, the old view's surfaceDestroyed must not release the camera
        // that the new view uses.
        sdk().setMySurfaceView(new SurfaceView(room));
        for (SurfaceHolder.Callback callback : shadowOf(old).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(old.getHolder());
        }
        assertFalse(shadowOf(camera).isReleased());
    }

    @Test
    public void aShareOnTheHardPathRendersItsOwnStreamAndLeavesTheCameraOnItsView() throws Exception {
        preview();
        SurfaceView own = (SurfaceView) field(SMSDKControl.class, "mSurfaceView", media());
        ShadowSurfaceView.FakeSurfaceHolder board = new ShadowSurfaceView.FakeSurfaceHolder() {
            final Surface surface = new Surface(new SurfaceTexture(0)); // Robolectric's holders have none

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // Stream 77 is rendered on a view whose holder is board. The test expects one
        // ExtendSurfaceHolderCallBack carrying 77 on board, and the own view's holder to keep its
        // single callback.
        assertEquals(0, media().startRenderLocalVedioHard(77, 3, new SurfaceView(room) {
            @Override
            public SurfaceHolder getHolder() {
                return board;
            }
        }));
        assertEquals(77, field(ExtendSurfaceHolderCallBack.class, "mStreamId", board.getCallbacks().iterator().next()));
        assertEquals(1, shadowOf(own).getFakeSurfaceHolder().getCallbacks().size());
    }

    /** Speaks, then asks for a share from the share popup. */
    private void share(int shareTv) throws Exception {
        speak();
        assertTrue(view(R.id.share_layout).isShown()); // a speaker's share button
        view(R.id.share_layout).performClick();
        // shareTv picks the kind of share: the whiteboard item or the screen item of the popup.
        view(shareTv).performClick();
    }

    private String shareHint() {
        return ((TextView) view(R.id.share_hint)).getText().toString();
    }

    /** The screen-capture request the room made, once made. */
    private Intent screenCaptureRequest() {
        MediaProjectionManager manager = (MediaProjectionManager) room.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent capture = manager.createScreenCaptureIntent();
        // The request is matched by filterEquals against a fresh createScreenCaptureIntent, which
        // ignores extras. Each poll takes one entry off the queue, so the AtomicBoolean keeps a
        // match once it has been seen.
        AtomicBoolean asked = new AtomicBoolean();
        Backend.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(room).getNextStartedActivityForResult();
            asked.compareAndSet(false, next != null && next.intent.filterEquals(capture));
            return asked.get();
        });
        return capture;
    }

    /**
     * The service component the room's commands are matched against; commands are told apart from
     * binds by having an action.
     */
    private static final ComponentName RECORDER = new ComponentName("cn.galnefen.rededu", ScreenRecordService.class.getName());

    /** The next command the room sent to the screen-record service (binds aside), run by it as Android would. */
    private void runServiceCommand(ScreenRecordService service, String action) {
        AtomicReference<Intent> command = new AtomicReference<>();
        Backend.await(() -> {
            // Robolectric records started services but does not run them. So the helper takes the
            // first started intent for RECORDER that has an action and calls onStartCommand
            // itself.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && RECORDER.equals(next.getComponent()) && next.getAction() != null) {
                command.compareAndSet(null, next);
            }
            return command.get() != null;
        });
        assertEquals(action, command.get().getAction());
        service.onStartCommand(command.get(), 0, 1);
    }

    @Test
    public void theWhiteboardShareStartsAndStops() throws Exception {
        openJoined(3);
        share(R.id.white_share_tv);
        Backend.await(() -> "结束共享".equals(shareHint()));
        // The whiteboard share is expected to publish a mediaType 3 stream with share type 6 and
        // put a SurfaceView at index 1 of the container; stopping removes both at once, with no
        // wait.
        assertEquals(6, sdk().getSpeakerInfoById("10001").getStreamInfoByMediaType(3).getShareType());
        ViewGroup container = room.findViewById(R.id.meeting_room_container);
        assertTrue(container.getChildAt(1) instanceof SurfaceView);
        view(R.id.share_layout).performClick();
        assertEquals("共享", shareHint());
        assertTrue(sdk().getSpeakerInfoById("10001").getStreamInfoByMediaType(3) == null);
        assertTrue(!(container.getChildAt(1) instanceof SurfaceView));
    }

    @Test
    public void theScreenShareRunsFromTheGrantToAPublishedStreamAndStops() throws Exception {
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        // The service is created and registered for RECORDER by hand, so the room's bind reaches
        // this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(RECORDER, service.onBind(new Intent()));
        openJoined(3);
        share(R.id.screen_share_tv);
        // receiveResult answers the capture request with the grant that ScreenRecordServiceTest
        // builds; the start command that follows is then run on the service.
        shadowOf(room).receiveResult(screenCaptureRequest(), Activity.RESULT_OK, ScreenRecordServiceTest.grant());
        runServiceCommand(service, "screenrecord.action.start");
        assertEquals("结束共享", shareHint());
        // A screen share is expected to carry share type 1, against 6 for the whiteboard.
        assertEquals(1, sdk().getSpeakerInfoById("10001").getStreamInfoByMediaType(3).getShareType());
        view(R.id.share_layout).performClick();
        assertEquals("共享", shareHint());
        runServiceCommand(service, "screenrecord.action.stop");
        // After the stop command, the service is expected to have stopped itself and the share
        // stream to be gone.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(sdk().getSpeakerInfoById("10001").getStreamInfoByMediaType(3) == null);
    }

    @Test
    public void aRefusedScreenCaptureLeavesNothingRunning() throws Exception {
        openJoined(3);
        share(R.id.screen_share_tv);
        shadowOf(room).receiveResult(screenCaptureRequest(), Activity.RESULT_CANCELED, null);
        // A cancelled capture is expected to leave the screen share status at 2 and the hint back
        // on its share label.
        Backend.await(() -> sdk().getSpeakerInfoById("10001").getScreenShareStatus() == 2);
        assertEquals("共享", shareHint());
        Intent started;
        // Drains every recorded service start and fails on any start for RECORDER, so the test
        // proves that no recording was started.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertTrue(started.toString(), !RECORDER.equals(started.getComponent()));
        }
    }

    /** The button with the text under root (the shown dialog's buttons). */
    public static View button(View root, String text) {
        // Depth-first search of the view tree for a Button with exactly that text; the first one
        // in child order wins, and null means none was found.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
