/*
 * Fetches the doctors available for triage in one department. getDoctorList posts token and deptId
 * to "hpu/triage/doctorlist" through the inherited exec, and parseContentBody turns the top-level
 * "data" array into TriageDoctorInfo entries holding only id and name.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.data.TriageDoctorInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetTriageDoctorList extends MDSAbstractBusinessData<List<TriageDoctorInfo>> {
    public void getDoctorList(String token, String deptId) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("deptId", deptId);
        } catch (JSONException e) {
            CustomLog.e("HPUGetTriageDoctorList", e.getMessage());
        }
        String url = ConstConfig.getMedicalCenterUrl() + "hpu/triage/doctorlist";
        exec(url, object.toString());
    }

    @Override
    protected List<TriageDoctorInfo> parseContentBody(JSONObject object) {
        // The list is returned empty, never null, when the object or its "data" array is absent.
        List<TriageDoctorInfo> list = new ArrayList<TriageDoctorInfo>();
        if (object != null) {
            JSONArray dataArr = object.optJSONArray("data");
            if (dataArr != null) {
                // One entry is added per array slot, in server order; missing "id" or "name"
                // fields read as "".
                for (int i = 0; i < dataArr.length(); i++) {
                    TriageDoctorInfo triageDoctorInfo = new TriageDoctorInfo();
                    JSONObject jsonObject = dataArr.optJSONObject(i);
                    triageDoctorInfo.id = jsonObject.optString("id");
                    triageDoctorInfo.name = jsonObject.optString("name");
                    list.add(triageDoctorInfo);
                }
            }
        }
        return list;
    }

    @Override
    protected Parser getParser() {
        // A new HpuParser is created on every call rather than shared.
        return new HpuParser();
    }

}
