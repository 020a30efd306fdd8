/*
 * Sends new head-photo thumbnail and preview URLs for the token to user/app/updatephoto.
 * appUpdatePhoto builds the body and calls exec, and parseContentBody reduces the response object
 * to its qrCodeUrl string, which is the String result.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppUpdatePhoto extends
        MDSAbstractBusinessData<String> {

    private String tag = MDSAppUpdatePhoto.class.getName();
    public int appUpdatePhoto(String token, String headThumUrl,String headPreviewUrl) {
        CustomLog.d(tag,"MDSAppUpdatePhoto token=***"+"headThumUrl ="+headThumUrl+"headPreviewUrl ="+headPreviewUrl);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl",headPreviewUrl);

        } catch (JSONException e) {
            // A JSONException ends the call with -3 before exec, so no request is sent.
            return -3;
        }
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/updatephoto",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }
    @Override
    protected String parseContentBody(JSONObject responseJsonObject) {

        JSONObject contentObj = responseJsonObject;
        // optString gives an empty string, not null, when qrCodeUrl is absent. A non-numeric or
        // non-string value is returned in its text form.
        String qrCodeUrl = contentObj.optString("qrCodeUrl");
        return qrCodeUrl;
    }
    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
