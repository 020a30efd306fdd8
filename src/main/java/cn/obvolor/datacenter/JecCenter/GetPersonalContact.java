/*
 * Fetches the personal contact list for a token from personal/contactlist. Each object in the
 * reply's "data" array becomes a ContactInfo. A missing token is rejected before any request is
 * built. Failures while building or sending give -3.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人通讯录
 */
public class GetPersonalContact extends AbstractBusinessDataBothSeq<List<ContactInfo>> {

    private static final String TAG = "GetPersonalContact";

    public int getContact(String token) {
        CustomLog.i(TAG, "getContact");
        // Returns -5 for a null or empty token, without building or sending anything.
        if (token == null || token.equals("")) {
            CustomLog.e(TAG, "token为空");
            return -5;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
                return exec(ConstConfig.getJecUrl() + "personal/contactlist", "", object.toString());
            }
            return exec(ConstConfig.getJecUrl() + "personal/contactlist", ConstConfig.getJecSlaveUrl() + "personal/contactlist", object.toString());
        } catch (Exception e) {
            // exec is also inside this try, so an exception from exec returns -3 just like a
            // failure building the body.
            CustomLog.e(TAG, e.getMessage());
            return -3;
        }
    }

    @Override
    protected List<ContactInfo> parseContentBody(JSONObject jo){
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        // When "data" is missing or not an array, the result is an empty list.
        JSONArray data = jo.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than
                // data.length(). Missing fields become "" through optString.
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.nube = item.optString("nube");
                    contactInfo.name = item.optString("name");
                    contactInfo.mobile = item.optString("mobile");
                    contactInfo.phone = item.optString("phone");
                    contactInfo.business = item.optString("business");
                    contactInfo.remarks = item.optString("remarks");
                    list.add(contactInfo);
                }
            }
        }
        return list;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
