/*
 * Drives the meeting room's invite panels under Robolectric against a local Backend that answers
 * from DATA. It covers the enterprise contact tree with the app's personal contacts, the pinyin
 * search and its invitee limit, the outside-staff review queue and the web invite page's
 * JavaScript bridge. Each test opens a panel from the room's menu, clicks its rows and uses
 * Backend.await for the asynchronous loads. It then checks the decoded bodies the server recorded,
 * chiefly the ModifyMeetingInviters post. setUp seeds a personal contact before it opens joined
 * meeting 3001, so the tree's personal node already has an entry.
 */
package cn.obvolor.jmeetingsdk;

import static cn.obvolor.jmeetingsdk.PanelsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.contacts.contact.manager.ContactDBOperater;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.menuview.MenuView;
import cn.obvolor.web.invite.InviteViewInterface;
import cn.obvolor.web.invite.InviteWebViewActivity;

import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The room's invite panels: the contact tree, the outside staff's reviews and the web invite. */
@RunWith(RobolectricTestRunner.class)
public class PanelsInviteTest {
    /**
     * Answers keyed by request path, or by "path#service" for form posts. The single quotes keep
     * the literal readable, and setUp swaps them for double quotes. The tree's 'limit' of '1' is
     * the invitee cap that the search test runs into. The searchmobile person is the one whose
     * phone the review test approves.
     */
    private static final String DATA = "{"
            + "'jec/contact/listallstructurenot': {'data': {'limit': '1', 'entName': 'City Hospital', 'allGroups': ["
            + "  {'id': 'g1', 'name': '内科', 'contacts': [{'id': 'c1', 'name': '张三', 'nube': '20001'}],"
            + "   'groups': [{'id': 'g2', 'name': '心内科', 'contacts': [{'id': 'c2', 'name': '李四', 'nube': '20002'}]}]}]}},"
            + "'jas/user/examine': {},"
            + "'jas/user/searchmobile': {'data': [{'nube': '30002', 'name': '赵六', 'mobile': '13900000002', 'contactExistSign': '1'}]},"
            + "'jec/personal/addcontact': {},"
            + "'bms/MeetingManage/callService#ModifyMeetingInviters': {}}";
    /**
     * Requests are recorded as "<path> <body>", so this prefix only matches when the form body's
     * first field is service=ModifyMeetingInviters.
     */
    private static final String MODIFY_INVITERS = "bms/MeetingManage/callService service=ModifyMeetingInviters";

    private Backend backend;
    private ActivityController<MeetingRoomActivity> controller;
    private MeetingRoomActivity room;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start(DATA.replace('\'', '"'));
        MedicalMeetingManage.getInstance().setCurrentUser("10001", "Alice", "tok-9");
        // Nube 30001 is also the first outside applicant in the review test, so that applicant is
        // already a personal contact.
        ContentValues personal = new ContentValues(); // a personal contact of the app's store
        personal.put("nickname", "王五");
        personal.put("nubeNumber", "30001");
        ContactDBOperater.getInstance(RuntimeEnvironment.getApplication()).applyInsertBatch(ContactDBOperater.TABLE_NUBEFRIEND, List.of(personal));
        // Meeting type 3. The helper waits until the room's menu exists, so menu() is usable in
        // every test.
        controller = PanelsTest.openJoinedRoom(3);
        room = controller.get();
    }

    @After
    public void tearDown() {
        // A room that is already destroyed is left alone; the server is stopped either way.
        if (!room.isDestroyed()) {
            controller.destroy();
        }
        backend.stop();
    }

    private MenuView menu() {
        return room.getMenuView();
    }

    /** The bodies (decoded) of the stand-in's requests whose path and body start with the prefix. */
    private List<String> received(String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : backend.server.requests) {
            if (request.startsWith(prefix)) {
                found.add(URLDecoder.decode(request, StandardCharsets.UTF_8));
            }
        }
        return found;
    }

    /** The first row under the view whose name is the text, laid out first. */
    private static View row(View list, String name) {
        texts(list);
        return find(list, name);
    }

    /**
     * Depth-first search: each child's own text is tested before its subtree, so the first match
     * in layout order wins.
     */
    private static View find(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && name.equals(((TextView) child).getText().toString())) {
                    return group;
                }
                View found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInvitePanelLoadsTheEnterpriseTreeAndInvitesTheSelected() {
        menu().getMainView().findViewById(R.id.meeting_invite_layout).performClick();
        assertTrue(menu().getContactTreeView().isShowing());
        View tree = menu().getContactTreeView().findViewById(R.id.treeview_container);
        // The tree root and the personal-contacts node load separately; both must be present
        // before rows are clicked.
        Backend.await(() -> texts(tree).contains("内科") && texts(tree).contains("个人通讯录"));
        row(tree, "内科").performClick(); // expands the group: its contact, then its subgroup
        // Empty TextViews add blank lines, so runs of newlines are collapsed before checking that
        // the group expanded into its contact, then its subgroup, ahead of the personal node.
        assertTrue(texts(tree), texts(tree).replaceAll("\n+", "\n").contains("内科\n张三\n心内科\n个人通讯录"));
        row(tree, "个人通讯录").performClick();
        Backend.await(() -> texts(tree).contains("王五"));
        // Only nube 20001 is checked. Its subgroup sibling 20002 stays unchecked, which the
        // request assertion below confirms.
        row(tree, "张三").findViewById(R.id.item_checkBox).performClick();
        menu().getContactTreeView().findViewById(R.id.start_meeting_btn).performClick();
        Backend.await(() -> !received(MODIFY_INVITERS).isEmpty());
        String request = received(MODIFY_INVITERS).get(0);
        // 3001 is the meeting id that openJoinedRoom joined with.
        assertTrue(request, request.contains("\"meetingId\":3001") && request.contains("20001") && !request.contains("20002"));
        assertFalse(menu().getContactTreeView().isShowing());
    }

    @Test
    public void theSearchFindsByPinyinAndTheLimitStopsTooManyInvitees() {
        menu().getMainView().findViewById(R.id.meeting_invite_layout).performClick();
        View panel = menu().getContactTreeView();
        View results = panel.findViewById(R.id.search_comp_list);
        EditText search = panel.findViewById(R.id.contact_search_edit);
        // the search list fills on another thread once the tree has loaded
        Backend.await(() -> {
            // The text is set again on every poll, because a query typed before the search list
            // fills is not applied to it.
            search.setText("zs");
            return texts(results).contains("张三");
        });
        // "zs" matches only the first group's contact, by the initials of its name.
        assertFalse(texts(results).contains("李四"));
        row(results, "张三").findViewById(R.id.search_result_checkBox).performClick();
        // Full pinyin in upper case still finds the subgroup's contact, so matching ignores case.
        search.setText("LISI");
        row(results, "李四").findViewById(R.id.search_result_checkBox).performClick();
        // the stand-in allows 1 invitee
        panel.findViewById(R.id.start_meeting_btn).performClick();
        // Two checked against a limit of one: a toast is shown and no invite is sent.
        assertEquals("最多选择1人", ShadowToast.getTextOfLatestToast());
        assertTrue(received(MODIFY_INVITERS).isEmpty());
    }

    @Test
    public void anOutsideStaffReviewArrivesAndIsPassedOn() {
        // Placeholders are nube, phone and name; the quotes are swapped before delivery, as with
        // DATA.
        String apply = "{'bizType': 'IM_MSG_BIZ_TYPE_OUTSIDE_APPLY', 'title': 'apply', 'nube': '%s',"
                + " 'phone': '%s', 'name': '%s', 'auth_pic_url': '', 'work_unit': 'Clinic', 'time': '', 'desc': ''}";
        // Two applications arrive as peer messages. The panel shows the first, and the second only
        // after the first is handled.
        P2PCommunicateManager.getInstance().p2PMessageReveice("30001",
                String.format(apply, "30001", "13900000001", "王五").replace('\'', '"'));
        P2PCommunicateManager.getInstance().p2PMessageReveice("30002",
                String.format(apply, "30002", "13900000002", "赵六").replace('\'', '"'));
        cn.obvolor.menuview.view.OutsideStaffView panel = menu().getOutsideStaffView();
        Backend.await(() -> texts(panel).contains("姓名：王五"));
        assertTrue(panel.isShowing() && texts(panel).contains("手机：13900000001"));
        // Refusing the first applicant sends examine with state "5".
        panel.findViewById(R.id.refuse_apply_btn).performClick();
        Backend.await(() -> texts(panel).contains("姓名：赵六"));
        // Confirming the second sends examine with state "4", a searchmobile look-up by phone, and
        // then the invite, which is why the await watches the invite.
        panel.findViewById(R.id.confirm_review_btn).performClick();
        Backend.await(() -> !received(MODIFY_INVITERS).isEmpty());
        List<String> examined = received("jas/user/examine");
        assertTrue(examined.toString(), examined.get(0).contains("\"nube\":\"30001\"") && examined.get(0).contains("\"state\":\"5\""));
        assertTrue(examined.toString(), examined.get(1).contains("\"nube\":\"30002\"") && examined.get(1).contains("\"state\":\"4\""));
        assertTrue(received("jas/user/searchmobile").get(0).contains("13900000002"));
        assertTrue(received(MODIFY_INVITERS).get(0).contains("30002"));
        assertFalse(panel.isShowing());
    }

    @Test
    public void theWebInvitePageInvitesThroughItsJsInterface() {
        menu().getMainView().findViewById(R.id.web_invite_page_tv).performClick();
        // The menu item starts the invite page; its intent is taken from the room's shadow.
        Intent intent = shadowOf(room).getNextStartedActivity();
        InviteWebViewActivity page = Robolectric.buildActivity(InviteWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The X5 WebView wraps a platform WebView via getView(). The shadow returns the interface
        // registered under its JavaScript name.
        InviteViewInterface js = (InviteViewInterface) shadowOf((android.webkit.WebView) webView.getView())
                .getJavascriptInterface("MeetingInviteAddressBookViewInterface");
        // Both nubes go in one call, which answers a single-quoted JSON success string and
        // finishes the page.
        assertEquals("'{\"code\":\"0\",\"des\":\"成功\"}'", js.inviteJoinMeeing("[\"20001\",\"20002\"]"));
        Backend.await(() -> !received(MODIFY_INVITERS).isEmpty());
        assertTrue(received(MODIFY_INVITERS).get(0).contains("20001") && received(MODIFY_INVITERS).get(0).contains("20002"));
        assertTrue(page.isFinishing());
    }
}
