/*
 * Opens a joined meeting room under Robolectric and checks what its menu panels render. Examples
 * are the QoS readings panel opened from the stopwatch and the chat panel's message list.
 * openJoinedRoom and texts are shared with PanelsInviteTest. texts lays a view out and flattens
 * every TextView's text into newline-ended lines, which the tests search or regex-match.
 */
package cn.obvolor.jmeetingsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.menuview.MenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The meeting room's panels opened from its menu, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private Backend backend;
    private ActivityController<MeetingRoomActivity> controller;
    private MeetingRoomActivity room;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start("{}");
        MedicalMeetingManage.getInstance().setCurrentUser("10001", "Alice", "tok-9");
        controller = openJoinedRoom(3);
        room = controller.get();
    }

    /** Joins meeting 3001 of the type through MedicalMeetingManage and opens its room, once it shows its menus. */
    public static ActivityController<MeetingRoomActivity> openJoinedRoom(int meetingType) {
        // The manager is initialised before joinMeeting runs.
        MeetingManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The result callback is ignored. The join starts MeetingRoomActivity, whose intent is
        // read back from the application's shadow.
        MedicalMeetingManage.getInstance().joinMeeting("3001", "", meetingType, false,
                MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, (id, code) -> { });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MeetingRoomActivity> controller = Robolectric.buildActivity(MeetingRoomActivity.class, intent).setup();
        // Panels are reached through the menu view, which appears only after the room finishes
        // joining.
        Backend.await(() -> controller.get().getMenuView() != null);
        return controller;
    }

    @After
    public void tearDown() {
        if (!room.isDestroyed()) {
            controller.destroy();
        }
        backend.stop();
    }

    private MenuView menu() {
        return room.getMenuView();
    }

    /** The texts a view shows, laid out first so that lists make their rows. */
    static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * EditTexts and buttons are TextViews too, so typed and label text appear. Each text ends with
     * a newline, so empty views give blank lines.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theQosPanelShowsTheReadingsAndTheStreams() {
        View stopwatch = menu().getMainView().findViewById(R.id.meeting_stopwatch_tv);
        // Five clicks on the stopwatch open the QoS panel.
        for (int i = 0; i < 5; i++) {
            stopwatch.performClick();
        }
        assertTrue(menu().getQosInfoView().isShowing());
        View summary = menu().getQosInfoView().findViewById(R.id.qosSummaryRecyclerView);
        Backend.await(() -> texts(summary).contains("CPU(软编)"));
        String shown = texts(summary);
        // (?s) lets .* cross lines. The memory label must be followed by a line of four figures in
        // "MB | % | MB | %" form.
        assertTrue(shown, shown.matches("(?s).*内存\n\\d+ MB \\| \\d+% \\| \\d+ MB \\| \\d+%\n.*"));
        assertTrue(shown, shown.contains("512 | 640") && shown.contains("( 10001 ) 本地") && shown.contains("560"));
        // Each stream row appears as consecutive lines: its label with an id, then its values in
        // order.
        assertTrue(shown, shown.contains("视频 (100)\n640x360\n15\n480\n1%"));
        assertTrue(shown, shown.contains("音频 (200)\n/\n/\n32\n0%"));
        menu().getQosInfoView().findViewById(R.id.hide_view_qos_btn).performClick();
        assertTrue(!menu().getQosInfoView().isShowing());
    }

    @Test
    public void aChatMessageSentInTheRoomShowsInTheMessageList() {
        menu().getMainView().findViewById(R.id.meeting_room_menu_main_view_im).performClick();
        assertTrue(menu().getMeetingChatView().isShowing());
        ((EditText) menu().getMeetingChatView().findViewById(R.id.im_input_edit)).setText("Ward round at 9");
        menu().getMeetingChatView().findViewById(R.id.im_send_btn).performClick();
        View list = menu().getMeetingChatView().findViewById(R.id.im_msg_list);
        Backend.await(() -> texts(list).contains("Ward round at 9"));
        assertTrue(texts(list).contains("Alice"));
    }
}
