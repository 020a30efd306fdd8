/*
 * Sends a token with an optional head image URL and nickname to user/setaccount. This uses the
 * single-URL exec of MDSAbstractBusinessData, with no slave endpoint. A null or empty token
 * returns -5, and exceptions return -3. parseContentBody returns "" on both of its branches, so
 * the useful result is the status code.
 */
package cn.obvolor.datacenter.JecCenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * 个人设置
 */
public class SetAccount extends MDSAbstractBusinessData<String> {

    private static final String TAG = "SetAccount";

    public int setAccount(String token, String headUrl, String nickName) {
        CustomLog.i(TAG, "setAccount headUrl=" + headUrl + " nickName=" + nickName);
        // Rejects a null or empty token with -5 before building the body.
        if (token == null || token.equals("")) {
            CustomLog.e(TAG, "token为空");
            return -5;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            // Only non-empty values are added, so leaving headUrl or nickName empty omits that key
            // from the request entirely.
            if (headUrl != null && headUrl.length() > 0) {
                object.put("headUrl", headUrl);
            }
            if (nickName != null && nickName.length() > 0) {
                object.put("nickName", nickName);
            }
            return exec(ConstConfig.getJecUrl() + "user/setaccount", object.toString());
        } catch (Exception e) {
            CustomLog.e(TAG, e.getMessage());
            return -3;
        }
    }

    @Override
    protected String parseContentBody(JSONObject jo) {
        // Both branches return "", and nothing inside "data" is read.
        JSONObject data = jo.optJSONObject("data");
        if (data == null) {
            return "";
        }
        return "";
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
