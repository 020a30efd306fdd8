/*
 * Drives the login, information-completion, registration and refusal screens against a Backend
 * that each test starts with canned JSON replies keyed by request path. The tests then check
 * AccountManager state, the next started activity, toasts and the request bodies the server
 * recorded. Backend.await polls until the expected effect of a reply appears, because the screens
 * react to the server after the click returns.
 */
package cn.galnefen.rededu.accountoperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.activity.PerfectInfoActivity;
import cn.galnefen.rededu.im.activity.IdentityVerifyActivity;
import cn.galnefen.rededu.accountoperate.activity.PhoneRegisterActivity2;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.config.ConstConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Replies for the two login calls, written without outer braces so each test can splice them
     * into its own map beside other paths: token tok-9 and nube 61000009, then mds-tok and uid
     * u-1.
     */
    private static final String LOGIN = "'usercenter/auth#authorize':{'user':{'accessToken':'tok-9','nubeNumber':'61000009',"
            + "'nickname':'Dr Li'}},'mds/user/app/login':{'data':{'id':'u-1','token':'mds-tok','nube':'61000009',"
            + "'nickName':'Dr Li'}}";
    /**
     * Each test that reaches the server assigns this, and stop shuts it down. It stays null in the
     * empty-field test, which never starts one.
     */
    private Backend backend;

    @Before
    public void reset() throws Exception {
        // Without this, AccountManager and the other singletons would still hold a previous test's
        // Application and login state.
        Singletons.reset();
    }

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Builds a fresh LoginActivity through its full start-up, fills in the account and password,
     * and taps login. Callers then await whatever outcome they expect.
     */
    private static LoginActivity loginWith(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_num)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginGoesThroughTheStaffBootToHomeWithTheAccount() throws Exception {
        backend = Backend.start("{" + LOGIN + ",'jas/user/info':{'data':{'type':'1','authSign':'2','name':'Li','company':'City Hospital'}}}");
        LoginActivity login = loginWith("13800000000", "secret");
        // This is the singleton the login fills in; it is fetched now and read after the wait.
        AccountManager account = AccountManager.getInstance(login);
        // With this jas/user/info reply, the login ends by finishing itself and starting
        // HomeActivity.
        Backend.await(login::isFinishing);
        assertEquals("tok-9", account.getToken());
        assertEquals("61000009", account.getNube());
        assertEquals("mds-tok", account.getMdsToken());
        assertEquals("u-1", account.getAccountInfo().uid);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Home is built from the exact intent the login started, so its header must show the nube,
        // the nickname and the company from jas/user/info.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("61000009", ((TextView) homeActivity.findViewById(R.id.tv_account_id)).getText().toString());
        assertEquals("Dr Li", ((TextView) homeActivity.findViewById(R.id.tv_participate_name)).getText().toString());
        assertEquals("City Hospital", ((TextView) homeActivity.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void anOutsiderNotSubmittedCompletesTheirInfoAndSubmitsItForReview() throws Exception {
        // The guarantor company and group id g-7 given here must reach the submit request checked
        // at the end. jas/user/submit answers with an empty object.
        backend = Backend.start("{" + LOGIN + ",'jas/user/submit':{},'jas/user/info':{'data':{'type':'2','state':'2',"
                + "'guaranteeMode':'0','authSign':'1','guarantorName':'Dr Wang','guarantorMobile':'13900000000',"
                + "'guarantorCompany':'City Hospital','guarantorGroupId':'g-7','mobile':'13800000000'}}}");
        LoginActivity login = loginWith("13800000000", "secret");
        // This login does not finish, so the test waits for the next started activity instead.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class, next).setup().get();
        ((EditText) perfect.findViewById(R.id.et_participate_name)).setText("Zhao");
        perfect.findViewById(R.id.btn_save).performClick();

        // Save starts the next screen without any wait, and that screen shows the guarantor name
        // from the info reply.
        next = shadowOf(perfect).getNextStartedActivity();
        assertEquals(IdentityVerifyActivity.class.getName(), next.getComponent().getClassName());
        IdentityVerifyActivity submit = Robolectric.buildActivity(IdentityVerifyActivity.class, next).setup().get();
        assertEquals("Dr Wang", ((TextView) submit.findViewById(R.id.third_item_content_tv)).getText().toString());
        submit.findViewById(R.id.review_pass_btn).performClick();
        Backend.await(submit::isFinishing);
        // The submission must combine the login token, the typed name, and the guarantor's company
        // and group id from the info reply.
        assertTrue(backend.server.requests.stream().anyMatch(r -> r.startsWith("jas/user/submit") && r.contains("\"token\":\"tok-9\"")
                && r.contains("\"name\":\"Zhao\"") && r.contains("\"company\":\"City Hospital\"") && r.contains("\"groupId\":\"g-7\"")));
    }

    @Test
    public void anOutsiderWithAStoredAreaAndNameSeesBothAndMaySave() throws Exception {
        // The nickname becomes BJ-Zhao, yet the name field is expected to show only Zhao.
        backend = Backend.start("{" + LOGIN.replace("Dr Li", "BJ-Zhao") + ",'jas/user/info':{'data':{'type':'2','state':'2',"
                + "'guaranteeMode':'1','authSign':'1','guarantorName':'Dr Wang','guarantorMobile':'13900000000','mobile':'13800000000'}}}");
        LoginActivity login = loginWith("13800000000", "secret");
        // The area is set on the singleton before the info screen is built, so at setup the screen
        // shows Beijing and Chaoyang joined by a slash.
        AccountManager.getInstance(login).setOrganizationInfo("Beijing", "Chaoyang", "", "", "", "g-3");
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Beijing/Chaoyang", ((TextView) perfect.findViewById(R.id.tv_area_name)).getText().toString());
        assertEquals("Zhao", ((EditText) perfect.findViewById(R.id.et_participate_name)).getText().toString());
        assertTrue(perfect.findViewById(R.id.btn_save).isClickable());
    }

    @Test
    public void aCertificatePathAfterTheUserCenterAddressStillLogsIn() throws Exception {
        backend = Backend.start("{" + LOGIN + ",'jas/user/info':{'data':{'type':'1','authSign':'2'}}}");
        // Replaces the trailing slash of the user-center address with '|/sdcard/ca.crt', so an
        // address ending in 'usercenter/' becomes 'usercenter|/sdcard/ca.crt'. The login must
        // still succeed.
        ConstConfig.personalUserCenterWebDomain = backend.server.address("usercenter").replaceAll("/$", "|/sdcard/ca.crt");
        LoginActivity login = loginWith("13800000000", "secret");
        Backend.await(login::isFinishing);
        assertEquals("tok-9", AccountManager.getInstance(login).getToken());
    }

    @Test
    public void aWrongPasswordLeavesNoAccountAndShowsTheServersText() throws Exception {
        // Only authorize is answered, with code -6 and its text. The test expects that text in a
        // toast and the account left OFFLINE.
        backend = Backend.start("{'usercenter/auth#authorize':{'$code':-6,'$text':'wrong password'}}");
        LoginActivity login = loginWith("13800000000", "bad");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("wrong password"));
        assertEquals(AccountManager.LoginState.OFFLINE, AccountManager.getInstance(login).getLoginState());
    }

    @Test
    public void registrationTakesANubeAndRegistersANewMobileOnly() throws Exception {
        // The first registerAccount reply applies when the account is 13800000000 and fails with
        // 'registered'. Any other mobile falls through to the empty reply.
        backend = Backend.start("{'usercenter/passportService#getNubeNumberList':{'nubeNumberInfo':{'transId':'t-1','nubeNumberlist':['60000001']}},"
                + "'usercenter/passportService#registerAccount':[{'$if':{'account':'13800000000'},'$code':-5,'$text':'registered'},{}]}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.newuser_register_txt).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Each pass builds a new register screen from the same intent. The wait ends when the
        // screen finishes or when a toast mentions 'registered'.
        for (String mobile : new String[] {"13800000000", "13900000055"}) {
            // Clearing here keeps the refusal toast from the first pass from ending the second
            // pass's wait early.
            ShadowToast.reset();
            PhoneRegisterActivity2 register = Robolectric.buildActivity(PhoneRegisterActivity2.class, next).setup().get();
            ((EditText) register.findViewById(R.id.register_phone)).setText(mobile);
            ((EditText) register.findViewById(R.id.register_pwd)).setText("pw1");
            register.findViewById(R.id.register_btn).performClick();
            Backend.await(() -> register.isFinishing() || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("registered"));
        }
        // The latest toast must be the success text, which can come only from the second mobile.
        assertEquals(login.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // '%22nubeNumber%22%3A%2260000001%22' is the URL-encoded form of "nubeNumber":"60000001",
        // so the nube from getNubeNumberList must appear in a registration request.
        assertTrue(backend.server.requests.stream().anyMatch(r -> r.contains("%22nubeNumber%22%3A%2260000001%22")));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is refused on the spot: the toast is checked without waiting, and no
        // dialog has appeared.
        LoginActivity login = loginWith("13800000000", "");
        assertEquals(login.getString(R.string.login_input_not_complete), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
