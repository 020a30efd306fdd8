/*
 * Checks the NPS fetch. It resets the OKNps singleton, points the NPS domain at the local server
 * and requests the "bms" parameter. It then expects the callback to report success, SettingData's
 * master BMS domain to equal the server's bms address, and the answer to be cached in
 * MEETING_NPS_PREFS.
 */
package cn.obvolor.jmeetingsdk.config;

import static org.junit.Assert.assertEquals;

import cn.obvolor.datacenter.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The meeting SDK's NPS fetch against the back-end stand-in: the answer is kept and applied. */
@RunWith(RobolectricTestRunner.class)
public class OKNpsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // getInstance keeps one instance, so it is cleared by reflection to avoid state left from
        // an earlier test.
        Field field = OKNps.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        backend = Backend.start("{}");
        cn.obvolor.datacenter.config.ConstConfig.setNpsWebDomain(backend.server.address("nps"));
    }

    @After
    public void tearDown() {
        OKNps.getInstance(RuntimeEnvironment.getApplication()).release();
        backend.stop();
        // The domain is global, so it is reset for other tests.
        cn.obvolor.datacenter.config.ConstConfig.setNpsWebDomain("");
    }

    @Test
    public void theFetchedParametersAreAppliedAndCached() {
        OKNps nps = OKNps.getInstance(RuntimeEnvironment.getApplication());
        nps.init(Arrays.asList("bms"), "ANDROID", "10001");
        final AtomicReference<String> got = new AtomicReference<>();
        nps.fetchAndParseNpsData(new OKNps.Callback() {
            public void onSuccess() {
                got.set("ok");
            }

            public void onFailed(int errorCode) {
                got.set("failed " + errorCode);
            }
        }, false);
        // A failure shows up as "failed <code>" in the assertion message.
        assertEquals("ok", Backend.await(got));
        assertEquals(backend.server.address("bms"), SettingData.getInstance().masterBmsWebDomain);
        String cached = new MultiProcessSharedPreferences(RuntimeEnvironment.getApplication(), "MEETING_NPS_PREFS")
                .getString("NPS_DATA", "");
        // The cached JSON may escape slashes as "\/", so they are undone before the address is
        // compared.
        assertEquals(true, cached.replace("\\/", "/").contains(backend.server.address("bms")));
    }
}
