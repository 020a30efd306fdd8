/*
 * Drives the launcher screen under Robolectric against a local Backend whose NPS address is
 * written, ticked, into the NPS server list before each test. Each test starts SplashActivity,
 * waits until its NPS step is over, then checks one result: the fetched configuration, the log
 * file, or which screen came next. The policy page is built by hand from the launcher's request
 * intent, and its result code is handed back with receiveResult so the launcher's own result
 * handling runs. Setup resets Singletons and teardown stops the server, so tests share no state.
 */
package cn.galnefen.rededu.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.boot.activity.PrivacyPolicyActivity;
import cn.obvolor.datacenter.Backend;
import cn.obvolor.datacenter.config.ConstConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Started anew in setup with an empty route map and stopped after each test; its addresses are
     * read per service name.
     */
    private Backend backend;

    /** The stand-in answers the NPS request; the NPS list has it ticked, as NpsServerActivity keeps it. */
    @Before
    public void chooseTheStandIn() throws Exception {
        // Clears shared objects left by an earlier test, so this launch reads the preferences
        // written below and not a cached configuration.
        Singletons.reset();
        backend = Backend.start("{}");
        String nps = backend.server.address("nps");
        // Written with commit, which stores synchronously, so the list is in place before the
        // launcher reads it; the one entry uses the server's NPS address as both master and slave
        // URL.
        prefs(Constant.NPS_SERVER_LIST_PREFS).edit().putString(Constant.NPS_LIST_INFO_KEY,
                "[{'name':'stand-in','masterNpsUrl':'" + nps + "','slaveUrl':'" + nps + "','isChecked':true}]").commit();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Opens a private preferences file of the Robolectric application by name; tests use it both
     * to seed state and to read what the screens stored.
     */
    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts the launcher and waits until its NPS step is over and it has moved on. */
    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Either end of the NPS step counts: the launcher finishing, or a next activity queued;
        // peek leaves that activity in the queue for the checks that follow.
        Backend.await(() -> splash.isFinishing() || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Asserts that the next launch is the policy page started for result with
     * START_SERVICE_AGREEMENT_PAGE, and returns it so a test can build the page from its intent
     * and reply to the same request.
     */
    private static ShadowActivity.IntentForResult policyRequest(SplashActivity splash) {
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE, request.requestCode);
        // Also consumes this launch from the plain started-activity queue, so later reads of that
        // queue begin after the policy page.
        shadowOf(splash).getNextStartedActivity();
        return request;
    }

    @Test
    public void startFetchesTheNpsConfigurationThenShowsThePolicy() throws Exception {
        SplashActivity splash = start();
        // The parsed NPS answer fills static ConstConfig fields, so each must now hold the
        // server's address for its service.
        assertEquals(backend.server.address("mds"), ConstConfig.MDS_URL);
        assertEquals(backend.server.address("usercenter"), ConstConfig.personalUserCenterWebDomain);
        // The raw NPS answer is cached under a key equal to the preferences name; its "jas" entry
        // is parsed back and compared with the server's address.
        String cache = prefs(Constant.NPS_REQUEST_REQUEST_CACHE).getString(Constant.NPS_REQUEST_REQUEST_CACHE, "");
        assertEquals(backend.server.address("jas"), new JSONObject(cache).optString("jas"));
        policyRequest(splash);
    }

    @Test
    public void theStartWritesItsLogLinesToTheLogFile() {
        start();
        // The log directory is external storage plus "meeting/log/" plus the application's package
        // name.
        File dir = new File(Environment.getExternalStorageDirectory(), "meeting/log/" + RuntimeEnvironment.getApplication().getPackageName());
        // Polls until some file in the directory holds the info line of the NPS fetch, read as
        // UTF-8; a directory that does not exist yet lists as null and counts as not yet.
        Backend.await(() -> dir.listFiles() != null && Arrays.stream(dir.listFiles()).anyMatch(file -> {
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(" I OKNps fetchAndParseNpsData()");
            } catch (IOException e) {
                // An unreadable file counts as no match, so the wait goes on polling instead of
                // failing.
                return false;
            }
        }));
    }

    @Test
    public void agreeingOpensLogin() {
        SplashActivity splash = start();
        ShadowActivity.IntentForResult request = policyRequest(splash);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, request.intent)
                .setup().get();
        TextView third = policy.findViewById(R.id.third_paragraph_tv);
        assertEquals(policy.getString(R.string.privacy_policy_third), third.getText().toString());

        // Agreeing sets the AGREE result, finishes the page, starts LoginActivity and stores the
        // agreement flag in "PRIVACY_PREFS", as the next asserts check.
        policy.findViewById(R.id.agree_btn).performClick();
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE_AGREE, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Constant.AGREE_SERVICE_PREFS_AGREE,
                prefs("PRIVACY_PREFS").getString(Constant.AGREE_SERVICE_PREFS_KEY, null));

        // The page ran apart from the launcher, so its result is delivered by hand with the
        // original request intent; on AGREE the launcher finishes.
        shadowOf(splash).receiveResult(request.intent, Constant.START_SERVICE_AGREEMENT_PAGE_AGREE, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAfterAgreeingGoesStraightToLogin() {
        // Storing the agreement flag before the launch makes the launcher skip the policy page and
        // open login directly.
        prefs("PRIVACY_PREFS").edit()
                .putString(Constant.AGREE_SERVICE_PREFS_KEY, Constant.AGREE_SERVICE_PREFS_AGREE).commit();
        SplashActivity splash = start();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingThePolicyEndsTheStart() {
        SplashActivity splash = start();
        ShadowActivity.IntentForResult request = policyRequest(splash);
        // While the policy page is open the launcher stays alive to receive its result.
        assertFalse(splash.isFinishing());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, request.intent)
                .setup().get();
        // The title bar's back button counts as disagreeing: DISAGREE result, page finished, and
        // no next screen.
        policy.findViewById(R.id.title_back_btn).performClick();
        assertEquals(Constant.START_SERVICE_AGREEMENT_PAGE_DISAGREE, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
        assertNull(shadowOf(policy).getNextStartedActivity());

        // DISAGREE handed back ends the launcher too, so the app closes without reaching login.
        shadowOf(splash).receiveResult(request.intent, Constant.START_SERVICE_AGREEMENT_PAGE_DISAGREE, null);
        assertTrue(splash.isFinishing());
    }
}
