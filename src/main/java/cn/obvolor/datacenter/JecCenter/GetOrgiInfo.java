/*
 * Sends a "nube" to the device/getorginfo endpoint through the inherited exec and turns the
 * reply's "data" object into an OrgiInfo. That object holds five group levels plus a groupId.
 * Whether exec also gets a slave endpoint depends on ConstConfig.JEC_SLAVE_URL.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.JecCenter.data.OrgiInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;

import org.json.JSONObject;

/**
 * 获取组织信息
 */
public class GetOrgiInfo extends AbstractBusinessDataBothSeq<OrgiInfo> {

    /**
     * Returns -3 when building the request body throws; otherwise returns whatever exec returns.
     */
    public int getOrgiInfo(String nube) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nube", nube);
        } catch (Exception e) {
            return -3;
        }
        // TextUtils.isEmpty is true for both null and "", and in either case exec gets "" as its
        // second URL instead of a slave address.
        if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
            return exec(ConstConfig.getJecUrl() + "device/getorginfo", "", jsonObject.toString());
        }
        return exec(ConstConfig.getJecUrl() + "device/getorginfo", ConstConfig.getJecSlaveUrl() + "device/getorginfo", jsonObject.toString());
    }

    @Override
    protected OrgiInfo parseContentBody(JSONObject jo) {
        OrgiInfo orgiInfo = new OrgiInfo();
        // When "data" is missing or not an object, the OrgiInfo is returned with its fields
        // untouched. Otherwise optString fills each field, using "" for absent keys.
        JSONObject data = jo.optJSONObject("data");
        if (data != null) {
            orgiInfo.firstGroup = data.optString("firstGroup");
            orgiInfo.secondGroup = data.optString("secondGroup");
            orgiInfo.thirdGroup = data.optString("thirdGroup");
            orgiInfo.fourthGroup = data.optString("fourthGroup");
            orgiInfo.fiveGroup = data.optString("fiveGroup");
            orgiInfo.groupId = data.optString("groupId");
        }
        return orgiInfo;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
