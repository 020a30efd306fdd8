package cn.obvolor.datacenter.config;

import android.content.Context;

import cn.obvolor.log.CustomLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Every member is static, so a value set from any caller is what all later callers read; the class
 * is used without creating instances.
 */
public class ConstConfig {

	/**
	 * Shared Android Context slot for other code; it stays null until something assigns it.
	 */
	public static Context APP_CONTEXT;

	/**
	 * Becomes true as a side effect of setAppkey; only an explicit setNeedtoaddAppkey(false) turns
	 * it back off.
	 */
	private static boolean isNeedtoaddAppkey = false;

	/**
	 * Starts empty and is meant to be replaced through setAppkey, which also raises
	 * isNeedtoaddAppkey.
	 */
	private static String appkey = "";
	/**
	 * Holds one of the APP_TYPE_* codes below, or stays empty until setAPP_TYPE runs; the setter
	 * stores any string and does not check it against those codes.
	 */
	public static String APP_TYPE = "";
	/**
	 * Known values for APP_TYPE. Compare against these constants rather than literals, because the
	 * stored text does not always match the constant name (APP_TYPE_ZG holds ZGHY).
	 */
	public static final String APP_TYPE_JIHY = "JIHY";
	public static final String APP_TYPE_ZG = "ZGHY";
	public static final String APP_TYPE_HVS = "HVS";

	private static final String HTTP_SCHEMA = "http://";
	private static final String HTTPS_SCHEMA = "https://";
	/**
	 * HOST对应的证书文件路径
	 */
	public static Map<String, String> mCerFileMap = new HashMap<String, String>();

	/**
	 * A single free slot, separate from mCerFileMap; setCerFilePath and getCerFile use only the
	 * map and never read or write this field.
	 */
	public static String CER_FILE_NAME = "";

	/**
	 * Base addresses for the services below start empty. They are filled by setters or by direct
	 * assignment to these public fields, and several are rewritten in place by the normalising
	 * getters further down.
	 */
	public static String JEC_URL = "";

	/**
	 * Read only through getJecSlaveUrl, which normalises it; no setter is declared for it, so it
	 * is assigned directly.
	 */
	public static String JEC_SLAVE_URL = "";

	public static String LSS_URL = "";

	/**
	 * MDS_URL is the only base here with a built-in default. setMdsUrl replaces it, getMdsUrl
	 * returns it as stored, and getMedicalCenterUrl adds a scheme and slash and saves the result
	 * back.
	 */
	public static String MDS_URL = "http://medical.mds.example/mds/externalservice/";
	/**
	 * getMdsJettyUrl returns this as stored, while getMedicalJettyUrl normalises it and overwrites
	 * the field, so the raw getter reflects the change once the other has run.
	 */
	public static String MDS_JETTY_URL = "";

	/**
	 * Normalised and returned by getOlsUrl; no setter is declared for it here.
	 */
	public static String OLS_URL = "";
	/** MDS服务版本号 **/
	public static String MDS_SERVICE_VERSIONNO = "2.0";

	/**
	 * Only the raw getFaceCompareURL and setFaceCompareURL pair touches this field; no method here
	 * adds a scheme or trailing slash to it.
	 */
	public static String FaceCompare_URL = "";

	/**
	 * A fixed path fragment that no method in this class appends, so any caller must join it to a
	 * base that already ends with a slash.
	 */
	public static final String MedicalCenterSuffix = "MedicalDataService/externalservice/";

	/**
	 * Normalised by getSptCenterUrl; the SPT_* path constants below carry no leading slash and
	 * expect this trailing one.
	 */
	public static String SPT_URL = "";

	/**
	 * Read and written raw through getSLAVE_NPS_URL and setSlaveNpsUrl; it is a different store
	 * from slaveNpsWebDomain, which getSlaveNpsUrl reads.
	 */
	public static String SLAVE_NPS_URL = "";

	/**
	 * Despite the similar names, getNpsUrl does not read this field: it normalises npsWebDomain.
	 * NPS_URL is only set by setNpsUrl and returned as stored by getNPS_URL.
	 */
	public static String NPS_URL = "";

	/**
	 * Reached only through the raw getSlaveMdsUrl and setSlaveMdsUrl pair; no normalisation is
	 * applied.
	 */
	public static String Slave_MDS_URL = "";

	/**
	 * Meeting_Url and Slave_Meeting_Url pass through their setters and getters unchanged; the
	 * meeting service paths in this class are built from the bms domains instead.
	 */
	public static String Meeting_Url = "";

	public static String Slave_Meeting_Url = "";

	/**
	 * Stored raw by setFavoriteUrl and returned raw by getFavoriteUrl, but getFavoriteItemUrl
	 * normalises it and writes the result back into this field.
	 */
	public static String Favorite_URL = "";

	/**
	 * getClientManagerURL returns this as stored; getClientManagerUrlPrefix would add a scheme and
	 * slash and overwrite it.
	 */
	public static String ClientManager_URL = "";

	public static String CDN_Url = "";

	/**
	 * No setter is declared for this field, so it is assigned directly. getCdnVideoUrl normalises
	 * it separately from CDN_Url.
	 */
	public static String CDN_VIDEO_URL = "";

	/**
	 * These suffixes have no leading slash because they are always appended after a prefix that
	 * normalisation has ended with a slash.
	 */
	public static final String CdngetTokenSuffix = "account/authorize";

	public static final String CdngetConfigSuffix = "config/getfileconfig";

	public static final String CdngetVideoSuffix = "multimedia/vodvframe";

	/**
	 * Master_ServerUrl and Slave_ServerUrl are plain stored strings; their getters and setters
	 * never add a scheme or slash.
	 */
	public static String Master_ServerUrl = "";

	/**
	 * Normalised and returned by getJasUrl; the JAS_* paths below are written to follow its
	 * trailing slash.
	 */
	public static String JAS_URL = "";

	public static String Slave_ServerUrl = "";
	// 获取已设置联系人信息
	public static String GET_OTHER_CONTACT = "";
	// 服务端联系人数据接口
	public static String OtherContact_URL = "";

	/**
	 * Returned raw by getFriend_Url, and normalised in place by getFriendMangerUrl, so the raw
	 * getter's result depends on whether the other has run.
	 */
	public static String Friend_Url = "";

	/**
	 * The master and slave captcha bases are each normalised by their own getter; the CAPTCHA_*
	 * paths are appended by callers.
	 */
	public static String Capctha_Master_URL = "";

	public static String Capctha_Slave_URL = "";

	/**
	 * Fixed value -1; as a compile-time constant it is inlined into callers, so changing it
	 * requires recompiling them.
	 */
	public static final int ERROR_CODE_INVALIDATE_PARAM = -1;

	/**
	 * Defaults to null, not empty. A null PlayDomain stays null through getMeetingPlayPrefix, and
	 * getPlayUrl then joins the text null with playSuffix.
	 */
	public static String PlayDomain;

	/**
	 * groupManagerWebDomain and the two user-center domains that follow also start null rather
	 * than empty, so their normalising getters return null until a setter has run.
	 */
	public static String groupManagerWebDomain;

	public static String enterPriseUserCenterWebDomain;

	public static String personalUserCenterWebDomain;

	public static String slaveEnterPriseUserCenterWebDomain = "";

	public static String slavePersonalUserCenterWebDomain = "";

	/**
	 * Has a default host with a port, but no method in this class reads it.
	 */
	public static String userCenterWebDomain = "test.example:81/";

	public static String npsWebDomain = "";

	public static String slaveNpsWebDomain = "";

	/**
	 * The app-update and ROM-update domains default to null; the update URL getters append
	 * upgradeServiceSuffix regardless of whether the domain is null.
	 */
	public static String masterAppUpdateServerWebDomain;

	public static String slaveAppUpdateServerWebDomain;

	public static String romUpdateServerWebDomain;

	/**
	 * Normalised only by getContactsDataHttpUrlPrefix, which adds a scheme but never a trailing
	 * slash, so the stored value must already end where the contact service path begins.
	 */
	public static String personalContactWebDomain = "";

	/**
	 * bmsWebDomain is separate from masterBmsWebDomain and slaveBmsWebDomain. The
	 * meeting-management URLs here are built only from the master and slave fields.
	 */
	public static String bmsWebDomain;

	public static String slaveBmsWebDomain = "";

	public static String masterBmsWebDomain = "";

	public static String upgradeServiceSuffix = "UpgradeService/callService";

	/**
	 * Plain stored string reached through getSlientServiceUrl and setSlientServiceUrl without
	 * normalisation.
	 */
	public static String slientServiceUrl = "";

	public static String bmsWebDomainSuffix = "MeetingManage/callService";

	public static String playSuffix = "pageshare/PlayRefresher?";

	/**
	 * From here on, the constants are request parameter names and service path fragments. Several
	 * names share identical text (PHONE_ID and PARAM_PHONEID, TOKEN and PARAM_TOKEN, NAME and
	 * PARAM_NAME), so changing one does not change the other.
	 */
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String ACCOUNT = "account";
	public static final String ACCOUNTS = "accounts";
	public static final String ACTIVATECODE = "activateCode";
	public static final String ADMIN_PHONE_ID = "adminPhoneId";
	public static final String APPTYPE = "appType";
	/**
	 * CAPTCHA_* paths are relative and carry no leading slash; they follow the trailing slash that
	 * the captcha base getters add.
	 */
	public static final String CAPTCHA_CHECK_CAPTCHA = "client/checkcaptcha";
	public static final String CAPTCHA_GET_CAPTCHA = "client/getcaptcha";
	public static final String CONTACTS = "contacts";
	public static final String ClientManager_FaultReport = "clientManager/faultReporting";
	/**
	 * The key actually sent is effectiveHour, which differs from PARAM_EFFECTIVETIME further down
	 * (effectiveTime).
	 */
	public static final String EFFECTIVE_TIME = "effectiveHour";
	public static final String FRIEND_ADD = "friend/add";
	public static final String FRIEND_DELETE = "friend/delete";
	public static final String FRIEND_SYNC = "friend/synchronous";
	public static final String FavoriteAddItemSuffix = "messageV2/favoriteapi";
	public static final String HASDELETE = "hasDelete";
	public static final String HEADURL = "headUrl";
	/**
	 * HPU_* values are relative paths; none of them begins with a slash.
	 */
	public static final String HPU_ACCEPT_CSL = "hpu/csl/accept";
	public static final String HPU_CANEL_CSL = "hpu/seek/cancel";
	public static final String HPU_CREATE_DT = "hpu/seek/create";
	public static final String HPU_CREATE_INSTANT = "hpu/instant/create";
	public static final String HPU_CREATE_MUL = "hpu/triage/createmul";
	public static final String HPU_CSL_REVIEW = "hpu/csl/review";
	public static final String HPU_GET_ALLDTCONTACT = "hpu/share/list";
	public static final String HPU_GET_ALL_DT = "hpu/seek/listallselfbydate";
	public static final String HPU_GET_CERCARD = "hpu/seek/listcards";
	public static final String HPU_GET_CSLINFO = "hpu/csl/info";
	public static final String HPU_GET_CSL_PDFURL = "hpu//csl/downloadpdf";
	public static final String HPU_GET_DEPTDOCTORLIST = "hpu/instant/deptdoctorlist";
	public static final String HPU_GET_DOCTOR_LIST = "hpu/triage/doctorlist";
	public static final String HPU_GET_HOMELIST = "hpu/main/allmainpageinfo";
	public static final String HPU_GET_INSTANT_LIST = "hpu/instant/list";
	public static final String HPU_GET_INSTANT_LISTDATE = "hpu/instant/listdate";
	public static final String HPU_GET_LISTDEPTS = "hpu/schedul/listdepts";
	public static final String HPU_GET_LISTDTS = "hpu/share/listdts";
	public static final String HPU_GET_LIST_SCHEDUL = "hpu/csl/listscheduldate";
	public static final String HPU_GET_MODULE_LIST = "hpu/module/list";
	public static final String HPU_GET_MYREQUEST_CSL = "hpu/seek/listselfseeks";
	public static final String HPU_GET_ORGLIST = "hpu/org/list";
	public static final String HPU_GET_RESPONSEDT_BYWEEK = "hpu/csl/listbydate";
	public static final String HPU_GET_SCHEDULORGS = "hpu/schedul/listorgs";
	public static final String HPU_GET_SCHED_BYDATE = "hpu/seek/listschedulsbydate";
	public static final String HPU_GET_SCHED_BYWEEK = "hpu/seek/listchedulsbyweek";
	public static final String HPU_GET_SELFCSLS = "hpu/csl/listselfcsls";
	public static final String HPU_GET_TRIAGE_LISTDATE = "hpu/triage/listscheduldate";
	public static final String HPU_JOIN_BY_QR = "hpu/union/qrjoin";
	public static final String HPU_SEARCH_DTCONTACT_INFO = "hpu/share/contactinfo";
	public static final String HPU_SEEK_REVIEW = "hpu/seek/review";
	public static final String HPU_STOP_CSL = "hpu/csl/stop";
	public static final String HPU_SUBMIT_DTOP = "hpu/csl/submitadvice";
	public static final String HPU_TF_CREATE = "hpu/transfer/create";
	public static final String HPU_TF_CREATE_SUBSCRIBE = "hpu/transfer/appointment";
	public static final String HPU_TF_GETDEPS = "hpu/transfer/listdepts";
	public static final String HPU_TF_GETDETAIL = "hpu/transfer/info";
	public static final String HPU_TF_GETMINE = "hpu/transfer/list";
	public static final String HPU_TF_GETPDF = "hpu/transfer/downloadpdf";
	public static final String HPU_TF_GETSCHEDS = "hpu/transfer/listschedulsbydate";
	public static final String HPU_TF_RECREATE_SUBSCRIBE = "hpu/transfer/reappointment";
	public static final String HPU_TRIAGE_CREATE = "hpu/triage/create";
	public static final String HPU_TRIAGE_INFO = "hpu/triage/info";
	public static final String HPU_TRIAGE_LIST = "hpu/triage/listselftriages";
	public static final String HPU_TRIAGE_QUERY_ESTIMATE = "hpu/triage/queryadvicestatus";
	public static final String HPU_TRIAGE_SUBMITESTIMATE = "hpu/triage/submitEstimate";
	public static final String HPU_UPDATE_PATIENT = "hpu/seek/updatepatient";
	/**
	 * JAS_SEARCH_USER_INFO and JEC_SEARCH_MOBILE below hold the same path, as do JHY_LOGIN and
	 * MDS_APP_LOGIN.
	 */
	public static final String JAS_FACE_AUTH = "user/faceauth";
	public static final String JAS_GET_INVITE_LIST = "user/invitelist";
	public static final String JAS_GET_USER_INFO = "user/info";
	public static final String JAS_INTER_USER_EXAMINE = "user/examine";
	public static final String JAS_INTER_USER_INVITE = "user/invite";
	public static final String JAS_OUTER_SUBMIT_INFO = "user/submit";
	public static final String JAS_SEARCH_USER_INFO = "user/searchmobile";
	public static final String JEC_ADD_PERSONAL_CONTACT = "personal/addcontact";
	public static final String JEC_DEL_PERSONAL_CONTACT = "personal/delcontact";
	public static final String JEC_GET_ENTERPRISE_CONTACT = "contact/listallstructurenot";
	/**
	 * The *_BY_GZIP variants are the plain paths with a gzip/ segment in front, served under the
	 * same base.
	 */
	public static final String JEC_GET_ENTERPRISE_CONTACT_BY_GZIP = "gzip/contact/listallstructurenot";
	public static final String JEC_GET_ENTERPRISE_STRUCTURE = "group/listallnot";
	public static final String JEC_GET_ENTERPRISE_STRUCTURE_BY_GZIP = "gzip/group/listallnot";
	public static final String JEC_GET_MEETING_GROUP_LIST = "meeting/grouplist";
	public static final String JEC_GET_MEETING_LIST = "meeting/list";
	public static final String JEC_GET_ORGI_INFO = "device/getorginfo";
	public static final String JEC_GET_OUTER_ENTERPRISE_STRUCTURE = "externalgroup/listallnot";
	public static final String JEC_GET_OUTER_ENTERPRISE_STRUCTURE_BY_GZIP = "gzip/externalgroup/listallnot";
	public static final String JEC_GET_PERSONAL_CONTACT = "personal/contactlist";
	public static final String JEC_SEARCH_MOBILE = "user/searchmobile";
	public static final String JEC_SET_ACCOUNT = "user/setaccount";
	public static final String JEC_SET_CONTACT_INFO = "device/setcontact";
	public static final String JEC_SET_OUTER_ORGI_INFO = "externalgroup/setgroupinfo";
	public static final String JHY_LOGIN = "user/app/login";
	public static final String JHY_MCURL = "appJIGetMCUrl";
	public static final String JHY_SEARCH_URSER = "user/app/search";
	public static final String JHY_UPDATE = "user/app/update";
	public static final String LOG_MONITOR_GET_UUID = "device/getuuid";
	public static final String LOG_MONITOR_SUBMIT_LOG = "log/submitlog";
	/**
	 * The LSS player report path is the single segment p, appended after the slash that getLssUrl
	 * guarantees.
	 */
	public static final String LSS_PLAYER_REPORT = "p";
	public static final String MAXNUM = "maxNum";
	public static final String MDS_ADD_REMOTE_VIDEO = "remotevedio/addone";
	public static final String MDS_APP_LOGIN = "user/app/login";
	public static final String MDS_APP_LOGOUT = "user/app/logout";
	/**
	 * A fixed, final base that is independent of MDS_URL; setMdsUrl and getMedicalCenterUrl never
	 * change it.
	 */
	public static final String MDS_BASIC_URL = "http://203.0.113.35:10080/MedicalDataService/externalservice/";
	public static final String MDS_BIND_GROUPCSL = "group/bindcsl";
	public static final String MDS_DEL_REMOTE_VIDEO = "remotevedio/delete";
	public static final String MDS_FOCUS_OFFACC = "offacc/focus";
	public static final String MDS_GET_APPUSERINFO = "user/app/getuserinfo";
	public static final String MDS_GET_ART_INFO = "offacc/articlesummaryinfo";
	public static final String MDS_GET_ART_OFFACC = "offacc/listoffaccarticles";
	public static final String MDS_GET_CITYS = "user/hosp/listcitys";
	public static final String MDS_GET_DEPARTMENTS = "user/hosp/listdepts";
	public static final String MDS_GET_DETAIL_ARTICLE = "getArticleInfo";
	public static final String MDS_GET_DOWNLOAD_LIST = "module/downloadlist";
	public static final String MDS_GET_FANTYPE = "user/hosp/listfantypes";
	public static final String MDS_GET_FILE_ID = "device/uploadbefore";
	public static final String MDS_GET_FO_OFFACC = "offacc/listfocusarticles";
	public static final String MDS_GET_GROUPCSL = "group/cslinfo";
	public static final String MDS_GET_GROUP_NOTICE = "group/noticeinfo";
	public static final String MDS_GET_HOSPITALS = "user/hosp/list";
	public static final String MDS_GET_LINK_LIST = "module/linklist";
	public static final String MDS_GET_LIVE_STATUS = "device/getlivestatus";
	public static final String MDS_GET_OFFACC_DETAIL = "offacc/info";
	public static final String MDS_GET_PLAY_LIST = "offacc/playhist";
	public static final String MDS_GET_PQRCODE = "user/app/qrcodeurl";
	public static final String MDS_GET_PROVINCES = "user/hosp/listprovs";
	/**
	 * MDS_GET_QR_CODE and MDS_UPDATE_QR_CODE hold the same path, as do the two QR code stream
	 * constants.
	 */
	public static final String MDS_GET_QR_CODE = "group/updateqrcode";
	public static final String MDS_GET_QR_CODESTEARM = "group/qrcodestream";
	public static final String MDS_GET_REMOTE_VIDEO = "remotevedio/list";
	public static final String MDS_GET_RE_OFFACC = "offacc/listrecoms";
	public static final String MDS_GET_SCHOOL_LIST = "user/all/school";
	public static final String MDS_GET_SUB_OFFACC = "offacc/listsuboffaccs";
	public static final String MDS_GET_UPLOAD_VIDEO_INFO = "device/getvideoinfo";
	public static final String MDS_GET_USERINFO = "user/userinfo";
	public static final String MDS_GET_USETINFO = "user/app/getsubordinate";
	public static final String MDS_GET_VIDEO_INFO = "offacc/contentinfo";
	/**
	 * MDS_HOME_lIST and MDS_SHARE_LINK_URL share the same text; unlike most MDS_* values, it is a
	 * single word with no slash.
	 */
	public static final String MDS_HOME_lIST = "appGetHomeList";
	public static final String MDS_PRAISE_OFFACC = "offacc/praise";
	public static final String MDS_SEARCH_DEPARTMENTS = "user/hosp/searchdepts";
	public static final String MDS_SEARCH_HOSPITALS = "user/hosp/search";
	public static final String MDS_SEARCH_USERS = "user/app/search";
	public static final String MDS_SHARE_LINK_URL = "appGetHomeList";
	public static final String MDS_SUBMIT_INFO = "user/app/submit";
	public static final String MDS_UNBIND_GROUPCSL = "group/unbindcsl";
	public static final String MDS_UPDATE_PHOTO = "user/app/updatephoto";
	public static final String MDS_UPDATE_QR_CODE = "group/updateqrcode";
	public static final String MDS_UPDATE_QR_CODESTEARM = "group/qrcodestream";
	public static final String MDS_VISITOR_TOKEN = "user/app/vistor";
	public static final String MEETING_ID = "meetingId";
	public static final String MOBILE = "mobile";
	public static final String NAME = "name";
	public static final String NEWPASSWORD = "newPassword";
	public static final String NICK_NAME = "nickname";
	public static final String NUBE = "nube";
	public static final String NUBENUMBER = "nubeNumber";
	public static final String OLS_GET_PACKAGEINFO = "product/getpakageinfo";
	public static final String PARAM_ADMINPHONEID = "adminPhoneId";
	public static final String PARAM_APP = "app";
	public static final String PARAM_APPKEY = "appKey";
	/**
	 * Values in this "service=...&params=" form end at "params=", so the parameter text is
	 * appended straight after.
	 */
	public static final String PARAM_AUTHORIZE = "service=authorize&params=";
	/**
	 * Each value of this kind selects the service by name in its text, while the host comes from
	 * one of the shared bms or passport endpoints.
	 */
	public static final String PARAM_AUTHORIZECAPTCHA = "service=authorizeUser&params=";
	public static final String PARAM_BINDONACCOUNT = "service=BindOnAccount&params=";
	public static final String PARAM_BINDTOKEN = "service=BindToken&params=";
	public static final String PARAM_CHECKMEETINGPWD = "service=CheckMeetingPwd&params=";
	public static final String PARAM_CHECK_APP_VERSION = "service=CheckVersion&params=";
	public static final String PARAM_CHECK_HAS_MEETING_PWD = "service=CheckHasMeetingPwd&params=";
	public static final String PARAM_CLIENTREPORT = "service=ClientReportInfo&params=";
	public static final String PARAM_CONTACTINFO = "contactInfo";
	public static final String PARAM_COUNT = "count";
	public static final String PARAM_CREATEMEETING = "service=CreateMeeting&params=";
	public static final String PARAM_CREATETIME = "createTime";
	public static final String PARAM_CREATORNAME = "creatorName";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_DATETIME = "datetime";
	public static final String PARAM_DEVICETYPE = "deviceType";
	public static final String PARAM_DEVMODEL = "devModel";
	public static final String PARAM_DYNAMICURL = "dynamicUrl";
	public static final String PARAM_EDITMEETING = "service=EditMeeting&params=";
	public static final String PARAM_EFFECTIVETIME = "effectiveTime";
	public static final String PARAM_ENTMEMBERLOGIN = "service=entMemberLogin&params=";
	public static final String PARAM_EXPECTSTARTTIME = "expectStarttime";
	public static final String PARAM_EXTENDTOKEN = "service=ExtendToken&params=";
	public static final String PARAM_FILEDATA = "fileData";
	public static final String PARAM_GETACCOUNTINFO = "service=GetAccountInfo&params=";
	public static final String PARAM_GETFORWARDURL = "service=GetForwardURL&params=";
	public static final String PARAM_GETMEETINGINFO = "service=GetMeetingInfo&params=";
	public static final String PARAM_GETMEETINGINVITATIONSMS = "service=GetMeetingInvitationSMS&params=";
	public static final String PARAM_GETMEETINGS = "service=GetMeetings&params=";
	public static final String PARAM_GETMEETINGZBINVITATIONCONTENT = "service=GetMeetingZBInvitationSMS&params=";
	public static final String PARAM_GETNOWMEETINGS = "service=GetNowMeetings&params=";
	public static final String PARAM_GETTIMENOW = "service=GetTimeNow&params=";
	public static final String PARAM_GET_MEETING_PWD = "service=GetMeetingPwd&params=";
	public static final String PARAM_GET_TERMINAL_INFO_ = "service=GetTerminalInf&params=";
	public static final String PARAM_IMEI = "imei";
	public static final String PARAM_INVITERNAME = "inviterName";
	public static final String PARAM_INVITERPHONEID = "inviterPhoneId";
	public static final String PARAM_INVOTEDPHONES = "invotedPhones";
	public static final String PARAM_INVOTEDUSERS = "invotedUsers";
	public static final String PARAM_LOGIN = "service=Login&params=";
	public static final String PARAM_LOGIN4MOBILE = "service=Login4Mobile&params=";
	public static final String PARAM_MEETINGEXTRAINFO = "extraInfo";
	public static final String PARAM_MEETINGID = "meetingId";
	public static final String PARAM_MEETINGMANAGE_STOREFEEDBACKTEXT = "service=StoreFeedbackText&params=";
	public static final String PARAM_MEETINGPWD = "meetingPwd";
	/**
	 * The parameter name sent for the meeting time is beginDateTime, not a word derived from the
	 * constant name.
	 */
	public static final String PARAM_MEETINGTIME = "beginDateTime";
	public static final String PARAM_MEETINGTYPE = "meetingType";
	public static final String PARAM_MESSAGE = "message";
	public static final String PARAM_MODIFYACCOUNTINFO = "service=ModifyAccountInfo&params=";
	public static final String PARAM_MODIFYATTENDMEETINGNAME = "service=setAccountAttr&params=";
	public static final String PARAM_MODIFYMEETINGINVITERS = "service=ModifyMeetingInviters&params=";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_NUBENUMBER = "nubeNumber";
	public static final String PARAM_NUM = "num";
	public static final String PARAM_OTHERENTMEMBERLOGIN = "service=userLogging&params=";
	public static final String PARAM_PARAMS = "params";
	public static final String PARAM_PHONEID = "phoneId";
	public static final String PARAM_PHONENUMBER = "phoneNumber";
	public static final String PARAM_PRODUCT = "product";
	public static final String PARAM_PRODUCTYPE = "productType";
	public static final String PARAM_PROJECT = "project";
	public static final String PARAM_REQUESTPARAM = "requestParam";
	public static final String PARAM_RESET_MEETING_PWD = "service=ResetMeetingPwd&params=";
	public static final String PARAM_SEARCHACCOUNT = "service=searchAccount&params=";
	public static final String PARAM_SEARCHACCOUNTBYMOBILE = "service=searchAccountByMobile&params=";
	public static final String PARAM_SENDSMS = "service=SendSMS&params=";
	public static final String PARAM_SERIALNUMBER = "serialNumber";
	public static final String PARAM_SERVICE = "service";
	public static final String PARAM_SN = "sn";
	/**
	 * Unlike most service= values here, this one and the newer change-password value carry no
	 * "&params=" tail.
	 */
	public static final String PARAM_SUGGESTION = "service=Suggestion";
	/**
	 * The key sent is smsType, whatever the constant name suggests.
	 */
	public static final String PARAM_SYSTYPE = "smsType";
	public static final String PARAM_TERMINAL = "terminal";
	public static final String PARAM_TERMINALTYPE = "terminalType";
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_TOPIC = "topic";
	public static final String PARAM_USERCNTER_ACTIVATEACCOUNT = "service=activateAccount&params=";
	public static final String PARAM_USERCNTER_CHANGEPASSWORD = "service=changePassword&params=";
	public static final String PARAM_USERCNTER_DOWNLOADCONTACTDATA = "service=downloadContactsData&params=";
	public static final String PARAM_USERCNTER_GETNUBENUMBERLIST = "service=getNubeNumberList&params=";
	public static final String PARAM_USERCNTER_NEW_CHANGEPASSWORD = "service=changePwdByTokenAndOldPwd";
	public static final String PARAM_USERCNTER_REGISTERACCOUNT = "service=registerAccount&params=";
	public static final String PARAM_USERCNTER_RESENDACTVIATECODE = "service=reSendActivateCode&params=";
	public static final String PARAM_USERCNTER_RESETPASSWORD = "service=resetPassword&params=";
	public static final String PARAM_USERCNTER_RESETPASSWORDUSER = "service=resetPasswordUser&params=";
	public static final String PARAM_USERCNTER_SENDCODEFORRESETPWD = "service=sendCodeForResetPwd&params=";
	public static final String PARAM_USERCNTER_SENDCODEFORRESETPWDUSER = "service=sendCodeForResetPwdUser&params=";
	public static final String PARAM_USERCNTER_UPLOADCONTACTDATA = "service=uploadContactsData&params=";
	public static final String PARAM_USERCONTACT = "userContact";
	public static final String PARAM_UTCTIME = "utctime";
	public static final String PARAM_VERFYMEETINGNO = "service=VerifyMeetingNo&params=";
	/**
	 * Unlike the service=...&params= values, this one ends in &accessToken=, so the token itself
	 * is appended rather than a params payload.
	 */
	public static final String PARAM_VERIFYTOKEN = "service=verifyToken&accessToken=";
	public static final String PARAM_VERSION = "version";
	public static final String PASSWORD = "password";
	public static final String PHONE_ID = "phoneId";
	public static final String PLAY_ID = "id";
	public static final String PLAY_OPT = "opt";
	public static final String PRODUCTID = "productId";
	/**
	 * RC, RD, RESPONSE and RESULT are response field names read from replies, not parameters sent.
	 */
	public static final String RC = "rc";
	public static final String RD = "rd";
	public static final String RESPONSE = "response";
	public static final String RESULT = "result";
	public static final String SERVICETYPE = "serviceType";
	/**
	 * SPT_* paths are relative to the base returned by getSptCenterUrl.
	 */
	public static final String SPT_ALL_SUBJECT_LIST = "student/getSubjectByInstitute";
	public static final String SPT_AUDIT_GET_CLINICALLIST = "teacher/getAuditedLogsOfClinical";
	public static final String SPT_AUDIT_GET_DISEASELIST = "teacher/getAuditedLogsOfDisease";
	public static final String SPT_AUDIT_GET_OTHERLIST = "teacher/getAuditedLogsOfOther";
	public static final String SPT_AUDIT_GET_TEMPLATE = "teacher/getAuditContentTemplate";
	public static final String SPT_AUDIT_GET_TEMPLATES = "teacher/batchGetAuditContentTemplate";
	public static final String SPT_DEPARTS_LIST = "student/getDeptsByBase";
	public static final String SPT_DISEASE_LIST = "student/getDiseases";
	public static final String SPT_GET_ANY_PROCESS = "teacher/getRateOfSubject";
	public static final String SPT_GET_BASE_CONTACTS = "other/getMailList";
	public static final String SPT_GET_BASE_LIST = "student/getBase";
	public static final String SPT_GET_CLINICAL_LOGLIST = "student/getLogsNumOfClinical";
	public static final String SPT_GET_CLONOCAL_LIST = "student/getCilnicals";
	public static final String SPT_GET_DISEASE_LOGLIST = "student/getLogsNumOfDisease";
	public static final String SPT_GET_LOGTEMPLATE = "student/getLogTemplate";
	public static final String SPT_GET_OTHER_AUDIT_PROCESS = "teacher/getOtherAuditNum";
	public static final String SPT_GET_OTHER_LOGLIST = "student/getOtherLog";
	public static final String SPT_GET_OTHER_PROCESS = "student/getOtherSchedual";
	public static final String SPT_GET_OUTDEPART_LIST = "student/getOutDepts";
	public static final String SPT_GET_SR_LIST = "student/getResearchType";
	public static final String SPT_GET_STANDAR_LIST = "student/getStandardLog";
	public static final String SPT_GET_STUDY_PEROID = "student/getStudyPeriod";
	public static final String SPT_GET_TEACHER_DETAIL = "teacher/getIndexForTeacher";
	public static final String SPT_GET_USER_INFO = "other/getStudentInfo";
	public static final String SPT_GET_WAITTING_LIST = "teacher/getMyTasks";
	public static final String SPT_LOG_DETAIL = "student/getLogDetail";
	public static final String SPT_NOTIFICATION_DETAIL = "student/getNoticeDetail";
	public static final String SPT_NOTIFICATION_LIST = "student/getNoticeInfo";
	public static final String SPT_STUDENT_DETAIL = "student/getIndexForStudent";
	public static final String SPT_STUDENT_DETAIL_PROCESS = "student/getStudyInfo";
	public static final String SPT_STUDENT_PROCESSS_ALLSUBJECT = "student/getScheduleOfAllSubject";
	public static final String SPT_SUBMIT_AUDIT = "teacher/submitAudit";
	public static final String SPT_SUBMIT_BATCH_AUDIT = "teacher/batchSubmitAudit";
	public static final String SPT_SUBMIT_LOG = "student/submitLog";
	public static final String SPT_TEACHER_AUDIT_LIST = "teacher/getAllAuditNum";
	public static final String STARTLINENO = "startLineNo";
	public static final String TIMESTAMP = "timestamp";
	public static final String TOKEN = "token";
	/**
	 * The key is uids, plural, even though the constant is named UID.
	 */
	public static final String UID = "uids";
	/**
	 * The key is spelled urlFlg.
	 */
	public static final String URLFLAG = "urlFlg";
	public static final String USERTYPE = "userType";
	public static final String USER_INFO = "userInfo";
	public static final String USESTARTTIME = "useStartTime";
	public static final String USE_ENDTIME = "useEndTime";
	public static final String VERIFICATIONCODE = "verificationCode";

	/**
	 * A raw accessor pair: the value is returned exactly as it was stored.
	 */
	public static String getSlientServiceUrl() {
		return slientServiceUrl;
	}

	public static void setSlientServiceUrl(String slientServiceUrl) {
		ConstConfig.slientServiceUrl = slientServiceUrl;
	}

	/**
	 * Like the other setters, this stores the value as given. The scheme and trailing slash are
	 * added later, and written back, by getEnterpriseUserCenterHttpUrlPrefix.
	 */
	public static void setEnterPriseUserCenterWebDomain(
			String enterPriseUserCenterWebDomain) {
		ConstConfig.enterPriseUserCenterWebDomain = enterPriseUserCenterWebDomain;
	}

	/**
	 * Stores the raw domain that getAuthorizeUrlPrefix, getVerifyTokenUrlPrefix and
	 * getUserUserCenterHttpUrlPrefix all normalise in the same way, so whichever of them runs
	 * first rewrites the field for the others.
	 */
	public static void setPersonalUserCenterWebDomain(
			String personalUserCenterWebDomain) {
		ConstConfig.personalUserCenterWebDomain = personalUserCenterWebDomain;
	}

	/**
	 * Stores the raw value read by getSlaveAuthorizeUrlPrefix; it may carry a |proxy tail that
	 * getSlaveAuthorizeUrl splits off.
	 */
	public static void setSlavePersonalUserCenterWebDomain(
			String slavePersonalUserCenterWebDomain) {
		ConstConfig.slavePersonalUserCenterWebDomain = slavePersonalUserCenterWebDomain;
	}

	/**
	 * Stores the raw value read by getEnterpriseSlaveUserCenterHttpUrlPrefix, which backs
	 * getAcquireAccountInfoSlaveUrl.
	 */
	public static void setSlaveEnterPriseUserCenterWebDomain(
			String slaveEnterPriseUserCenterWebDomain) {
		ConstConfig.slaveEnterPriseUserCenterWebDomain = slaveEnterPriseUserCenterWebDomain;
	}

	/**
	 * Returns the field as it currently stands: raw if getGroupManagerUrl has not yet run,
	 * normalised if it has.
	 */
	public static String getGroupManagerWebDomain() {
		return groupManagerWebDomain;
	}

	public static void setGroupManagerWebDomain(String groupManagerWebDomain) {
		ConstConfig.groupManagerWebDomain = groupManagerWebDomain;
	}

	/**
	 * Both bms getters return the field as currently stored; after any meeting URL getter has run,
	 * this includes the added scheme and trailing slash.
	 */
	public static String getMasterBmsWebDomain() {
		return masterBmsWebDomain;
	}

	public static String getSlaveBmsWebDomain() {
		return slaveBmsWebDomain;
	}

	/**
	 * Setting a new domain replaces any earlier normalised form, so the next update URL call
	 * normalises the new value again.
	 */
	public static void setMasterAppUpdateServerWebDomain(
			String masterAppUpdateServerWebDomain) {
		ConstConfig.masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain;
	}

	public static void setMasterBmsWebDomain(String masterBmsWebDomain) {
		ConstConfig.masterBmsWebDomain = masterBmsWebDomain;
	}

	public static void setSlaveAppUpdateServerWebDomain(
			String slaveAppUpdateServerWebDomain) {
		ConstConfig.slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain;
	}

	public static void setSlaveBmsWebDomain(String slaveBmsWebDomain) {
		ConstConfig.slaveBmsWebDomain = slaveBmsWebDomain;
	}

	/**
	 * Feeds getNpsUrl, not NPS_URL; the two setters write different fields.
	 */
	public static void setNpsWebDomain(String npsWebDomain) {
		ConstConfig.npsWebDomain = npsWebDomain;
	}

	public static void setSlaveNpsWebDomain(String slaveNpsWebDomain) {
		ConstConfig.slaveNpsWebDomain = slaveNpsWebDomain;

	}

	/**
	 * GET_OTHER_CONTACT is stored and read as is; it is separate from OtherContact_URL.
	 */
	public static String getGetOtherContact() {
		return GET_OTHER_CONTACT;
	}

	public static void setGetOtherContact(String getOtherContact) {
		GET_OTHER_CONTACT = getOtherContact;
	}

	/**
	 * Stores the raw value that getOtherContactUrl later normalises in place.
	 */
	public static void setOtherContactURL(String otherContactURL) {
		OtherContact_URL = otherContactURL;
	}

	public static String getFaceCompareURL() {
		return ConstConfig.FaceCompare_URL;
	}

	public static void setFaceCompareURL(String faceCompareURL) {
		FaceCompare_URL = faceCompareURL;
	}

	/**
	 * Returns ClientManager_URL exactly as stored, without the scheme or slash handling used for
	 * the other bases.
	 */
	public static String getClientManagerURL() {
		return ConstConfig.ClientManager_URL;
	}

	public static void setClientManagerURL(String clientManagerURL) {
		ClientManager_URL = clientManagerURL;
	}

	public static String getAPP_TYPE() {
		return APP_TYPE;
	}

	/**
	 * Accepts any string, including null; nothing checks it against the APP_TYPE_* constants.
	 */
	public static void setAPP_TYPE(String appType) {
		APP_TYPE = appType;
	}

	public static void setFriend_Url(String friend_Url) {

		Friend_Url = friend_Url;
	}

	public static String getFriend_Url() {
		return Friend_Url;
	}

	/**
	 * Reports whether setAppkey has been called since the flag was last cleared; callers use it to
	 * decide about the app key.
	 */
	public static boolean getNeedtoaddAppkey() {
		return isNeedtoaddAppkey;
	}

	/**
	 * The only way to clear the flag once setAppkey has raised it.
	 */
	public static void setNeedtoaddAppkey(boolean isNeedtoaddAppkey) {
		ConstConfig.isNeedtoaddAppkey = isNeedtoaddAppkey;
	}

	public static String getAppkey() {
		return appkey;
	}

	/**
	 * Storing a key always raises the flag, even when the key is empty or null, so callers see
	 * true after any call.
	 */
	public static void setAppkey(String appkey) {
		ConstConfig.appkey = appkey;
		setNeedtoaddAppkey(true);

	}

	public static void setMasterServerurl(String masterServerurl) {

		Master_ServerUrl = masterServerurl;
	}

	public static void setSlaveServerurl(String slaveServerurl) {

		Slave_ServerUrl = slaveServerurl;
	}

	public static void setNpsUrl(String npsUrl) {
		ConstConfig.NPS_URL = npsUrl;
	}

	public static void setSlaveNpsUrl(String slaveNpsUrl) {
		SLAVE_NPS_URL = slaveNpsUrl;
	}

	/**
	 * Replaces the built-in MDS default with the value as given; normalisation waits until
	 * getMedicalCenterUrl runs.
	 */
	public static void setMdsUrl(String mdsUrl) {
		ConstConfig.MDS_URL = mdsUrl;
	}

	public static void setSlaveMdsUrl(String slaveMdsUrl) {
		Slave_MDS_URL = slaveMdsUrl;
	}

	public static String getMdsJettyUrl() {
		return MDS_JETTY_URL;
	}

	public static void setMdsJettyUrl(String mdsJettyUrl) {
		MDS_JETTY_URL = mdsJettyUrl;
	}

	public static void setMeetingUrl(String meetingUrl) {
		Meeting_Url = meetingUrl;
	}

	public static void setSlaveMeetingUrl(String slaveMeetingUrl) {
		Slave_Meeting_Url = slaveMeetingUrl;
	}

	public static void setFavoriteUrl(String favoriteUrl) {
		Favorite_URL = favoriteUrl;
	}

	public static void setCdnUrl(String cdnUrl) {
		CDN_Url = cdnUrl;
	}

	/**
	 * Master and slave server URLs are returned exactly as stored; unlike the bases below, they
	 * get no scheme or slash.
	 */
	public static String getMasterServerurl() {

		return Master_ServerUrl;
	}

	public static String getSlaveServerurl() {

		return Slave_ServerUrl;
	}

	public static String getNPS_URL() {
		return ConstConfig.NPS_URL;
	}

	public static String getSLAVE_NPS_URL() {
		return SLAVE_NPS_URL;
	}

	/**
	 * Returns MDS_URL as currently stored; after getMedicalCenterUrl has run, this includes the
	 * scheme and trailing slash that it added.
	 */
	public static String getMdsUrl() {
		return MDS_URL;
	}

	public static String getSlaveMdsUrl() {
		return Slave_MDS_URL;
	}

	public static String getMeetingUrl() {
		return Meeting_Url;
	}

	public static String getSlaveMeetingUrl() {
		return Slave_Meeting_Url;
	}

	public static String getFavoriteUrl() {
		return Favorite_URL;
	}

	public static String getCdnUrl() {
		return CDN_Url;
	}

	public static String getMedicalCenterUrl() {

		return getMedicalCenterUrlPrefix();
	}

	public static String getSptCenterUrl() {

		return getSptCenterUrlPrefix();
	}

	public static String getLssUrl() {
		return getLssUrlPrefix();
	}

	public static String getJecUrl() {
		return getJecUrlPrefix();
	}

	/**
	 * JEC_SLAVE_URL is normalised on the same pattern as JEC_URL, and independently of it.
	 */
	public static String getJecSlaveUrl() {
		return getJecSlaveUrlPrefix();
	}

	public static String getJasUrl() {
		return getJasUrlPrefix();
	}

	public static String getOlsUrl() {

		return getOlsUrlPrefix();
	}

	/** 获得联系人接口服务器地址 **/
	public static String getOtherContactUrl() {
		return getOtherContactUrlPrefix();
	}

	public static String getMedicalJettyUrl() {
		return getMedicalJettyUrlPrefix();
	}

	/**
	 * The getter named getGroupManagerWebDomain returns the raw or already normalised field, while
	 * this one performs the normalisation itself.
	 */
	public static String getGroupManagerUrl() {
		return getGroupManagerPrefix();
	}

	/**
	 * Normalises Friend_Url in place; afterwards getFriend_Url returns the same normalised text.
	 */
	public static String getFriendMangerUrl() {
		return getFriendManagerPrefix();
	}

	/** 获得验证码服务器地址 **/
	public static String getCaptchaMasterUrl() {
		return getCapcthaMasterUrlPrefix();
	}

	public static String getCaptchaSlaveUrl() {
		return getCapcthaSlaveUrlPrefix();
	}

	private static String getMedicalCenterUrlPrefix() {

		if (MDS_URL != null && !MDS_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !MDS_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			MDS_URL = HTTP_SCHEMA + MDS_URL;
		}

		if (MDS_URL != null && !MDS_URL.endsWith("/")) {
			MDS_URL = MDS_URL + "/";
		}

		return MDS_URL;
	}

	/**
	 * Same two steps as for MDS_URL: add a scheme if neither appears, then ensure a trailing
	 * slash. Both results are saved back into SPT_URL.
	 */
	private static String getSptCenterUrlPrefix() {

		if (SPT_URL != null && !SPT_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !SPT_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			SPT_URL = HTTP_SCHEMA + SPT_URL;
		}

		if (SPT_URL != null && !SPT_URL.endsWith("/")) {
			SPT_URL = SPT_URL + "/";
		}

		return SPT_URL;
	}

	private static String getCapcthaMasterUrlPrefix() {
		if (Capctha_Master_URL != null
				&& !Capctha_Master_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !Capctha_Master_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			Capctha_Master_URL = HTTP_SCHEMA + Capctha_Master_URL;
		}

		if (Capctha_Master_URL != null && !Capctha_Master_URL.endsWith("/")) {
			Capctha_Master_URL = Capctha_Master_URL + "/";
		}

		return Capctha_Master_URL;

	}

	/**
	 * Normalises the slave captcha base independently of the master one; both must be set for
	 * either getter to return a usable host.
	 */
	private static String getCapcthaSlaveUrlPrefix() {
		if (Capctha_Slave_URL != null
				&& !Capctha_Slave_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !Capctha_Slave_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			Capctha_Slave_URL = HTTP_SCHEMA + Capctha_Slave_URL;
		}

		if (Capctha_Slave_URL != null && !Capctha_Slave_URL.endsWith("/")) {
			Capctha_Slave_URL = Capctha_Slave_URL + "/";
		}

		return Capctha_Slave_URL;

	}

	private static String getLssUrlPrefix() {

		if (LSS_URL != null && !LSS_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !LSS_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			LSS_URL = HTTP_SCHEMA + LSS_URL;
		}

		if (LSS_URL != null && !LSS_URL.endsWith("/")) {
			LSS_URL = LSS_URL + "/";
		}

		return LSS_URL;
	}

	/**
	 * Repeat calls are harmless, since a normalised value already contains a scheme and ends with
	 * a slash, so neither branch runs again.
	 */
	private static String getJecUrlPrefix() {

		if (JEC_URL != null && !JEC_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !JEC_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			JEC_URL = HTTP_SCHEMA + JEC_URL;
		}

		if (JEC_URL != null && !JEC_URL.endsWith("/")) {
			JEC_URL = JEC_URL + "/";
		}

		return JEC_URL;
	}

	private static String getJecSlaveUrlPrefix() {
		if (JEC_SLAVE_URL != null
				&& !JEC_SLAVE_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !JEC_SLAVE_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			JEC_SLAVE_URL = HTTP_SCHEMA + JEC_SLAVE_URL;
		}

		if (JEC_SLAVE_URL != null && !JEC_SLAVE_URL.endsWith("/")) {
			JEC_SLAVE_URL = JEC_SLAVE_URL + "/";
		}

		return JEC_SLAVE_URL;
	}

	private static String getJasUrlPrefix() {
		if (JAS_URL != null && !JAS_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !JAS_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			JAS_URL = HTTP_SCHEMA + JAS_URL;
		}

		if (JAS_URL != null && !JAS_URL.endsWith("/")) {
			JAS_URL = JAS_URL + "/";
		}

		return JAS_URL;
	}

	private static String getOlsUrlPrefix() {

		if (OLS_URL != null && !OLS_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !OLS_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			OLS_URL = HTTP_SCHEMA + OLS_URL;
		}

		if (OLS_URL != null && !OLS_URL.endsWith("/")) {
			OLS_URL = OLS_URL + "/";
		}

		return OLS_URL;
	}

	/**
	 * OtherContact_URL is rewritten on first access; setOtherContactURL can later replace it with
	 * a fresh raw value.
	 */
	private static String getOtherContactUrlPrefix() {

		if (OtherContact_URL != null
				&& !OtherContact_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !OtherContact_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			OtherContact_URL = HTTP_SCHEMA + OtherContact_URL;
		}

		if (OtherContact_URL != null && !OtherContact_URL.endsWith("/")) {
			OtherContact_URL = OtherContact_URL + "/";
		}

		return OtherContact_URL;
	}

	/**
	 * Applies the same scheme and slash normalisation to ClientManager_URL as the other bases do.
	 */
	private static String getClientManagerUrlPrefix() {

		if (ClientManager_URL != null
				&& !ClientManager_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !ClientManager_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			ClientManager_URL = HTTP_SCHEMA + ClientManager_URL;
		}

		if (ClientManager_URL != null && !ClientManager_URL.endsWith("/")) {
			ClientManager_URL = ClientManager_URL + "/";
		}

		return ClientManager_URL;
	}

	/**
	 * Normalises MDS_JETTY_URL and saves it back, so getMdsJettyUrl afterwards returns the
	 * normalised form.
	 */
	private static String getMedicalJettyUrlPrefix() {

		if (MDS_JETTY_URL != null
				&& !MDS_JETTY_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !MDS_JETTY_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			MDS_JETTY_URL = HTTP_SCHEMA + MDS_JETTY_URL;
		}

		if (MDS_JETTY_URL != null && !MDS_JETTY_URL.endsWith("/")) {
			MDS_JETTY_URL = MDS_JETTY_URL + "/";
		}

		return MDS_JETTY_URL;
	}

	/**
	 * Backs getFavoriteItemUrl; once it has run, getFavoriteUrl also returns the normalised text.
	 */
	private static String getFavoriteCenterUrlPrefix() {
		if (Favorite_URL != null
				&& !Favorite_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !Favorite_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			Favorite_URL = HTTP_SCHEMA + Favorite_URL;
		}

		if (Favorite_URL != null && !Favorite_URL.endsWith("/")) {
			Favorite_URL = Favorite_URL + "/";
		}

		return Favorite_URL;
	}

	/**
	 * Leaves a null domain null; the contains calls are guarded by the null checks, so no
	 * exception is thrown here.
	 */
	private static String getGroupManagerPrefix() {
		if (groupManagerWebDomain != null
				&& !groupManagerWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !groupManagerWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			groupManagerWebDomain = HTTP_SCHEMA + groupManagerWebDomain;
		}

		if (groupManagerWebDomain != null && !groupManagerWebDomain.endsWith("/")) {
			groupManagerWebDomain = groupManagerWebDomain + "/";
		}

		return groupManagerWebDomain;
	}

	private static String getFriendManagerPrefix() {
		if (Friend_Url != null
				&& !Friend_Url.toLowerCase().contains(HTTP_SCHEMA)
				&& !Friend_Url.toLowerCase().contains(HTTPS_SCHEMA)) {
			Friend_Url = HTTP_SCHEMA + Friend_Url;
		}

		if (Friend_Url != null && !Friend_Url.endsWith("/")) {
			Friend_Url = Friend_Url + "/";
		}

		return Friend_Url;
	}

	/** 获取收藏项目的Url **/
	public static String getFavoriteItemUrl() {
		return getFavoriteCenterUrlPrefix();
	}

	/** 获取CDN token的URl **/

	public static String getCdnTokenUrl() {
		return getCdnUrlPrefix() + CdngetTokenSuffix;
	}
	
	public static String getCdnConfigUrl() {
		return getCdnUrlPrefix() + CdngetConfigSuffix;
	}
	
	
	/**
	 * Uses CDN_VIDEO_URL, not CDN_Url, so video frames can be served from a different host than
	 * the token and config calls.
	 */
	public static String getCdnVideoUrl() {
		return getCdnVideoImageUrl() + CdngetVideoSuffix;
	}
	

	/**
	 * Same normalisation as getCdnUrlPrefix, applied to CDN_VIDEO_URL.
	 */
	private static String getCdnVideoImageUrl() {
		if (CDN_VIDEO_URL != null
				&& !CDN_VIDEO_URL.toLowerCase().contains(HTTP_SCHEMA)
				&& !CDN_VIDEO_URL.toLowerCase().contains(HTTPS_SCHEMA)) {
			CDN_VIDEO_URL = HTTP_SCHEMA + CDN_VIDEO_URL;
		}

		if (CDN_VIDEO_URL != null && !CDN_VIDEO_URL.endsWith("/")) {
			CDN_VIDEO_URL = CDN_VIDEO_URL + "/";
		}

		return CDN_VIDEO_URL;

	}

	private static String getCdnUrlPrefix() {

		if (CDN_Url != null && !CDN_Url.toLowerCase().contains(HTTP_SCHEMA)
				&& !CDN_Url.toLowerCase().contains(HTTPS_SCHEMA)) {
			CDN_Url = HTTP_SCHEMA + CDN_Url;
		}

		if (CDN_Url != null && !CDN_Url.endsWith("/")) {
			CDN_Url = CDN_Url + "/";
		}

		return CDN_Url;

	}

	/**
	 * The public/private pairs from here only add one layer of delegation; each private method
	 * picks the domain and the fixed service path.
	 */
	public static String getSearchAccount() {
		return getSearchAccountUrl();
	}

	public static String getUploadContactsData() {
		return getUploadContactsDataUrl();
	}

	/**
	 * The contacts data getters return only the normalised personalContactWebDomain, with no
	 * service path appended, so the stored domain must already include the full endpoint path.
	 */
	private static String getUploadContactsDataUrl() {
		return getContactsDataHttpUrlPrefix();
	}

	public static String getDownloadContactsData() {
		return getDownloadContactsDataUrl();
	}

	private static String getDownloadContactsDataUrl() {
		return getContactsDataHttpUrlPrefix();
	}

	public static String getResetPassword() {
		return getResetPasswordUrl();
	}

	private static String getResetPasswordUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	public static String getSendCodeForResetPwd() {
		return getSendCodeForResetPwdUrl();
	}

	private static String getSendCodeForResetPwdUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	public static String getChangePassword() {
		return getChangePasswordUrl();
	}

	private static String getChangePasswordUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	public static String getSearchAccountByMobile() {
		return getSearchAccountByMobileUrl();
	}

	/**
	 * The enterprise endpoints append EnterpriseUserCenter/eucService to the enterprise domain;
	 * search, attend-name, account info and mobile login all share it.
	 */
	private static String getSearchAccountByMobileUrl() {

		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	public static String getSetAccountAttr() {
		return getSetAccountAttrUrl();
	}

	/**
	 * Unlike getSetAccountAttr, which uses the enterprise domain, this variant targets the
	 * passport endpoint on the personal user-center domain.
	 */
	public static String getUserCenterSetAccountAttr() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	private static String getSetAccountAttrUrl() {

		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	public static String getReSendActivateCode() {
		return getReSendActivateCodeUrl();
	}

	private static String getReSendActivateCodeUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	public static String getAcquireAccountInfo() {
		return getAcquireAccountInfoUrl();
	}

	public static String getLogin4Mobile() {
		return getLogin4MobileUrl();
	}

	public static String getActivateAccount() {
		return getActivateAccountUrl();
	}

	public static String getRegisterAccount() {
		return getRegisterAccountUrl();
	}

	public static String getGetNubeNumberList() {
		return getGetNubeNumberListUrl();
	}

	/**
	 * Meeting getters from here return the single bms endpoint; the service=... parameter values
	 * above select the operation.
	 */
	public static String getVerifyMeetingNoUrl() {
		return getMeetingManageUrl();
	}


	public static String getMeetingInfomationUrl() {
		return getMeetingManageUrl();
	}


	public static String getAttendMeetingName() {
		return getAttendMeetingNameUrl();
	}

	public static String getAuthUrl() {
		return getMeetingManageUrl();
	}


	public static final String getBindTokenUrl() {
		return getMeetingManageUrl();

	}

	public static final String getGetTerminalInfoUrl() {
		return getMeetingManageUrl();

	}

	public static String getmodifyAccountInfoUrl() {
		return getMeetingManageUrl();

	}

	public static String getmodifyMeetingInvitersUrl() {
		return getMeetingManageUrl();
	}

	public static String getQueryMeetingListNowUrl() {
		return getMeetingManageUrl();
	}

	public static String getRefillTokenUrl() {
		return getMeetingManageUrl();
	}

	/** BMS服务接口URL地址 **/
	public static final String getBindOnAccountUrl() {

		return getMeetingManageUrl();
	}

	public static final String getGetAccountInfoUrl() {

		return getMeetingManageUrl();
	}

	public static final String getCreateMeetingUrl() {

		return getMeetingManageUrl();
	}

	/**
	 * Builds on PlayDomain rather than the bms domain, ending with the ? from playSuffix.
	 */
	public static String getPlayUrl() {
		return getMeetingPlayUrl();
	}

	public static final String getEditMeetingUrl() {

		return getMeetingManageUrl();
	}

	public static final String getGetMeetingsUrl() {
		return getMeetingManageUrl();
	}

	/**
	 * The slave meeting getters follow the same pattern, with slaveBmsWebDomain in place of
	 * masterBmsWebDomain.
	 */
	public static final String getSlaveGetMeetingsUrl() {
		return getSlaveMeetingManageUrl();
	}

	public static final String getGetTimeNowUrl() {
		return getMeetingManageUrl();
	}

	public static final String getSuggestionUrl() {
		return getMeetingManageUrl();
	}

	public static final String getClientReportInfo() {
		return getMeetingManageUrl();
	}

	/**
	 * Both verify-token URLs use the authorize prefixes, so the master variant also writes a debug
	 * log line with the domain.
	 */
	public static String getVerifyTokenUrl() {
		return getAuthorizeUrlPrefix() + "passportService";
	}

	public static String getSlaveVerifyTokenUrl() {
		return getSlaveAuthorizeUrlPrefix() + "passportService";
	}

	/**
	 * Same normalisation as getAuthorizeUrlPrefix without the log line; both rewrite
	 * personalUserCenterWebDomain in the same way.
	 */
	public static String getVerifyTokenUrlPrefix() {

		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}

		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {
			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		}

		return personalUserCenterWebDomain;
	}

	public static String getAuthorizeUrl() {
		String urlPrefix = getAuthorizeUrlPrefix();
		if (urlPrefix != null && urlPrefix.contains("|")) {
			int index = urlPrefix.indexOf("|");
			String proxy = urlPrefix.substring(index + 1,
					urlPrefix.length() - 1);
			// A slash is added before auth here because the host part, cut before the |, does not
			// carry the trailing slash.
			urlPrefix = urlPrefix.substring(0, index) + "/auth" + "|" + proxy;
		} else {
			urlPrefix += "auth";
		}
		return urlPrefix;
	}

	/**
	 * Mirrors getAuthorizeUrl for slavePersonalUserCenterWebDomain, including the |proxy split.
	 */
	public static String getSlaveAuthorizeUrl() {
		String urlPrefix = getSlaveAuthorizeUrlPrefix();
		if (urlPrefix != null && urlPrefix.contains("|")) {
			int index = urlPrefix.indexOf("|");
			String proxy = urlPrefix.substring(index + 1,
					urlPrefix.length() - 1);
			urlPrefix = urlPrefix.substring(0, index) + "/auth" + "|" + proxy;
		} else {

			urlPrefix += "auth";
		}
		return urlPrefix;
	}

	public static String getAuthorizeUrlPrefix() {

		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}

		// Logs after the scheme has been added but before the trailing slash, so the logged text
		// can differ from the returned value.
		CustomLog.d(ConstConfig.class.getName(), "personanlUserCenterWebDomain = "
				+ personalUserCenterWebDomain);
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {

			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		}

		return personalUserCenterWebDomain;
	}

	public static String getSlaveAuthorizeUrlPrefix() {

		if (slavePersonalUserCenterWebDomain != null
				&& !slavePersonalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slavePersonalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			slavePersonalUserCenterWebDomain = HTTP_SCHEMA
					+ slavePersonalUserCenterWebDomain;
		}

		CustomLog.d(ConstConfig.class.getName(),
				"slavePersonalUserCenterWebDomain  = "
						+ slavePersonalUserCenterWebDomain);
		if (slavePersonalUserCenterWebDomain != null
				&& !slavePersonalUserCenterWebDomain.endsWith("/")) {

			slavePersonalUserCenterWebDomain = slavePersonalUserCenterWebDomain
					+ "/";
		}

		return slavePersonalUserCenterWebDomain;
	}

	/**
	 * Normalises npsWebDomain, not NPS_URL, and saves the result back into npsWebDomain.
	 */
	public static final String getNpsUrl() {

		if (npsWebDomain != null
				&& !npsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !npsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			npsWebDomain = HTTP_SCHEMA + npsWebDomain;
		}

		if (npsWebDomain != null && !npsWebDomain.endsWith("/")) {
			npsWebDomain = npsWebDomain + "/";
		}

		return npsWebDomain;

	}

	public static final String getSlaveNpsUrl() {

		if (slaveNpsWebDomain != null
				&& !slaveNpsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !slaveNpsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			slaveNpsWebDomain = HTTP_SCHEMA + slaveNpsWebDomain;
		}

		if (slaveNpsWebDomain != null && !slaveNpsWebDomain.endsWith("/")) {
			slaveNpsWebDomain = slaveNpsWebDomain + "/";
		}

		return slaveNpsWebDomain;

	}

	public static final String getROMVersionCheckUrl() {
		if (romUpdateServerWebDomain != null
				&& !romUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !romUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			romUpdateServerWebDomain = HTTP_SCHEMA
					+ romUpdateServerWebDomain;
		}

		return romUpdateServerWebDomain;
	}

	/**
	 * 主干服务器 APP更新URL前缀
	 */
	public static final String getAppUpdateUrlPrefix() {
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			masterAppUpdateServerWebDomain = HTTP_SCHEMA
					+ masterAppUpdateServerWebDomain;
		}

		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.endsWith("/")) {
			masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain
					+ "/";
		}

		return masterAppUpdateServerWebDomain;

	}

	/**
	 * 备用服务器 APP更新URL前缀
	 */
	public static final String getSlaveAppUpdateUrlPrefix() {
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			slaveAppUpdateServerWebDomain = HTTP_SCHEMA
					+ slaveAppUpdateServerWebDomain;
		}

		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.endsWith("/")) {
			slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain + "/";
		}

		return slaveAppUpdateServerWebDomain;

	}

	/**
	 * 主干服务器 APP版本更新url
	 */
	public static final String getAppUpdateUrl() {
		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !masterAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			masterAppUpdateServerWebDomain = HTTP_SCHEMA
					+ masterAppUpdateServerWebDomain;
		}

		if (masterAppUpdateServerWebDomain != null
				&& !masterAppUpdateServerWebDomain.endsWith("/")) {
			masterAppUpdateServerWebDomain = masterAppUpdateServerWebDomain
					+ "/";
		}

		return masterAppUpdateServerWebDomain + upgradeServiceSuffix;
	}

	/**
	 * 备用服务器 APP版本更新url
	 */
	public static final String getSlaveAppUpdateUrl() {
		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slaveAppUpdateServerWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			slaveAppUpdateServerWebDomain = HTTP_SCHEMA
					+ slaveAppUpdateServerWebDomain;
		}

		if (slaveAppUpdateServerWebDomain != null
				&& !slaveAppUpdateServerWebDomain.endsWith("/")) {
			slaveAppUpdateServerWebDomain = slaveAppUpdateServerWebDomain + "/";
		}

		return slaveAppUpdateServerWebDomain + upgradeServiceSuffix;
	}

	/**
	 * Both meeting manage URLs are rebuilt on each call, so changing the bms domain or
	 * bmsWebDomainSuffix takes effect on the next request.
	 */
	private static String getMeetingManageUrl() {
		return getMeetingManagementHttpUrlPrefix() + bmsWebDomainSuffix;
	}

	private static String getSlaveMeetingManageUrl() {
		return getSlaveMeetingManagementHttpUrlPrefix() + bmsWebDomainSuffix;
	}

	private static String getMeetingPlayUrl() {
		return getMeetingPlayPrefix() + playSuffix;
	}

	private static String getEnterpriseSlaveUserCenterHttpUrlPrefix() {
		if (slaveEnterPriseUserCenterWebDomain != null
				&& !slaveEnterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !slaveEnterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			slaveEnterPriseUserCenterWebDomain = HTTP_SCHEMA
					+ slaveEnterPriseUserCenterWebDomain;
		}

		if (slaveEnterPriseUserCenterWebDomain != null
				&& !slaveEnterPriseUserCenterWebDomain.endsWith("/")) {
			slaveEnterPriseUserCenterWebDomain = slaveEnterPriseUserCenterWebDomain
					+ "/";
		}

		return slaveEnterPriseUserCenterWebDomain;
	}

	private static String getEnterpriseUserCenterHttpUrlPrefix() {
		if (enterPriseUserCenterWebDomain != null
				&& !enterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !enterPriseUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			enterPriseUserCenterWebDomain = HTTP_SCHEMA
					+ enterPriseUserCenterWebDomain;
		}

		if (enterPriseUserCenterWebDomain != null
				&& !enterPriseUserCenterWebDomain.endsWith("/")) {
			enterPriseUserCenterWebDomain = enterPriseUserCenterWebDomain + "/";
		}

		return enterPriseUserCenterWebDomain;
	}

	/**
	 * Unlike its sibling normalisers, this adds a scheme but no trailing slash.
	 */
	private static String getContactsDataHttpUrlPrefix() {
		if (personalContactWebDomain != null
				&& !personalContactWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !personalContactWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			personalContactWebDomain = HTTP_SCHEMA
					+ personalContactWebDomain;
		}

		return personalContactWebDomain;
	}

	/**
	 * The third normaliser for personalUserCenterWebDomain; it produces the same text as the
	 * authorize and verify prefixes, so the order in which they are called does not matter.
	 */
	private static String getUserUserCenterHttpUrlPrefix() {
		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTP_SCHEMA)
				&& !personalUserCenterWebDomain.toLowerCase().contains(
						HTTPS_SCHEMA)) {
			personalUserCenterWebDomain = HTTP_SCHEMA + personalUserCenterWebDomain;
		}

		if (personalUserCenterWebDomain != null
				&& !personalUserCenterWebDomain.endsWith("/")) {
			personalUserCenterWebDomain = personalUserCenterWebDomain + "/";
		}
		return personalUserCenterWebDomain;
	}

	private static String getSearchAccountUrl() {
		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	private static String getAttendMeetingNameUrl() {
		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	/**
	 * Public, unlike most helpers in this group; getAcquireAccountInfo returns exactly the same
	 * string.
	 */
	public static String getAcquireAccountInfoUrl() {
		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	public static String getAcquireAccountInfoSlaveUrl() {
		return getEnterpriseSlaveUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	private static String getActivateAccountUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	private static String getLogin4MobileUrl() {
		return getEnterpriseUserCenterHttpUrlPrefix()
				+ "EnterpriseUserCenter/eucService";
	}

	private static String getRegisterAccountUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	private static String getGetNubeNumberListUrl() {
		return getUserUserCenterHttpUrlPrefix() + "passportService";
	}

	/**
	 * Public, so callers can obtain the bms base without the MeetingManage suffix; it rewrites
	 * masterBmsWebDomain in place.
	 */
	public static String getMeetingManagementHttpUrlPrefix() {
		if (masterBmsWebDomain != null
				&& !masterBmsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !masterBmsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			masterBmsWebDomain = HTTP_SCHEMA + masterBmsWebDomain;
		}

		if (masterBmsWebDomain != null && !masterBmsWebDomain.endsWith("/")) {
			masterBmsWebDomain = masterBmsWebDomain + "/";
		}

		return masterBmsWebDomain;
	}

	public static String getMeetingPlayPrefix() {
		if (PlayDomain != null
				&& !PlayDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !PlayDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			PlayDomain = HTTP_SCHEMA + PlayDomain;
		}

		if (PlayDomain != null && !PlayDomain.endsWith("/")) {
			PlayDomain = PlayDomain + "/";
		}

		return PlayDomain;
	}

	public static String getSlaveMeetingManagementHttpUrlPrefix() {
		if (slaveBmsWebDomain != null
				&& !slaveBmsWebDomain.toLowerCase().contains(HTTP_SCHEMA)
				&& !slaveBmsWebDomain.toLowerCase().contains(HTTPS_SCHEMA)) {
			slaveBmsWebDomain = HTTP_SCHEMA + slaveBmsWebDomain;
		}

		if (slaveBmsWebDomain != null && !slaveBmsWebDomain.endsWith("/")) {
			slaveBmsWebDomain = slaveBmsWebDomain + "/";
		}

		return slaveBmsWebDomain;
	}

	/**
	 * Each meeting-password operation has a master and a slave getter; both return the bms
	 * endpoint, and the service=... parameter chooses the action.
	 */
	public static final String getCheckHasMeetingPwdUrl() {
		return getMeetingManageUrl();
	}

	public static final String getSlaveCheckHasMeetingPwdUrl() {
		return getSlaveMeetingManageUrl();
	}

	public static final String getResetMeetingPwdUrl() {
		return getMeetingManageUrl();
	}

	public static final String getSlaveResetMeetingPwdUrl() {
		return getSlaveMeetingManageUrl();
	}

	public static final String getGetMeetingPwdUrl() {
		return getMeetingManageUrl();
	}

	public static final String getSlaveGetMeetingPwdUrl() {
		return getSlaveMeetingManageUrl();
	}

	/**
	 * Joins the two parts with a pipe, e.g. 123 and acc give 123|acc; a null argument is written
	 * as the text null by string concatenation.
	 */
	public static String getAccount(String phoneid, String account) {
		return phoneid + "|" + account;
	}

	/**
	 * set 第三方证书路径
	 */
	public static void setCerFilePath(String hostUrl, String cerFilePath) {
		if (hostUrl != null && hostUrl.length() > 0 && cerFilePath != null
				&& cerFilePath.length() > 0) {
			CustomLog.d("ConstConfig", "set mCerFileMap hostUrl=" + hostUrl
					+ " cerFilePath=" + cerFilePath);
			mCerFileMap.put(hostUrl, cerFilePath);
		}
	}

	/**
	 * 根据url 确定 是哪个第三方证书的文件
	 */
	public static String getCerFile(String hostUrl) {
		// An empty map returns an empty string, and in that case hostUrl is not touched.
		if (mCerFileMap == null || mCerFileMap.size() <= 0) {
			return "";
		}
		Iterator<Entry<String, String>> it = mCerFileMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			if (hostUrl.toLowerCase().contains(
					entry.getKey().toLowerCase())) {
				return entry.getValue();
			}
		}
		// An empty string, not null, means no certificate matched, so callers test with isEmpty or
		// a length check.
		return "";
	}
}
