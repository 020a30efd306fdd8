package cn.obvolor.jmeetingsdk.config;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvolor.log.CustomLog;

/** The meeting SDK's settings from the NPS configuration: the BMS web domain. */
public class SettingData {
    private static final String TAG = "SettingData";
    private static SettingData mInstance;

    public String masterBmsWebDomain = "";

    public static synchronized SettingData getInstance() {
        if (mInstance == null) {
            mInstance = new SettingData();
        }
        return mInstance;
    }

    /** Takes the domains of an NPS answer (status 0); false for any other answer. */
    public boolean disposeNpsData(String json) {
        try {
            JSONObject nps = new JSONObject(json);
            if (nps.optInt("status", -1) != 0) {
                CustomLog.e(TAG, "disposeNpsData: status = " + nps.optInt("status", -1));
                return false;
            }
            masterBmsWebDomain = nps.optString("bms");
            return true;
        } catch (JSONException e) {
            CustomLog.e(TAG, "disposeNpsData: " + e.getMessage());
            return false;
        }
    }
}
