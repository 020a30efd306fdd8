/*
 * Posts the token, a group id and a QR-code type to group/updateqrcode through exec and returns
 * exec's int. parseContentBody passes the whole response object through unchanged as the
 * JSONObject result.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/***
 * 更新群二维码
 */
@NBSInstrumented
public abstract class MDSAppUpdateGroupQrCode extends
        MDSAbstractBusinessData<JSONObject> {

    private String tag = MDSAppUpdateGroupQrCode.class.getName();

    /**
     * groupID is sent under groupId and type under qrCodeType. The body is complete before exec is
     * called.
     */
    public int appUpdateGroupQrCode(String token, String groupID,int type) {
        CustomLog.d(tag,"appUpdateGroupQrCode token=***"+"groupId = "+groupID+"qrCodeType ="+type);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("groupId", groupID);
            jsonObj.put("qrCodeType", type);

        } catch (Exception e) {

        }
        return exec(ConstConfig.getMedicalCenterUrl() + "group/updateqrcode",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }
    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
    /**
     * Performs no extraction: the parsed response object itself is the result, so callers read
     * whatever fields they need from it directly.
     */
    @Override
    protected JSONObject parseContentBody(JSONObject responseJsonObject) {
        return responseJsonObject;
    }

}
