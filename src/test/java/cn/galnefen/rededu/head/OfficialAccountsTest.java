/*
 * Drives the official-accounts screens under Robolectric against a Backend stub that answers four
 * mds/offacc paths, describing account oa-2 (Surgery) and listing it with one more. Helpers find
 * views by their text, open the home screen's popup list, and move through started activities one
 * intent at a time, handing each finished screen's result back by hand. The scan helper chains the
 * scanner, album and photo screens in the order they start and returns their results in reverse.
 * Tests that skip logIn() run with no account logged in, which the tourist test relies on.
 */
package cn.galnefen.rededu.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.ProgramStart;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.im.view.CustomDialog;
import cn.galnefen.rededu.officialaccounts.DingYueActivity;
import cn.galnefen.rededu.officialaccounts.activity.OfficialMainActivity;
import cn.galnefen.rededu.officialaccounts.fragment.IntroFragment;
import cn.galnefen.rededu.util.AblumManager.AlbumActivity;
import cn.galnefen.rededu.util.AblumManager.ShowPhotoActivity;
import cn.galnefen.rededu.util.ScannerActivity;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsTest {
    private Backend backend;

    @Before
    public void standIn() throws Exception {
        Singletons.reset();
        // The single-quoted JSON maps request paths to replies. The list gives Surgery before
        // Cardiology, info describes oa-2 with 7 subscribers and an HTML intro, and focus answers
        // with an empty object.
        backend = Backend.start("{'mds/offacc/listsuboffaccs':{'data':[{'id':'oa-2','name':'Surgery'},{'id':'oa-1','name':'Cardiology'}]},"
                + "'mds/offacc/info':{'data':{'id':'oa-2','name':'Surgery','subscribeNumber':'7','homeIntroduction':'<p>Operations</p>','isSubscribe':1}},"
                + "'mds/offacc/focus':{},'mds/offacc/listoffaccarticles':{'data':{'articles':[{'name':'Ward rounds'}]}}}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Logs in with token tok-9 as 61000009; the MDS info carries its own token mds-tok and the
     * nickname.
     */
    private static void logIn() {
        MDSAccountInfo info = new MDSAccountInfo();
        info.nickName = "Li";
        info.token = "mds-tok";
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login("tok-9", "61000009", info);
    }

    /**
     * A depth-first search that tests a view before its children and returns the first TextView
     * whose text equals the given one, or null. Non-group views end the loop at once, so the cast
     * never runs on them.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home screen's official-accounts tab, opened, with its account list shown in the popup. */
    private static RecyclerView openPopupList(HomeActivity home) {
        // The tab is found by its label inside the tab bar, then bttn opens the popup.
        withText(home.findViewById(R.id.home_tab_bar), home.getString(R.string.tab_offacc)).performClick();
        home.findViewById(R.id.bttn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        // Three rows are expected: the scan entry and the two listed accounts.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // RecyclerView creates its child views only during layout, so the list is measured and
        // laid out at 400 by 400 by hand before callers use getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        return list;
    }

    @Test
    public void subscribedAccountsLoadIntoThePopupList() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = openPopupList(home);
        // After the scan entry the rows appear as Cardiology then Surgery, the reverse of the
        // stub's order.
        assertEquals("扫一扫", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Cardiology", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("Surgery", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void choosingAnAccountShowsItsIntro() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 2 is Surgery, id oa-2.
        openPopupList(home).getChildAt(2).performClick();
        // Running the main looper lets the fragment change started by the click take effect before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment head = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // The intro sits in the child fragment manager of the fragment in home_container, under
        // R.id.main.
        IntroFragment intro = (IntroFragment) head.getChildFragmentManager().findFragmentById(R.id.main);
        assertEquals("oa-2", intro.getArguments().getString("officialAccountId"));
        TextView name = intro.getView().findViewById(R.id.official_name);
        Backend.await(() -> "Surgery".contentEquals(name.getText()));
        assertEquals("7", ((TextView) intro.getView().findViewById(R.id.subscribe_fanscount)).getText().toString());
        WebView text = intro.getView().findViewById(R.id.webview);
        // The intro HTML from the stub reaches the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<p>Operations</p>"));
    }

    /** The started screen, opened as the system would. */
    private static <T extends Activity> T next(Class<T> screen) {
        // Each call takes the next started intent off the queue, so calls must follow the order in
        // which screens start. The activity is built from that very intent so that returned() can
        // later match it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The finished screen's result, handed to the screen that started it. */
    private static void returned(Activity done, Activity caller) {
        // receiveResult finds the request by the intent the finished screen was started with,
        // which is why next() builds each screen from its own started intent.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * The popup's 扫一扫 with the picture as the only one in the phone's album: the scan, the album,
     * the picture's page and its 完成, each result handed back; the home screen stays on top.
     */
    private static HomeActivity scan(Bitmap picture) throws Exception {
        ProgramStart.mediaStore();
        // The PNG is written at quality 100 into the pictures folder as the album's only picture.
        try (FileOutputStream out = new FileOutputStream(new File(ProgramStart.pictures(), "code.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 0 is the scan entry.
        openPopupList(home).getChildAt(0).performClick();
        // The scanner starts first and then starts the album itself, so the two next() calls must
        // come in this order.
        ScannerActivity scanner = next(ScannerActivity.class);
        AlbumActivity album = next(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.album_list);
        // The grid is awaited until it shows the one picture written above.
        Backend.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ShowPhotoActivity photo = next(ShowPhotoActivity.class);
        photo.findViewById(R.id.show_image_compelte).performClick();
        // Results go back from the innermost screen outward, the reverse of the order the screens
        // opened.
        returned(photo, album);
        returned(album, scanner);
        returned(scanner, home);
        return home;
    }

    @Test
    public void scanningAnAccountsQrPictureOpensItsPage() throws Exception {
        // Encodes the account id oa-2 as a 200 by 200 QR matrix, which the loops copy into the
        // bitmap as black and white pixels.
        BitMatrix code = new QRCodeWriter().encode("oa-2", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        scan(picture);
        OfficialMainActivity account = next(OfficialMainActivity.class);
        // Only one screen was started after the scan, so the account page is not opened twice.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // opened once
        assertEquals("oa-2", account.getIntent().getStringExtra("officialAccountId"));
        Backend.await(() -> "Surgery".contentEquals(((TextView) account.findViewById(R.id.official_name)).getText()));
    }

    @Test
    public void aPictureWithoutACodeFailsTheScan() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A uniform gray picture holds no code.
        picture.eraseColor(Color.GRAY);
        scan(picture);
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
        // A failed scan shows the toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static OfficialMainActivity openAccount() {
        // Opens the account page directly with the id extra, skipping the home screen, and waits
        // until the stub's info has filled in the name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficialMainActivity.class)
                .putExtra("officialAccountId", "oa-2");
        OfficialMainActivity screen = Robolectric.buildActivity(OfficialMainActivity.class, intent).setup().get();
        Backend.await(() -> "Surgery".contentEquals(((TextView) screen.findViewById(R.id.official_name)).getText()));
        return screen;
    }

    @Test
    public void subscribingAndUnsubscribingChangeTheButton() {
        logIn();
        OfficialMainActivity screen = openAccount();
        View subscribe = screen.findViewById(R.id.subscribe_btn);
        // The button is shown at first; a click brings the success toast and then hides it.
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        Backend.await(() -> screen.getString(R.string.subscribe_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, subscribe.getVisibility());

        // bttn opens a sheet whose text offers to cancel the subscription; choosing it brings the
        // cancelled toast, and the subscribe button shows again.
        screen.findViewById(R.id.bttn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.cancle__subscribe), ((TextView) sheet.findViewById(R.id.subscrbe_text)).getText().toString());
        sheet.findViewById(R.id.subscribe_rl).performClick();
        Backend.await(() -> screen.getString(R.string.subscribe_have_cancled).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, subscribe.getVisibility());
    }

    @Test
    public void theAccountsLogoOpensItsCard() {
        // There is no logIn here; the logo click alone starts DingYueActivity with the same
        // account id.
        OfficialMainActivity screen = openAccount();
        screen.findViewById(R.id.official_Imag).performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DingYueActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("oa-2", card.getStringExtra("officialAccountId"));
    }

    @Test
    public void aTouristAskedToSubscribeGetsTheLoginDialog() {
        // Without logIn(), a subscribe click shows a CustomDialog whose login_or_register entry
        // starts LoginActivity.
        OfficialMainActivity screen = openAccount();
        screen.findViewById(R.id.subscribe_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(withText(root, screen.getString(R.string.only_register_can_user_login_again)) != null);
        withText(root, screen.getString(R.string.login_or_register)).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
