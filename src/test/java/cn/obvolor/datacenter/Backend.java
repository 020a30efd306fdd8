package cn.obvolor.datacenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backendstub.BackendServer;
import cn.obvolor.datacenter.config.ConstConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The back-end stand-in for a test: the data it is given, every service domain pointed at it. */
public final class Backend {
    public final BackendServer server;

    private Backend(BackendServer server) {
        this.server = server;
    }

    /** Starts the stand-in on a free port with the given data file content. */
    public static Backend start(String json) throws IOException {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        BackendServer server = BackendServer.start(0, data);
        Backend backend = new Backend(server);
        ConstConfig.NPS_URL = server.address("nps");
        ConstConfig.masterBmsWebDomain = server.address("bms");
        ConstConfig.slaveBmsWebDomain = "";
        ConstConfig.personalUserCenterWebDomain = server.address("usercenter");
        ConstConfig.enterPriseUserCenterWebDomain = server.address("enterprise");
        ConstConfig.personalContactWebDomain = server.address("contacts");
        ConstConfig.masterAppUpdateServerWebDomain = server.address("appupdate");
        ConstConfig.MDS_URL = server.address("mds");
        ConstConfig.JAS_URL = server.address("jas");
        ConstConfig.JEC_URL = server.address("jec");
        ConstConfig.JEC_SLAVE_URL = "";
        ConstConfig.SPT_URL = server.address("spt");
        ConstConfig.OLS_URL = server.address("ols");
        ConstConfig.Capctha_Master_URL = server.address("captcha");
        ConstConfig.CDN_Url = server.address("cdn");
        ConstConfig.Favorite_URL = server.address("favorite");
        ConstConfig.groupManagerWebDomain = server.address("group");
        ConstConfig.ClientManager_URL = server.address("clientmanager");
        return backend;
    }

    public void stop() {
        server.stop();
    }

    /** Waits for the answer that a request's callback puts in got, and returns it. */
    public static <T> T await(AtomicReference<T> got) {
        await(() -> got.get() != null);
        return got.get();
    }

    /** Runs the main looper until the condition holds: the answers arrive on background threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
