/*
 * Robolectric tests of the profile screens: renaming, choosing an area from the group tree,
 * backing out after a failed save, logging out, changing the password and setting a cropped
 * avatar. Before each test an account is logged in with a nickname made of the first group's brief
 * and "-Li", and with that group as its organization. Tests that reach the network serve canned
 * JSON answers through Backend.start, stop the server afterwards, and wait with Backend.await,
 * which runs the main looper until a condition holds or ten seconds pass. withText finds views by
 * their exact text inside activities and dialogs.
 */
package cn.galnefen.rededu.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.ProgramStart;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.accountoperate.activity.SetAttendMeetingDataActivity;
import cn.galnefen.rededu.im.OrganizationConstant;
import cn.galnefen.rededu.im.activity.ModifyMeetingInfoActivity;
import cn.galnefen.rededu.profiles.activity.ChangePwdActivity;
import cn.galnefen.rededu.profiles.activity.ClipPictureActivity;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private AccountManager account;

    @Before
    public void loggedIn() throws Exception {
        // Runs before AccountManager.getInstance, so the instance logged in below is fetched only
        // after the reset.
        Singletons.reset();
        MDSAccountInfo info = new MDSAccountInfo();
        info.nube = "61000009";
        // The group brief prefix matters: the rename test expects it kept, so typing "Wang" must
        // give the brief followed by "-Wang".
        info.nickName = OrganizationConstant.firstGroup_briefs[0] + "-Li";
        account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        account.login("tok-9", "61000009", info);
        // Group id "g-1" is the id that the area test's group list gives to "North".
        account.setOrganizationInfo(OrganizationConstant.firstGroups[0], "", "", "", "", "g-1");
    }

    /**
     * Depth-first, pre-order search: a view is checked before its children, and children are
     * checked in index order. It returns the first TextView whose text equals the given string
     * exactly, or null when none does. contentEquals compares a CharSequence's characters, so
     * styled text still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void modifyingTheNameGoesThroughSetContactInfoAndShows() throws Exception {
        // The setcontact answer carries only a userId, which is enough for the save to count as a
        // success.
        Backend backend = Backend.start("{'jec/device/setcontact':{'data':{'userId':'u-1'}}}");
        try {
            HomeActivity profile = Robolectric.buildActivity(HomeActivity.class).setup().get();
            profile.findViewById(R.id.rl_modify_name).performClick();
            // The captured intent is used to build the screen below, so that screen gets whatever
            // extras the profile put in it.
            Intent open = shadowOf(profile).getNextStartedActivity();
            assertEquals(ModifyMeetingInfoActivity.class.getName(), open.getComponent().getClassName());
            ModifyMeetingInfoActivity modify = Robolectric.buildActivity(ModifyMeetingInfoActivity.class, open).setup().get();
            ((EditText) modify.findViewById(R.id.et_participate_name)).setText("Wang");
            modify.findViewById(R.id.btn_save).performClick();
            // The screen finishes only after a successful save, so this wait is also the check
            // that the save went through.
            Backend.await(modify::isFinishing);
        } finally {
            // Stopped in finally so the server is released even when a step above fails.
            backend.stop();
        }
        String nickName = OrganizationConstant.firstGroup_briefs[0] + "-Wang";
        assertEquals(nickName, account.getName());
        // A new HomeActivity is built so the name comes from the account, not from a view that was
        // already on screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(nickName, ((TextView) home.findViewById(R.id.tv_participate_name)).getText().toString());
    }

    @Test
    public void theAreaIsThePathOfTheTappedGroupsOwnBranch() throws Exception {
        // Two top groups with one child each: North holds Ward A, and South holds Ward B.
        Backend backend = Backend.start("{'jec/gzip/group/listallnot':{'data':{'allGroups':[{'id':'g-1','name':'North',"
                + "'groups':[{'id':'g-2','name':'Ward A'}]},{'id':'g-3','name':'South','groups':[{'id':'g-4','name':'Ward B'}]}]}}}");
        try {
            ModifyMeetingInfoActivity modify = Robolectric.buildActivity(ModifyMeetingInfoActivity.class).setup().get();
            modify.findViewById(R.id.ll_area).performClick();
            // South is tapped first and Ward A after it, although Ward A belongs to North. The
            // expected "North/Ward A" therefore shows that the path comes from the tapped group's
            // own parent, not from the top group tapped before it.
            for (String group : new String[] {"South", "Ward A"}) {
                // The list is filled by an asynchronous request, so each name is awaited inside
                // the latest dialog before it is tapped.
                Backend.await(() -> ShadowDialog.getLatestDialog() != null
                        && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group) != null);
                View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group);
                // The matching TextView may have no listener of its own, so the loop climbs to the
                // nearest ancestor that has one, the clickable row.
                while (!row.hasOnClickListeners()) {
                    row = (View) row.getParent();
                }
                row.performClick();
            }
            assertEquals("North/Ward A", ((TextView) modify.findViewById(R.id.tv_area_name)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aCompleteProfileMayStillGoBackAfterAFailedSave() throws Exception {
        // The setcontact answer fails with code -1 and the text "busy".
        Backend backend = Backend.start("{'jec/device/setcontact':{'$code':-1,'$text':'busy'}}");
        try {
            ModifyMeetingInfoActivity modify = Robolectric.buildActivity(ModifyMeetingInfoActivity.class).setup().get();
            ((EditText) modify.findViewById(R.id.et_participate_name)).setText("Wang");
            modify.findViewById(R.id.btn_save).performClick();
            // The failed save is reported as a toast; any toast ends the wait.
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
            modify.findViewById(R.id.btn_back).performClick();
            assertTrue(modify.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logging out takes three taps: the logout button opens a sheet, the sheet's dy_tv item
        // opens a confirmation, and the button labelled with the quit string confirms.
        home.findViewById(R.id.btn_logout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dy_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), home.getString(R.string.quit)).performClick();

        assertEquals(AccountManager.LoginState.OFFLINE, account.getLoginState());
        // The login screen is started from the application, not from the activity, so the
        // application's shadow is asked for the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void changingThePasswordTakesTheRightOldOneOnly() throws Exception {
        // The first answer applies only when the request's oldPassword is "secret". Any other old
        // password gets the second answer, code -6 with "wrong old password".
        Backend backend = Backend.start("{'usercenter/passportService#changePwdByTokenAndOldPwd':[{'$if':{'oldPassword':'secret'},"
                + "'user':{'nubeNumber':'61000009'}},{'$code':-6,'$text':'wrong old password'}]}");
        // "bad" is tried first and ends on the error toast; "secret" is tried second and ends with
        // the screen finishing.
        for (String old : new String[] {"bad", "secret"}) {
            // Without this reset, the second round's wait would already be satisfied by the first
            // round's error toast and would not wait for the success.
            ShadowToast.reset();
            ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
            ((EditText) change.findViewById(R.id.old_pwd_edit)).setText(old);
            ((EditText) change.findViewById(R.id.new_pwd_edit)).setText("secret2");
            ((EditText) change.findViewById(R.id.confirm_pwd_edit)).setText("secret2");
            change.findViewById(R.id.change_pwd_btn).performClick();
            Backend.await(() -> change.isFinishing() || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong old password"));
        }
        backend.stop();
        // The last toast is checked after both rounds, so it belongs to the "secret" round.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // The first request, made with "bad", carries tok-9, the token given to login before the
        // test.
        assertTrue(backend.server.requests.get(0).contains("accessToken=tok-9"));
    }

    @Test
    public void changingThePasswordRefusesAnEmptyField() {
        // The confirm field is left empty.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_pwd_edit)).setText("secret");
        ((EditText) change.findViewById(R.id.new_pwd_edit)).setText("secret2");
        change.findViewById(R.id.change_pwd_btn).performClick();
        assertEquals(change.getString(R.string.pwd_not_complete), ShadowToast.getTextOfLatestToast());
        // No dialog at all is shown, so the empty field is refused before anything else starts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAlbumPictureIsCroppedIntoTheHeadIconFolderOfANewDeviceAndUploadedAsTheAvatar() throws Exception {
        // The CDN authorize answer gives a token and a host; the mds update answer is an empty
        // object.
        Backend backend = Backend.start("{'cdn/account/authorize':{'token':'cdn-tok','host':'$host'},'mds/user/app/update':{}}");
        // Storage is marked as mounted so the code under test finds external storage available for
        // the album and head-icon files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = new File(ProgramStart.pictures(), "a.png");
        // Every pixel of the 40×30 picture is opaque 0x3366cc, whose red part is 0x33 (51). The
        // final wait checks for red below 0x40 (64), a value that this picture meets.
        int[] blue = new int[40 * 30];
        Arrays.fill(blue, 0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(album)) {
            Bitmap.createBitmap(blue, 40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SetAttendMeetingDataActivity set = Robolectric.buildActivity(SetAttendMeetingDataActivity.class).setup().get();
        set.findViewById(R.id.setattend_image_iv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), set.getString(R.string.choose_from_album)).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The album result hands back the file's URI, and the screen answers by starting the crop
        // intent read next.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        Intent crop = shadowOf(set).getNextStartedActivity();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop intent names the output file in its "image_path_after_crop" extra, which the
        // crop screen writes once OK is tapped.
        File cropped = new File(crop.getStringExtra("image_path_after_crop"));
        assertEquals(SetAttendMeetingDataActivity.HEAD_ICON_DIC, cropped.getParent());
        assertTrue(cropped.length() > 0);
        // The crop result is handed back to the screen that started the crop, and this is what
        // leads to the upload.
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        ImageView avatar = set.findViewById(R.id.setattend_image_iv);
        // the blue picture, fetched from where the upload's answer says, replaces the default one
        Backend.await(() -> Color.red(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0)) < 0x40);
        backend.stop();
    }
}
