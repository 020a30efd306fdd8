/*
 * Sends a list of package name and version pairs as JSON to the OLS endpoint
 * "product/getpakageinfo" and turns the reply's "data" array into ResponsePackageInfo objects.
 * getPackageInfo builds the body and posts it through the inherited exec. parseContentBody maps a
 * response JSON object to the result list, and getParser supplies a new MedicalParser.
 */
package cn.obvolor.datacenter.OlsCenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.OlsCenter.data.RequestPacketInfo;
import cn.obvolor.datacenter.OlsCenter.data.ResponsePackageInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class GetPackageInfo extends MDSAbstractBusinessData<List<ResponsePackageInfo>> {

    /**
     * Uses the runtime class name, so a subclass logs under its own name rather than this one.
     */
    private String TAG = this.getClass().getName();

    /**
     * Returns -3 when the body cannot be built; otherwise it returns whatever exec returns. A null
     * list also gives -3, because the size() call throws inside the try and the catch takes every
     * Exception. An empty list sends {"pakages":[]}.
     */
    public int getPackageInfo(List<RequestPacketInfo> requestPacketInfoList) {
        CustomLog.d(TAG, "getPackageInfo");

        JSONObject json = new JSONObject();

        try {
            JSONArray array = new JSONArray();

            for (int i = 0; i < requestPacketInfoList.size(); i++) {
                JSONObject jo = new JSONObject();
                RequestPacketInfo requestPacketInfo = requestPacketInfoList.get(i);
                // org.json's put removes the key when the value is null, so a package with a null
                // name or version is sent without that field.
                jo.put("name", requestPacketInfo.getName());
                jo.put("version", requestPacketInfo.getVersion());
                array.put(jo);
            }

            // The request body has a single key, spelled exactly as here, so renaming it changes
            // what the endpoint receives.
            json.put("pakages", array);

        } catch (Exception e) {
            return -3;
        }

        return this.exec(ConstConfig.getOlsUrl() + "product/getpakageinfo", NBSJSONObjectInstrumentation.toString(json));
    }

    @Override
    protected List<ResponsePackageInfo> parseContentBody(JSONObject jo) throws InvalidateResponseException {

        // A missing "data" array yields an empty list, and entries that are not objects are
        // skipped. Absent fields fall back to optInt's 0 and optString's "". For example,
        // [{"name":"a"},5] gives one entry named "a" with version "", url "", sha1 "" and
        // upgradeFlg 0.
        List<ResponsePackageInfo> lResponsePackageInfo = new ArrayList<ResponsePackageInfo>();

        try {
            if (jo == null) {
                CustomLog.e(TAG, " getPackageInfo jo = null");
                // This is thrown inside the try, so the catch below logs a second message and
                // replaces it with a new InvalidateResponseException.
                throw new InvalidateResponseException();
            } else {
                JSONArray array = jo.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject data = array.optJSONObject(i);

                        if (data != null) {
                            ResponsePackageInfo responsePackageInfo = new ResponsePackageInfo();
                            responsePackageInfo.upgradeFlg = data.optInt("upgradeFlg");
                            responsePackageInfo.name = data.optString("name");
                            responsePackageInfo.version = data.optString("version");
                            responsePackageInfo.url = data.optString("url");
                            responsePackageInfo.sha1 = data.optString("sha1");
                            lResponsePackageInfo.add(responsePackageInfo);
                        }
                    }
                }
                return lResponsePackageInfo;
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "getPackageInfo invalidate reponse " + e.toString());
            throw new InvalidateResponseException();
        }
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
