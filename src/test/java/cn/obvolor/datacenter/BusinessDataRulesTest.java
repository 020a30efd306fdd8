/*
 * Tests the rules the request base classes share: failures pass on the server's code and text, an
 * answer that cannot be parsed fails with code -131074, a request that fails on the master server
 * is tried once on the slave, and lists from master and slave are joined. Each test serves its
 * answers through Backend.start and records callbacks in a list or reference that Backend.await
 * watches. Tests that need a second server start their own slave server and point the matching
 * slave domain at it, because Backend.start leaves the slave domains empty. Both servers are
 * stopped after each test.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertEquals;

import backendstub.BackendServer;
import cn.obvolor.datacenter.cdnuploadimg.CdnGetToken;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;
import cn.obvolor.datacenter.JecCenter.GetOrgiInfo;
import cn.obvolor.datacenter.meetingmanage.GetNowMeetings;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetDetailArticleInfo;
import cn.obvolor.datacenter.usercenter.GetNubeNumberList;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;
import cn.obvolor.datacenter.versionupdate.CheckAppVersion;
import cn.obvolor.datacenter.versionupdate.CheckAppVersionInfo;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules of the request base classes that every family rests on. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDataRulesTest {
    private Backend backend;
    /**
     * Set only by the tests that need a slave server; null in the others, so stop checks it.
     */
    private BackendServer slave;

    @After
    public void stop() {
        backend.stop();
        if (slave != null) {
            slave.stop();
        }
    }

    /** A GetNubeNumberList whose outcome lands in got: the bean's number, or "fail code text". */
    private static GetNubeNumberList nubeRequest(List<String> got) {
        // Each outcome becomes one list entry, either the bean's nubeNumber or "fail <code>
        // <text>", so the tests can compare plain strings.
        return new GetNubeNumberList() {
            @Override
            protected void onSuccess(NubeNumberInfo info) {
                got.add(info.nubeNumber);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.add("fail " + statusCode + " " + statusInfo);
            }
        };
    }

    @Test
    public void aNotOkAnswerFailsWithTheServersCodeAndText() throws Exception {
        // $code and $text make the answer fail, and the expected entry shows both passed on
        // unchanged.
        backend = Backend.start("{'usercenter/passportService#getNubeNumberList':{'$code':-907,'$text':'token invalid'}}");
        List<String> got = new ArrayList<>();
        nubeRequest(got).getNubeNumberList("imei-1", "mobile");
        Backend.await(() -> !got.isEmpty());
        assertEquals("fail -907 token invalid", got.get(0));
    }

    /** An error answer without data keeps the server's code in the CDN, official-account and JEC families too. */
    @Test
    public void anErrorWithoutDataFailsWithTheServersCodeInEveryFamily() throws Exception {
        // Each request is awaited before the next one starts, so the three entries always arrive
        // in CDN, official-account, JEC order.
        backend = Backend.start("{'cdn/account/authorize':{'$code':-907,'$text':'token invalid'},"
                + "'mds/getArticleInfo':{'$code':-907,'$text':'token invalid'},"
                + "'jec/device/getorginfo':{'$code':-907,'$text':'token invalid'}}");
        List<String> got = new ArrayList<>();
        new CdnGetToken() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.add(statusCode + " " + statusInfo);
            }
        }.getToken("app-1");
        Backend.await(() -> got.size() == 1);
        new MDSAppGetDetailArticleInfo() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.add(statusCode + " " + statusInfo);
            }
        }.getDetailArticleInfo("a-1", "tok-9");
        Backend.await(() -> got.size() == 2);
        new GetOrgiInfo() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.add(statusCode + " " + statusInfo);
            }
        }.getOrgiInfo("61000009");
        Backend.await(() -> got.size() == 3);
        assertEquals("[-907 token invalid, -907 token invalid, -907 token invalid]", got.toString());
    }

    @Test
    public void aBodyThatFailsToParseFailsWithMinus131074() throws Exception {
        // The answer holds only a transId under nubeNumberInfo, and the request cannot make its
        // bean from that.
        backend = Backend.start("{'usercenter/passportService#getNubeNumberList':{'nubeNumberInfo':{'transId':'t-1'}}}");
        List<String> got = new ArrayList<>();
        nubeRequest(got).getNubeNumberList("imei-1", "mobile");
        Backend.await(() -> !got.isEmpty());
        assertEquals("fail -131074 服务器数据异常!", got.get(0));
    }

    private static CheckAppVersion versionRequest(List<String> got) {
        return new CheckAppVersion() {
            @Override
            protected void onSuccess(CheckAppVersionInfo info) {
                got.add(info.appInstallVersion);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.add("fail " + statusCode);
            }
        };
    }

    @Test
    public void aFailedMasterIsTriedOnceOnTheSlave() throws Exception {
        // The master has no answers at all, so CheckVersion fails there and must go to the slave,
        // whose answer gives version "2.0".
        backend = Backend.start("{}");
        slave = BackendServer.start(0, JsonParser.parseString(
                "{'appupdate/UpgradeService/callService#CheckVersion':{'$code':1,'$data':{'version':'2.0'}}}")
                .getAsJsonObject());
        ConstConfig.slaveAppUpdateServerWebDomain = slave.address("appupdate");
        List<String> got = new ArrayList<>();
        versionRequest(got).checkVersion("1.0", "cn.galnefen.rededu", "mobile", "RedEdu");
        Backend.await(() -> !got.isEmpty());
        assertEquals("2.0", got.get(0));

        slave.stop();
        // Now the slave has no answers either. The one entry "[fail 404]" shows the slave is tried
        // once and its failure is reported once.
        slave = BackendServer.start(0, JsonParser.parseString("{}").getAsJsonObject());
        ConstConfig.slaveAppUpdateServerWebDomain = slave.address("appupdate");
        got.clear();
        versionRequest(got).checkVersion("1.0", "cn.galnefen.rededu", "mobile", "RedEdu");
        Backend.await(() -> !got.isEmpty());
        assertEquals("[fail 404]", got.toString());
    }

    @Test
    public void bothServersAnswersAreJoined() throws Exception {
        // Master and slave each list one meeting, with topics "master" and "slave"; the success
        // list must hold both and nothing more.
        backend = Backend.start("{'bms/MeetingManage/callService#GetNowMeetings':{'data':[{'meetingId':1,'meetingType':1,'createTime':'1700000000','topic':'master'}]}}");
        slave = BackendServer.start(0, JsonParser.parseString(
                "{'bms/MeetingManage/callService#GetNowMeetings':{'data':[{'meetingId':2,'meetingType':1,'createTime':'1700000100','topic':'slave'}]}}")
                .getAsJsonObject());
        // Backend.start left the slave BMS domain empty, so it is pointed at the second server
        // here.
        ConstConfig.slaveBmsWebDomain = slave.address("bms");
        AtomicReference<List<GetMeetingInfo>> got = new AtomicReference<>();
        new GetNowMeetings() {
            @Override
            protected void onSuccess(List<GetMeetingInfo> meetings) {
                got.set(meetings);
            }
        }.getNowMeetings("tok-9");
        Backend.await(() -> got.get() != null);
        List<String> topics = new ArrayList<>();
        for (GetMeetingInfo meeting : got.get()) {
            topics.add(meeting.topic);
        }
        assertEquals(2, topics.size());
        assertEquals(true, topics.contains("master") && topics.contains("slave"));
    }
}
