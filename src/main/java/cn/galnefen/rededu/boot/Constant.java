/*
 * Shared constants for the boot package: request and result codes, preference file and key names,
 * a broadcast action, web page type tags and web interface names. OKNps reads the NPS cache names
 * from here, and the other constants are only declared.
 */
package cn.galnefen.rededu.boot;

public class Constant
{

	// 进入输入精灵码的请求码
	public static final int REQUET_CODE_SHOW_INPUT_DIALOG = 200;
	public static final String NEW_NPS_STYLE="NEW_NPS_STYLE";

	// 会议拦截的会议
	public static final String PREFS_KEY_INTERCEPTED_MEETING = "PREFS_INTERCEPTED_MEETING";
	// 回播的瑞格码
	public static final String PREFS_NAME_INTERCEPTED_CODE_ID = "PREFS_NAME_INTERCEPTED_CODE_ID";
	// 回播的会议精灵码
	public static final String PREFS_NAME_INTERCEPTED_MEETING_ID = "PREFS_NAME_INTERCEPTED_MEETING_ID";

	// 进入输入精灵码的来源页面
	public static final String EDIT_DIALOG_RESULT_INTENT_KEY = "EDIT_DIALOG_RESULT_INTENT_KEY";

	// 请求选择 NPS 地址
	public static final String SELECT_NPS_ADDR_INTENT_KEY = "SELECT_NPS_ADDR_INTENT_KEY";

	/**
	 * Holds the same string as PREFS_KEY_ENV_TYPE, so both names address one preference entry.
	 */
	public static final String PREFS_NPS_ENV_CONFIG = "NPS_ENV_CONFIG";
	public static final String ENV_TYPE_ONLINE = "ENV_TYPE_ONLINE";
	public static final String ENV_TYPE_REL_SIM = "ENV_TYPE_REL_SIM";

	/**
	 * Plain int codes; a value may repeat elsewhere in this class, so a receiver tells them apart
	 * by context, not by value alone.
	 */
	public static final int NEED_RESET_NPS_ADDR = 502;
	public static int NEED_REBOOT = 200;

	// 结束会议的广播
	public static final String END_MEETING_BROADCAST = "cn.obvolor.jmeetingsdk.meetingroom.endmeeting";

	public static final int EVENT_CODE_REVIEW_NOT_COMPLETED = 201;

	// 服务协议页面
	public static final int START_SERVICE_AGREEMENT_PAGE_AGREE = 202;
	public static final int START_SERVICE_AGREEMENT_PAGE_DISAGREE = 203;
	/**
	 * Has no public modifier, so it is visible only inside this package.
	 */
	static final int START_SERVICE_AGREEMENT_PAGE = 204;

	/**
	 * The page type tags are strings, so callers compare them with equals, not ==.
	 */
	public static final String INVITE_WEB_NAV_PAGE_TYPE = "1";
	public static final String CONTACT_CARD_WEB_NAV_PAGE_TYPE = "0";
	public static final String REVIEW_WEB_NAV_PAGE_TYPE = "2";

	public static final String CONTACT_WEB_SDK_NAME = "AddressBookViewSDK";
	public static final String CONTACT_WEB_INTERFACE_NAME = "AddressBookViewInterface";

	public static final String INVITE_WEB_INTERFACE_NAME = "InviteViewInterface";
	public static final String MAIN_WEB_INTERFACE_NAME = "MainViewInterface";
	public static final String DEBUG = "GYX_DEBUG";

	public static final String AGREE_SERVICE_PREFS_KEY = "AGREE_SERVICE_PREFS_KEY";
	public static final String AGREE_SERVICE_PREFS_AGREE = "agree";
	public static final String AGREE_SERVICE_PREFS_DISAGREE = "disagree";
	public static final String NPS_SERVER_LIST_PREFS = "NPS_SERVER_LIST_PREFS";
	public static final String PREFS_KEY_ENV_TYPE = "NPS_ENV_CONFIG";

	public static final String NPS_LIST_INFO_KEY = "NPS_LIST_INFO_KEY";

	/**
	 * OKNps uses this one value both as the SharedPreferences file name and as the key inside that
	 * file.
	 */
	public static final String NPS_REQUEST_REQUEST_CACHE ="CACHE_NPS_CONFIG";
}
