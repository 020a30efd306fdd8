/*
 * Checks that the medical-center, official-account, HPU, SPT and CDN upload request classes parse
 * canned answers into their data objects and send server errors to onFail. Each test starts a
 * Backend whose table maps request paths to JSON answers. It then subclasses a request class
 * anonymously so that its callback stores the result in an AtomicReference, sends the request, and
 * blocks in Backend.await until the reference is set. Only the first read of a result goes through
 * await; later reads use get(), which holds only because that first await has already returned.
 * One Backend is held at a time, and the After hook stops whichever one the test left running.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obvolor.datacenter.cdnuploadimg.CdnUploadDataInfo;
import cn.obvolor.datacenter.cdnuploadimg.CdnUploadImage;
import cn.obvolor.datacenter.hpucenter.HPUGetMyRequestList;
import cn.obvolor.datacenter.hpucenter.data.CSLInfo;
import cn.obvolor.datacenter.hpucenter.data.TriageListInfo;
import cn.obvolor.datacenter.hpucenter.instant.HPUGetInstantList;
import cn.obvolor.datacenter.hpucenter.instant.data.InstantsData;
import cn.obvolor.datacenter.hpucenter.triage.HPUGetTriageList;
import cn.obvolor.datacenter.medicalcenter.MDSAppGetProvinces;
import cn.obvolor.datacenter.medicalcenter.MDSappLogin;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.medicalcenter.data.MDSProviceInfo;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetDetailArticleInfo;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetSubscribeOffAccs;
import cn.obvolor.datacenter.offaccscenter.data.ArticleDetailInfo;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;
import cn.obvolor.datacenter.sptcenter.SPTGetOtherTaskLogList;
import cn.obvolor.datacenter.sptcenter.SPTGetUserInfo;
import cn.obvolor.datacenter.sptcenter.SPTGetWaittingAuditLogList;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlLogListInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The medical center, official accounts, HPU and SPT requests against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MedicalFamiliesTest {
    /**
     * Every test assigns this rather than a Before hook, because each test needs its own answer
     * table; stop() calls it with no null check, so a new test must assign it too.
     */
    private Backend backend;

    @After
    public void stop() {
        backend.stop();
    }


    @Test
    public void medicalCenterLogsInAndListsProvinces() throws Exception {
        // The login answer nests the training record under profestraining, with its bases list.
        // The assertions below expect id in uid, num in sptInfos.studentNo and the first base's
        // name in baseInfos.get(0).baseName.
        backend = Backend.start("{'mds/user/app/login':{'data':{'id':'u-1','nickName':'Dr Li','mobile':'13800000000',"
                + "'profestraining':{'roleName':'student','num':'S-9','bases':[{'id':'b1','name':'Base 1'}]}}},"
                + "'mds/user/hosp/listprovs':{'data':[{'id':'11','name':'Beijing'},{'id':'31','name':'Shanghai'}]}}");
        // The callback runs when the answer arrives, so its value reaches the test thread through
        // an AtomicReference that is read only after waiting.
        AtomicReference<MDSAccountInfo> account = new AtomicReference<>();
        new MDSappLogin() {
            @Override
            protected void onSuccess(MDSAccountInfo info) {
                account.set(info);
            }
        }.applogin("tok-9", "61000009");
        // Backend.await returns the stored value once it is set, so this first assertion both
        // waits and reads; the next three read the same object through get().
        assertEquals("u-1", Backend.await(account).uid);
        assertEquals("Dr Li", account.get().nickName);
        assertEquals("S-9", account.get().sptInfos.studentNo);
        assertEquals("Base 1", account.get().sptInfos.baseInfos.get(0).baseName);

        AtomicReference<List<MDSProviceInfo>> provinces = new AtomicReference<>();
        new MDSAppGetProvinces() {
            @Override
            protected void onSuccess(List<MDSProviceInfo> list) {
                provinces.set(list);
            }
        }.appGetProvinces("tok-9");
        assertEquals(2, Backend.await(provinces).size());
        // Index 1 is the second province because the parsed list keeps the answer's order, id 11
        // then id 31; each name lands in proviceName.
        assertEquals("Shanghai", provinces.get().get(1).proviceName);
    }

    @Test
    public void officialAccountsAndArticleDetails() throws Exception {
        // The introduction arrives URL-encoded as Heart%20care and is expected back decoded, as
        // Heart care, in functionIntroduction; id and name keep their names.
        backend = Backend.start("{'mds/offacc/listsuboffaccs':{'data':[{'id':'oa-1','name':'Cardiology',"
                + "'introduction':'Heart%20care','subscribeNumber':'12'}]},"
                + "'mds/getArticleInfo':{'name':'Rounds','creator':'Dr Li','description':'Weekly'}}");
        AtomicReference<List<OffAccdetailInfo>> accounts = new AtomicReference<>();
        new MDSAppGetSubscribeOffAccs() {
            @Override
            protected void onSuccess(List<OffAccdetailInfo> list) {
                accounts.set(list);
            }
        }.appGetSubscribeOffAccs("tok-9");
        assertEquals("oa-1", Backend.await(accounts).get(0).id);
        assertEquals("Cardiology", accounts.get().get(0).name);
        assertEquals("Heart care", accounts.get().get(0).functionIntroduction);

        // The getArticleInfo answer carries name and creator at the top level with no data
        // wrapper, unlike the list answers above, and the parser is expected to read them from
        // there.
        AtomicReference<ArticleDetailInfo> article = new AtomicReference<>();
        new MDSAppGetDetailArticleInfo() {
            @Override
            protected void onSuccess(ArticleDetailInfo info) {
                article.set(info);
            }
        }.getDetailArticleInfo("a-1", "tok-9");
        assertEquals("Rounds", Backend.await(article).name);
        assertEquals("Dr Li", article.get().creator);
    }

    @Test
    public void hpuListsMyConsultations() throws Exception {
        // state is a JSON number and stays an int, while rangeNumber is a string that the parser
        // exposes as range.
        backend = Backend.start("{'mds/hpu/seek/listselfseeks':{'data':[{'id':'csl-1','state':2,'dtName':'Cardiology team',"
                + "'rangeNumber':'3'}]}}");
        AtomicReference<List<CSLInfo>> got = new AtomicReference<>();
        new HPUGetMyRequestList() {
            @Override
            protected void onSuccess(List<CSLInfo> list) {
                got.set(list);
            }
        }.getmyseekslist("tok-9", "dt-1");
        assertEquals("csl-1", Backend.await(got).get(0).id);
        assertEquals(2, got.get().get(0).state);
        assertEquals("3", got.get().get(0).range);
    }

    @Test
    public void triageListsItsRequests() throws Exception {
        // Triage answers group requests per range: each data element has a rangeNumber and a
        // triages array, which becomes requestInfos, and requestName keeps its name.
        backend = Backend.start("{'mds/hpu/triage/listselftriages':{'data':[{'rangeNumber':'am',"
                + "'triages':[{'id':'t-1','state':1,'requestName':'Zhang'}]}]}}");
        AtomicReference<List<TriageListInfo>> got = new AtomicReference<>();
        new HPUGetTriageList() {
            @Override
            protected void onSuccess(List<TriageListInfo> list) {
                got.set(list);
            }
        }.getList("tok-9", "2026-12", "dept-1");
        assertEquals("am", Backend.await(got).get(0).rangeNumber);
        assertEquals("Zhang", got.get().get(0).requestInfos.get(0).requestName);
    }

    @Test
    public void instantConsultationsAreListed() throws Exception {
        // Instant consultations are grouped the same way, and the nested array is named instants
        // on both sides.
        backend = Backend.start("{'mds/hpu/instant/list':{'data':[{'rangeNumber':'pm',"
                + "'instants':[{'id':'i-1','requestName':'Chen','requestHosp':'City Hospital'}]}]}}");
        AtomicReference<List<InstantsData>> got = new AtomicReference<>();
        new HPUGetInstantList() {
            @Override
            protected void onSuccess(List<InstantsData> list) {
                got.set(list);
            }
        }.getInstantList("tok-9", "2026-12", "dt-1");
        assertEquals("pm", Backend.await(got).get(0).rangeNumber);
        assertEquals("City Hospital", got.get().get(0).instants.get(0).requestHosp);
    }

    @Test
    public void sptTrainingLogsAndAudits() throws Exception {
        // The other-log answer is one object, not a list. logTypeName and needLogs are expected in
        // taskProcessInfo as taskName and totalNeedCount, still as strings, and each logs entry
        // becomes a noramlInfos item whose logName is read as diseaseName.
        backend = Backend.start("{'spt/student/getOtherLog':{'data':{'logTypeName':'Lectures','finishedLogs':'3','needLogs':'5',"
                + "'logs':[{'logId':'l-1','logName':'Heart failure','state':'1'}]}},"
                + "'spt/teacher/getMyTasks':{'data':[{'logId':'l-2','student':'Sun','auditState':'0'}]}}");
        AtomicReference<SPTNoramlLogListInfo> logs = new AtomicReference<>();
        new SPTGetOtherTaskLogList() {
            @Override
            protected void onSuccess(SPTNoramlLogListInfo info) {
                logs.set(info);
            }
        }.getOtherTaskLogList("tok-9", "b1", "lt-1", "61000009", "s-1");
        assertEquals("Lectures", Backend.await(logs).taskProcessInfo.taskName);
        assertEquals("5", logs.get().taskProcessInfo.totalNeedCount);
        assertEquals("Heart failure", logs.get().noramlInfos.get(0).diseaseName);

        // The teacher's task list is a plain array whose student field is expected in studentName.
        AtomicReference<List<SPTNoramlInfo>> audits = new AtomicReference<>();
        new SPTGetWaittingAuditLogList() {
            @Override
            protected void onSuccess(List<SPTNoramlInfo> list) {
                audits.set(list);
            }
        }.getWaitingAuditLogList("tok-9", "b1");
        assertEquals("Sun", Backend.await(audits).get(0).studentName);
    }

    @Test
    public void sptUserInfoCarriesItsBases() throws Exception {
        // Bases here use baseId and baseName, while the login answer earlier uses id and name for
        // the same list; both end up in baseInfos' baseName.
        backend = Backend.start("{'spt/other/getStudentInfo':{'data':{'num':'S-9','bases':[{'baseId':'b1','baseName':'Base 1'}]}}}");
        AtomicReference<SPTUserInfo> got = new AtomicReference<>();
        new SPTGetUserInfo() {
            @Override
            protected void onSuccess(SPTUserInfo info) {
                got.set(info);
            }
        }.getUserInfo("tok-9", "61000009");
        assertEquals("Base 1", Backend.await(got).baseInfos.get(0).baseName);
    }

    @Test
    public void aPictureIsUploadedAsMultipart() throws Exception {
        // The answer table stays empty because the upload goes to the host:port given as the last
        // argument. The assertions expect the Backend to answer it with cid c-1 and with a
        // filepath URL that serves the stored file.
        backend = Backend.start("{}");
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        AtomicReference<CdnUploadDataInfo> got = new AtomicReference<>();
        new CdnUploadImage() {
            @Override
            protected void onSuccess(CdnUploadDataInfo info) {
                got.set(info);
            }
        }.uploadImage(picture, "cdn-tok", "app-1", "127.0.0.1:" + backend.server.getPort());
        assertEquals("c-1", Backend.await(got).cid);
        // Reading filepath back and comparing the bytes checks the content as well as the answer;
        // try-with-resources closes the stream even when the comparison fails.
        try (InputStream served = new URL(got.get().filepath).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3}, served.readAllBytes()); // the file part went up whole
        }
    }

    /** The parsers' rules: a non-zero code, a missing data object, lists absent or empty. */
    @Test
    public void parserRules() throws Exception {
        // With $code -907 and $text in the answer, onFail is expected to receive that code and
        // text unchanged, joined here with a space.
        backend = Backend.start("{'mds/user/app/login':{'$code':-907,'$text':'token invalid'},"
                + "'mds/user/hosp/listprovs':{'data':[]},"
                + "'mds/hpu/seek/listselfseeks':{}}");
        AtomicReference<String> failed = new AtomicReference<>();
        new MDSappLogin() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                failed.set(statusCode + " " + statusInfo);
            }
        }.applogin("tok-9", "61000009");
        assertEquals("-907 token invalid", Backend.await(failed));

        // Each scenario needs a different table, so the running Backend is stopped before the next
        // one starts; the After hook then stops only the last.
        backend.stop();
        // A login answer with no data object is expected to fail with status -131074 instead of
        // reaching onSuccess with an empty account.
        backend = Backend.start("{'mds/user/app/login':{}}");
        AtomicReference<String> noData = new AtomicReference<>();
        new MDSappLogin() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                noData.set(String.valueOf(statusCode));
            }
        }.applogin("tok-9", "61000009");
        assertEquals("-131074", Backend.await(noData));

        backend.stop();
        // An empty data array and an answer without data are both expected to give an empty list
        // through onSuccess rather than null or a failure. isEmpty() on a null result would throw,
        // so these assertions also rule out null.
        backend = Backend.start("{'mds/user/hosp/listprovs':{'data':[]},'mds/hpu/seek/listselfseeks':{}}");
        AtomicReference<List<MDSProviceInfo>> empty = new AtomicReference<>();
        new MDSAppGetProvinces() {
            @Override
            protected void onSuccess(List<MDSProviceInfo> list) {
                empty.set(list);
            }
        }.appGetProvinces("tok-9");
        assertTrue(Backend.await(empty).isEmpty());
        AtomicReference<List<CSLInfo>> absent = new AtomicReference<>();
        new HPUGetMyRequestList() {
            @Override
            protected void onSuccess(List<CSLInfo> list) {
                absent.set(list);
            }
        }.getmyseekslist("tok-9", "dt-1");
        assertTrue(Backend.await(absent).isEmpty());
    }
}
