/*
 * Runs one request class from each remaining service family against a local Backend and checks how
 * each one parses its answer or reports a failure. The pattern matches the other request tests: a
 * path-to-answer table, an anonymous subclass that stores its callback's result, a Backend.await,
 * then assertions on the parsed fields. Paths come in two shapes, plain slash paths and
 * service#method names, and both are keys of the same table. Some request methods also return an
 * int, which the tests expect to be 0, separate from the callback that follows.
 */
package cn.obvolor.datacenter;

import static org.junit.Assert.assertEquals;

import cn.obvolor.datacenter.CapcthaCenter.CheckCaptcha;
import cn.obvolor.datacenter.JasCenter.GetUserInfo;
import cn.obvolor.datacenter.JasCenter.SearchUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.datacenter.JecCenter.GetOrgiInfo;
import cn.obvolor.datacenter.JecCenter.SearchMobile;
import cn.obvolor.datacenter.JecCenter.data.JecUserInfo;
import cn.obvolor.datacenter.JecCenter.data.OrgiInfo;
import cn.obvolor.datacenter.OlsCenter.GetPackageInfo;
import cn.obvolor.datacenter.OlsCenter.data.RequestPacketInfo;
import cn.obvolor.datacenter.OlsCenter.data.ResponsePackageInfo;
import cn.obvolor.datacenter.cantacts.DownloadContactsData;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.cdnuploadimg.CdnGetToken;
import cn.obvolor.datacenter.clientmanager.ClientManager;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.collectcenter.AddCollectionItems;
import cn.obvolor.datacenter.collectcenter.WebDataInfo;
import cn.obvolor.datacenter.enterprisecenter.Login4Mobile;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.groupchat.GroupAddoneself;
import cn.obvolor.datacenter.jhycenter.JHYappJIGetMCUrl;
import cn.obvolor.datacenter.jhycenter.data.JHYVipInfo;
import cn.obvolor.datacenter.logMonitor.GetUuid;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.usercenter.GetNubeNumberList;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;
import cn.obvolor.datacenter.versionupdate.CheckAppVersion;
import cn.obvolor.datacenter.versionupdate.CheckAppVersionInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** One request of each family, through the first commit's request classes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {
    /**
     * Every test assigns this, which stop() depends on because it calls backend.stop() with no
     * null check.
     */
    private Backend backend;

    @After
    public void stop() {
        backend.stop();
    }


    @Test
    public void userCenterGivesANubeNumber() throws Exception {
        // The nube number list holds two entries; the parser is expected to expose only the first,
        // 60000001, as nubeNumber, and the transId as token.
        backend = Backend.start("{'usercenter/passportService#getNubeNumberList':"
                + "{'nubeNumberInfo':{'transId':'t-1','nubeNumberlist':['60000001','60000002']}}}");
        AtomicReference<NubeNumberInfo> got = new AtomicReference<>();
        // The call itself is expected to return 0; the parsed result comes later through onSuccess
        // and is read after await.
        assertEquals(0, new GetNubeNumberList() {
            @Override
            protected void onSuccess(NubeNumberInfo info) {
                got.set(info);
            }
        }.getNubeNumberList("imei-1", "mobile"));
        assertEquals("t-1", Backend.await(got).token);
        assertEquals("60000001", got.get().nubeNumber);
    }

    @Test
    public void enterpriseCenterLogsIn() throws Exception {
        // accessToken is expected in accesstoken, nickname in nickName, and serviceType stays an
        // int (2).
        backend = Backend.start("{'enterprise/EnterpriseUserCenter/eucService#Login4Mobile':"
                + "{'userInfo':{'nickname':'Dr Li','accessToken':'tok-9','nubeNumber':'61000009','serviceType':2}}}");
        AtomicReference<AccountInfo> got = new AtomicReference<>();
        new Login4Mobile() {
            @Override
            protected void onSuccess(AccountInfo info) {
                got.set(info);
            }
        }.login("13800000000", "secret", "mobile");
        assertEquals("Dr Li", Backend.await(got).nickName);
        assertEquals("tok-9", got.get().accesstoken);
        assertEquals(2, got.get().serviceType);
    }

    @Test
    public void meetingManagementGivesAMeeting() throws Exception {
        // The meeting id is numeric both in the answer and in the int argument to
        // getMeetingInfomation.
        backend = Backend.start("{'bms/MeetingManage/callService#GetMeetingInfo':"
                + "{'meetingId':50454389,'meetingName':'Ward round','meetingStatus':1,'hasMeetingPwd':1}}");
        AtomicReference<MeetingInfomation> got = new AtomicReference<>();
        assertEquals(0, new GetMeetingInfomation() {
            @Override
            protected void onSuccess(MeetingInfomation info) {
                got.set(info);
            }
        }.getMeetingInfomation(50454389));
        assertEquals(50454389, Backend.await(got).meetingId);
        assertEquals("Ward round", got.get().meetingName);
        assertEquals(1, got.get().hasMeetingPwd);
    }

    /** The meeting asked for is answered; an unknown number gets the service's -906. */
    @Test
    public void meetingManagementAnswersTheMeetingAskedFor() throws Exception {
        // The answer is a list of candidates, and the expected output shows they are matched
        // against the request. 3001 meets the second entry's $if and gets Clinic, while 12345
        // meets neither $if and gets the last entry, which has none and answers -906 with its
        // text.
        backend = Backend.start("{'bms/MeetingManage/callService#GetMeetingInfo':[{'$if':{'meetingId':50454389},'meetingId':50454389,"
                + "'meetingName':'Ward round'},{'$if':{'meetingId':3001},'meetingId':3001,'meetingName':'Clinic'},"
                + "{'$code':-906,'$text':'会议号不存在'}]}");
        // address("bms") gives the base under which the Backend serves the bms paths.
        ConstConfig.slaveBmsWebDomain = backend.server.address("bms"); // the server's code comes once the slave refused too
        List<String> got = new ArrayList<>();
        // The ids are sent one at a time. The await inside the loop waits for one result after
        // 3001 and for two after 12345, so the order of got, and the string compared at the end,
        // is fixed.
        for (int meetingId : new int[] {3001, 12345}) {
            new GetMeetingInfomation() {
                @Override
                protected void onSuccess(MeetingInfomation info) {
                    got.add(info.meetingId + " " + info.meetingName);
                }

                @Override
                protected void onFail(int statusCode, String statusInfo) {
                    got.add("fail " + statusCode + " " + statusInfo);
                }
            }.getMeetingInfomation(meetingId);
            Backend.await(() -> got.size() == (meetingId == 3001 ? 1 : 2));
        }
        assertEquals("[3001 Clinic, fail -906 会议号不存在]", got.toString());
    }

    /** A look-up by mobile (JAS) or nube (JEC) answers the people that match, and none when none match. */
    @Test
    public void aLookUpAnswersThePeopleThatMatch() throws Exception {
        // Both services get the same two people, and the expected results show that only those
        // matching the query come back. That is the second entry for 13900000021, nobody for
        // 13700009999, and the first entry for nube 62000001.
        String people = "{'data':[{'type':'2','state':'3','nube':'62000001','name':'王五','mobile':'13700000001'},"
                + "{'type':'1','state':'4','nube':'61000021','name':'张伟','mobile':'13900000021'}]}";
        backend = Backend.start("{'jas/user/searchmobile':" + people + ",'jec/user/searchmobile':" + people + "}");
        List<String> got = new ArrayList<>();
        for (String mobile : new String[] {"13900000021", "13700009999"}) {
            new SearchUserInfo() {
                @Override
                protected void onSuccess(List<cn.obvolor.datacenter.JasCenter.data.UserInfo> found) {
                    // The expression starts with a String, so type and state are appended as text:
                    // type 1 and state 4 give 14, not 5.
                    got.add(found.isEmpty() ? "none" : found.get(0).getName() + " " + found.get(0).getType() + found.get(0).getState());
                }
            }.searchUserInfo("tok-9", Collections.singletonList(mobile));
            // startsWith("139") tells the two iterations apart, so the first waits for one entry
            // and the second for two.
            Backend.await(() -> got.size() == (mobile.startsWith("139") ? 1 : 2));
        }
        // searchMobile gets an empty mobile list and one nube; got then holds three entries, which
        // the wait below counts.
        new SearchMobile() {
            @Override
            protected void onSuccess(List<JecUserInfo> found) {
                got.add(found.size() + " " + found.get(0).getName());
            }
        }.searchMobile("tok-9", Collections.emptyList(), Collections.singletonList("62000001"), "1");
        Backend.await(() -> got.size() == 3);
        assertEquals("[张伟 14, none, 1 王五]", got.toString());
    }

    @Test
    public void jecGivesTheOrganisation() throws Exception {
        // The organisation fields keep their JSON names inside data: firstGroup, secondGroup and
        // groupId.
        backend = Backend.start("{'jec/device/getorginfo':{'data':{'firstGroup':'Hospital','secondGroup':'Surgery','groupId':'g-7'}}}");
        AtomicReference<OrgiInfo> got = new AtomicReference<>();
        new GetOrgiInfo() {
            @Override
            protected void onSuccess(OrgiInfo info) {
                got.set(info);
            }
        }.getOrgiInfo("61000009");
        assertEquals("Hospital", Backend.await(got).firstGroup);
        assertEquals("Surgery", got.get().secondGroup);
        assertEquals("g-7", got.get().groupId);
    }

    @Test
    public void jasGivesTheStaffInfo() throws Exception {
        // JAS staff info is read from data under the same field names the answer uses.
        backend = Backend.start("{'jas/user/info':{'data':{'type':'2','name':'Wang','company':'City Hospital',"
                + "'guarantorName':'Dr Li','state':'1'}}}");
        AtomicReference<UserInfo> got = new AtomicReference<>();
        new GetUserInfo() {
            @Override
            protected void onSuccess(UserInfo info) {
                got.set(info);
            }
        }.getUserInfo("tok-9");
        assertEquals("Wang", Backend.await(got).name);
        assertEquals("City Hospital", got.get().company);
        assertEquals("Dr Li", got.get().guarantorName);
    }

    @Test
    public void contactsAreDownloaded() throws Exception {
        // Contacts answer with $code 1 and a $data body, and the test expects that code to count
        // as success. The contact's timestamp is a number while its other fields are strings.
        backend = Backend.start("{'contacts/#downloadContactsData':{'$code':1,'$data':{'contacts':[{'contactId':'c1',"
                + "'name':'Zhao','nickName':'Z','clientLineNumber':'1','timestamp':1700000000,"
                + "'nubeInfos':[{'contactUserId':'u-7','nubeNumber':'61000007'}]}]}}}");
        AtomicReference<List<ContanctsInfo>> got = new AtomicReference<>();
        new DownloadContactsData() {
            @Override
            protected void onSuccess(List<ContanctsInfo> contacts) {
                got.set(contacts);
            }
        }.downloadContactsData(0, 0, 100, 0, "tok-9");
        assertEquals(1, Backend.await(got).size());
        // In the answer, contactUserId sits in the contact's nubeInfos entry, yet it is expected
        // on the contact itself.
        assertEquals("c1", got.get().get(0).contactId);
        assertEquals("Zhao", got.get().get(0).name);
        assertEquals("u-7", got.get().get(0).contactUserId); // kept without phones or emails
    }

    @Test
    public void cdnGivesAToken() throws Exception {
        // CdnGetToken passes the raw JSONObject to onSuccess, so fields are read with optString,
        // which does not throw when a key is absent.
        backend = Backend.start("{'cdn/account/authorize':{'token':'cdn-tok','host':'127.0.0.1'}}");
        AtomicReference<JSONObject> got = new AtomicReference<>();
        new CdnGetToken() {
            @Override
            protected void onSuccess(JSONObject result) {
                got.set(result);
            }
        }.getToken("app-1");
        assertEquals("cdn-tok", Backend.await(got).optString("token"));
    }

    @Test
    public void versionUpdateOffersAPackage() throws Exception {
        // Like contacts, the version answer uses $code 1 with $data. installer, version and
        // interval are expected in appInstallPackage, appInstallVersion and interval, the last as
        // an int.
        backend = Backend.start("{'appupdate/UpgradeService/callService#CheckVersion':{'$code':1,"
                + "'$data':{'installer':'http://127.0.0.1/app.apk','version':'2.0','interval':7200}}}");
        AtomicReference<CheckAppVersionInfo> got = new AtomicReference<>();
        new CheckAppVersion() {
            @Override
            protected void onSuccess(CheckAppVersionInfo info) {
                got.set(info);
            }
        }.checkVersion("1.0", "cn.galnefen.rededu", "mobile", "RedEdu");
        assertEquals("http://127.0.0.1/app.apk", Backend.await(got).appInstallPackage);
        assertEquals("2.0", got.get().appInstallVersion);
        assertEquals(7200, got.get().interval);
    }

    @Test
    public void collectAddsAWebItem() throws Exception {
        // AddCollectionItems is sent an empty WebDataInfo, and only the raw answer's itemId is
        // checked.
        backend = Backend.start("{'favorite/#addItem':{'itemId':'f-3'}}");
        AtomicReference<JSONObject> got = new AtomicReference<>();
        new AddCollectionItems() {
            @Override
            protected void onSuccess(JSONObject result) {
                got.set(result);
            }
        }.addWebItems("61000009", "m-1", "tok-9", "a page", new WebDataInfo());
        assertEquals("f-3", Backend.await(got).optString("itemId"));
    }

    @Test
    public void groupChatAddsOneself() throws Exception {
        // The raw answer reaches onSuccess, so the check walks AddOneself, then its first element,
        // then that element's groupId.
        backend = Backend.start("{'group/AddOneselfToGroup.html':{'AddOneself':[{'groupId':'grp-1'}]}}");
        AtomicReference<JSONObject> got = new AtomicReference<>();
        new GroupAddoneself() {
            @Override
            protected void onSuccess(JSONObject result) {
                got.set(result);
            }
        }.addOneselfToGroup("grp-1", "tok-9");
        assertEquals("grp-1", Backend.await(got).optJSONArray("AddOneself").optJSONObject(0).optString("groupId"));
    }

    @Test
    public void clientManagerTakesAFaultReport() throws Exception {
        // An empty answer object is enough, since the test records only that onSuccess ran, not
        // the String it receives.
        backend = Backend.start("{'clientmanager/':{}}");
        AtomicReference<String> got = new AtomicReference<>();
        new ClientManager() {
            @Override
            protected void onSuccess(String result) {
                got.set("reported");
            }
        }.faultReporting("f-1", Collections.singletonList("61000009"));
        assertEquals("reported", Backend.await(got));
    }

    @Test
    public void olsGivesPackageInfo() throws Exception {
        // upgradeFlg is expected as an int and the other fields as strings; the request carries
        // one default RequestPacketInfo.
        backend = Backend.start("{'ols/product/getpakageinfo':{'data':[{'name':'meeting','version':'3.1',"
                + "'url':'http://127.0.0.1/m.zip','upgradeFlg':1}]}}");
        AtomicReference<List<ResponsePackageInfo>> got = new AtomicReference<>();
        new GetPackageInfo() {
            @Override
            protected void onSuccess(List<ResponsePackageInfo> packages) {
                got.set(packages);
            }
        }.getPackageInfo(Collections.singletonList(new RequestPacketInfo()));
        assertEquals("meeting", Backend.await(got).get(0).name);
        assertEquals("3.1", got.get().get(0).version);
        assertEquals(1, got.get().get(0).upgradeFlg);
    }

    @Test
    public void jhyGivesTheMemberCenter() throws Exception {
        // memberCenterUrl is read from the top level of the answer, with no data wrapper.
        backend = Backend.start("{'mds/appJIGetMCUrl':{'memberCenterUrl':'http://127.0.0.1/vip'}}");
        AtomicReference<JHYVipInfo> got = new AtomicReference<>();
        new JHYappJIGetMCUrl() {
            @Override
            protected void onSuccess(JHYVipInfo info) {
                got.set(info);
            }
        }.getMCurl("tok-9", "61000009");
        assertEquals("http://127.0.0.1/vip", Backend.await(got).memberCenterUrl);
    }

    @Test
    public void captchaCheckFailsWithTheServersCode() throws Exception {
        // A negative $code ends in onFail with the code and text as given, here -23 and wrong
        // code.
        backend = Backend.start("{'captcha/client/getcaptcha':{'$code':-23,'$text':'wrong code'}}");
        AtomicReference<String> got = new AtomicReference<>();
        new CheckCaptcha() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                got.set(statusCode + " " + statusInfo);
            }
        }.checkCaptcha("cap-1", "1234");
        assertEquals("-23 wrong code", Backend.await(got));
    }

    @Test
    public void logMonitorGivesAUuid() throws Exception {
        // The log request goes to the address passed as getUUid's last argument, here the
        // Backend's address for log paths; the uuid arrives in onSuccess as a plain String.
        backend = Backend.start("{'log/device/getuuid':{'data':{'uuid':'u-42'}}}");
        AtomicReference<String> got = new AtomicReference<>();
        new GetUuid() {
            @Override
            protected void onSuccess(String uuid) {
                got.set(uuid);
            }
        }.getUUid("key-1", "Pixel", "15", backend.server.address("log"));
        assertEquals("u-42", Backend.await(got));
    }
}
