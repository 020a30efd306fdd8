/*
 * Sends remote-control commands into the app as IM messages and checks the report requests that a
 * local BackendServer stub records. Each command carries the stub's report address, so reported()
 * can find the app's reply among backend.requests. The shared answers object decides whether the
 * stub accepts or refuses each report.
 */
package cn.galnefen.rededu.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backendstub.BackendServer;
import cn.galnefen.rededu.Singletons;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.obvolor.datacenter.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote-control commands (cmdID 20000) arriving as IM messages report to the address they carry. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /** the report address's answers: success unless a test says otherwise */
    private final JsonObject answers = JsonParser.parseString("{\"remotecontrol/report\": {}}").getAsJsonObject();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // The stub is handed the answers object itself, so later answers.add calls in a test
        // change what it replies from then on.
        backend = BackendServer.start(0, answers);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void command(String taskName, String taskId, String plugin) {
        // The message is built by plain string joining, so the arguments must not contain quotes.
        // The sender "20001" is the Nube a heartbeat report must echo, and httpUrl ends in
        // remotecontrol/report so every report matches reported()'s prefix.
        IMCommunicateManager.getInstance().onNewMsgArrive("20001", "{\"cmdID\": 20000, \"TaskName\": \"" + taskName
                + "\", \"TaskId\": \"" + taskId + "\", \"Heartbeat\": 1, \"PluginName\": \"" + plugin
                + "\", \"PluginId\": \"p-1\", \"httpUrl\": \"" + backend.address("remotecontrol") + "report\","
                + " \"extendInfo\": {\"nickName\": \"Ops desk\", \"headUrl\": \"\"}}");
    }

    /**
     * True only when one single request holds every part; parts split across two requests do not
     * count, and with no parts any report matches.
     */
    private boolean reported(String... parts) {
        for (String request : backend.requests) {
            boolean all = request.startsWith("remotecontrol/report ");
            for (String part : parts) {
                all &= request.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heartbeatsAndTheLogUploadAreReported() {
        command("Connect", "t-1", "");
        Backend.await(() -> reported("\"TaskId\":\"t-1\"", "\"TaskName\":\"HeartBeat\"", "\"CmdId\":2000",
                "\"Nube\":\"20001\"", "\"Status\":10007"));
        command("Execute", "t-2", "cn.obvolor.jmp.fileupload");
        Backend.await(() -> reported("\"TaskId\":\"t-2\"", "\"TaskName\":\"ReportExecuteStatus\"", "\"CmdId\":1002",
                "\"Status\":10004", "\"PluginId\":\"p-1\""));
        command("Disconnect", "t-1", ""); // the heartbeats stop
    }

    @Test
    public void twoExecuteCommandsTogetherGiveTwoReports() {
        command("Execute", "t-3", "cn.obvolor.jmp.fileupload");
        command("Execute", "t-4", "cn.obvolor.jmp.fileupload"); // queued while t-3 is reported
        Backend.await(() -> reported("\"TaskId\":\"t-3\"") && reported("\"TaskId\":\"t-4\"", "\"Status\":10004"));
    }

    @Test
    public void aRefusedReportWaitsForTheNextCommandWhoseReportThenGoes() {
        // JsonObject.add replaces the existing member, so from here on the stub answers reports
        // with $code -1.
        answers.add("remotecontrol/report", JsonParser.parseString("{\"$code\": -1}"));
        command("Execute", "t-5", "cn.obvolor.jmp.fileupload");
        Backend.await(() -> reported("\"TaskId\":\"t-5\""));
        long later = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > later); // the refusal has come back
        // After half a second only the refused t-5 report has arrived, so a refusal is not retried
        // on its own.
        assertEquals(1, backend.requests.size());
        answers.add("remotecontrol/report", new JsonObject());
        command("Execute", "t-6", "cn.obvolor.jmp.fileupload");
        // Three requests are expected: the refused t-5, t-5 sent again, and t-6. The get(1) check
        // shows the held report goes out before the new one.
        Backend.await(() -> backend.requests.size() == 3 && reported("\"TaskId\":\"t-6\""));
        assertTrue(backend.requests.get(1).contains("\"TaskId\":\"t-5\""));
    }
}
