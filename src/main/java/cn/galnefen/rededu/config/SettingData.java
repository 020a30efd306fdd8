package cn.galnefen.rededu.config;

import android.text.TextUtils;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings that come from the NPS configuration: disposeNpsData puts the service
 * domains of an NPS answer into ConstConfig and keeps the app's own web addresses.
 */
public class SettingData {
    private static final String TAG = SettingData.class.getSimpleName();

    public enum RunDevice {
        PHONE,
        TV
    }

    public static RunDevice runDevice = RunDevice.PHONE;

    /** The NPS parameters the app asks for: each answers with the address of one service. */
    public static final List<String> NPS_PARAMS = Arrays.asList("bms", "usercenter", "enterprise",
            "contacts", "appupdate", "mds", "jas", "jec", "spt", "ols", "captcha", "cdn", "favorite", "group",
            "clientmanager", "contactsweb", "feedback", "download");

    private static SettingData instance;

    public String feedbackUrl = "";
    public String CONTACTS_WEB_URL = "";
    public String SLAVE_CONTACTS_WEB_URL = "";
    public String APP_CACHE_DIRNAME = "/webcache";
    public String DOWNLAOD_LINK = "";
    /** Codes of the services for a token that is unknown, or no longer valid. */
    public int tokenUnExist = -906;
    public int tokenInvalid = -907;

    public static synchronized SettingData getInstance() {
        if (instance == null) {
            instance = new SettingData();
        }
        return instance;
    }

    /**
     * Reads an NPS answer ({"status":0,"message":"",<parameter>:<address>,...}). Returns false when
     * it is not JSON or its status is not 0; a parameter it lacks leaves its setting as it was.
     */
    public boolean disposeNpsData(String json) {
        JSONObject nps;
        try {
            nps = new JSONObject(json);
        } catch (JSONException e) {
            CustomLog.e(TAG, "disposeNpsData: " + e.getMessage());
            return false;
        }
        if (nps.optInt("status", -1) != 0) {
            CustomLog.e(TAG, "disposeNpsData: status = " + nps.optInt("status", -1));
            return false;
        }
        for (String param : NPS_PARAMS) {
            String address = nps.optString(param);
            if (!TextUtils.isEmpty(address)) {
                apply(param, address);
            }
        }
        return true;
    }

    private void apply(String param, String address) {
        switch (param) {
            case "bms":
                ConstConfig.setMasterBmsWebDomain(address);
                // the meeting SDK's address, which the web address book hands to its page
                cn.obvolor.jmeetingsdk.config.SettingData.getInstance().masterBmsWebDomain = address;
                break;
            case "usercenter": ConstConfig.setPersonalUserCenterWebDomain(address); break;
            case "enterprise": ConstConfig.setEnterPriseUserCenterWebDomain(address); break;
            case "contacts": ConstConfig.personalContactWebDomain = address; break;
            case "appupdate": ConstConfig.setMasterAppUpdateServerWebDomain(address); break;
            case "mds": ConstConfig.setMdsUrl(address); break;
            case "jas": ConstConfig.JAS_URL = address; break;
            case "jec": ConstConfig.JEC_URL = address; break;
            case "spt": ConstConfig.SPT_URL = address; break;
            case "ols": ConstConfig.OLS_URL = address; break;
            case "captcha": ConstConfig.Capctha_Master_URL = address; break;
            case "cdn": ConstConfig.setCdnUrl(address); break;
            case "favorite": ConstConfig.setFavoriteUrl(address); break;
            case "group": ConstConfig.setGroupManagerWebDomain(address); break;
            case "clientmanager": ConstConfig.setClientManagerURL(address); break;
            case "contactsweb":
                CONTACTS_WEB_URL = address;
                SLAVE_CONTACTS_WEB_URL = address;
                break;
            case "feedback": feedbackUrl = address; break;
            case "download": DOWNLAOD_LINK = address; break;
            default: break;
        }
    }
}
