/*
 * Keeps the logged-in account in one app-wide instance backed by the LOGIN_ACCOUNT_INFO
 * preferences, so the login, the token check and the profile survive restarts. login writes the
 * user center's token and nube together with the medical center's account as JSON; the getters
 * read single keys, and the account object is rebuilt from its JSON on first use. The login state
 * comes from the token alone: an empty or missing token means offline. exitLoginState removes the
 * session keys, and logout also closes every screen and opens the login screen; tokenAuthFail
 * leads there too. The organisation and staff setters write separate keys that neither of these
 * removes.
 */
package cn.galnefen.rededu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.log.CustomLog;

import com.google.gson.Gson;

/**
 * The logged-in account, kept across starts in the LOGIN_ACCOUNT_INFO preferences: the user
 * center's token and nube, the medical center's account, the organisation and the staff fields.
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();
    /**
     * Also read and written directly through getLoginSharePre, e.g. the login screen's "account"
     * and "password" keys, which exitLoginState leaves in place.
     */
    public static final String LOGIN_PREFS = "LOGIN_ACCOUNT_INFO";

    public enum LoginState {
        ONLINE,
        OFFLINE
    }

    public enum TouristState {
        TOURIST_STATE,
        USER_STATE
    }

    private static AccountManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Cached copy of the account; null until login or the first getAccountInfo, and null again
     * after exitLoginState.
     */
    private MDSAccountInfo accountInfo;
    /**
     * Held only in memory: it is not saved to the preferences, and exitLoginState resets it to
     * false.
     */
    public boolean isInsideStaff;

    private AccountManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two instances. The application context is kept
     * instead of the caller's, so the instance outlives any activity, and the context of the first
     * call is the one used from then on.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Keeps a logged-in account: the user center's token and nube, the medical center's account. */
    public void login(String token, String nube, MDSAccountInfo info) {
        // info must be non-null, as its nickName and token are read. The name and the medical
        // token are stored as separate keys besides the full JSON, so their getters need no
        // parsing.
        accountInfo = info;
        prefs.edit().putString("token", token).putString("nube", nube)
                .putString("name", info.nickName).putString("mdsToken", info.token)
                .putString("accountInfo", new Gson().toJson(info)).apply();
    }

    public SharedPreferences getLoginSharePre() {
        return prefs;
    }

    public String getToken() {
        return get("token");
    }

    public String getMdsToken() {
        return get("mdsToken");
    }

    public String getNube() {
        return get("nube");
    }

    public String getName() {
        return get("name");
    }

    public MDSAccountInfo getAccountInfo() {
        if (accountInfo == null) {
            String json = get("accountInfo");
            // A missing key reads as an empty string, which yields a blank account instead of
            // null, so callers can read its fields without a null check.
            accountInfo = json.isEmpty() ? new MDSAccountInfo() : new Gson().fromJson(json, MDSAccountInfo.class);
        }
        return accountInfo;
    }

    public LoginState getLoginState() {
        // Only the user center's token decides: "" or missing means OFFLINE, whatever the medical
        // token or the account hold.
        return TextUtils.isEmpty(getToken()) ? LoginState.OFFLINE : LoginState.ONLINE;
    }

    public TouristState getTouristState() {
        return getLoginState() == LoginState.ONLINE ? TouristState.USER_STATE : TouristState.TOURIST_STATE;
    }

    public void updateAccountName(String name) {
        // getAccountInfo runs first so the cached field is loaded before it is serialised below;
        // without it, a field never loaded would be written as null.
        getAccountInfo().nickName = name;
        prefs.edit().putString("name", name).putString("accountInfo", new Gson().toJson(accountInfo)).apply();
    }

    /** Leaves the logged-in state: the account's token and data go, the account number stays. */
    public void exitLoginState() {
        CustomLog.i(TAG, "exitLoginState()");
        // Clearing the cache makes the next getAccountInfo read the now-removed key and return a
        // blank account.
        accountInfo = null;
        isInsideStaff = false;
        // The organisation fields and the staff head, company and guarantor keys are not in this
        // list, so they remain after leaving.
        prefs.edit().remove("token").remove("nube").remove("name").remove("mdsToken").remove("accountInfo")
                .remove("staffType").remove("faceAuthState").remove("skipFaceAuthState").apply();
    }

    /** Leaves the logged-in state and shows the login screen instead of every open screen. */
    public void logout() {
        exitLoginState();
        MedicalApplication.shareInstance().clearTaskStack();
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity. The task stack was just emptied, so the login screen becomes the only screen.
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A service refused the token (code -907): the user logs in again. */
    public void tokenAuthFail(int code) {
        CustomLog.e(TAG, "tokenAuthFail: " + code);
        // The code argument only reaches the log; every refusal gets the same message and the same
        // logout.
        CustomToast.show(context, context.getString(R.string.token_fail), 1);
        logout();
    }

    public void setOrganizationInfo(String firstGroup, String secondGroup, String thirdGroup, String fourthGroup,
            String fiveGroup, String groupId) {
        prefs.edit().putString("firstGroup", firstGroup).putString("secondGroup", secondGroup)
                .putString("thirdGroup", thirdGroup).putString("fourthGroup", fourthGroup)
                .putString("fiveGroup", fiveGroup).putString("groupId", groupId).apply();
    }

    public void clearOrganizationInfo() {
        // Empty strings are written instead of the keys being removed; the getters return "" in
        // both cases.
        setOrganizationInfo("", "", "", "", "", "");
    }

    public String getFirstGroup() {
        return get("firstGroup");
    }

    public String getSecondGroup() {
        return get("secondGroup");
    }

    public String getThirdGroup() {
        return get("thirdGroup");
    }

    public String getFourthGroup() {
        return get("fourthGroup");
    }

    public String getFiveGroup() {
        return get("fiveGroup");
    }

    public String getGroupId() {
        return get("groupId");
    }

    public String getStaffHeadUrl() {
        return get("staffHeadUrl");
    }

    public void setStaffHeadUrl(String url) {
        put("staffHeadUrl", url);
    }

    public void setStaffName(String name) {
        put("staffName", name);
    }

    public String getCompany() {
        return get("company");
    }

    public void setCompany(String company) {
        put("company", company);
    }

    public String getOutStaffAuthState() {
        return get("outStaffAuthState");
    }

    public void setOutStaffAuthState(String state) {
        put("outStaffAuthState", state);
    }

    public String getGuarantorName() {
        return get("guarantorName");
    }

    public void setGuarantorName(String name) {
        put("guarantorName", name);
    }

    /** "1" is the project mode. */
    public String getGuaranteeMode() {
        return get("guaranteeMode");
    }

    public void setGuaranteeMode(String mode) {
        put("guaranteeMode", mode);
    }

    public String getGuarantorGroupId() {
        return get("guarantorGroupId");
    }

    public void setGuarantorGroupId(String groupId) {
        put("guarantorGroupId", groupId);
    }

    public String getGuarantorCompany() {
        return get("guarantorCompany");
    }

    public void setGuarantorCompany(String company) {
        put("guarantorCompany", company);
    }

    public void setMonitorSign(String sign) {
        put("monitorSign", sign);
    }

    private String get(String key) {
        // Every getter goes through here, so a key never set reads as "" and not null.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
