/*
 * Asks the SPT center's teacher/getAllAuditNum endpoint for audit counts per subject and turns the
 * reply into a list of SPTCourseAuditProcessInfo. getProcessList builds the JSON request body and
 * passes it, with the URL, to the inherited exec. parseContentBody maps each element of the
 * reply's "data" array to one info object, and getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseAuditProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetAllCourseAuditProcessList extends
        MDSAbstractBusinessData<List<SPTCourseAuditProcessInfo>> {

    public void getProcessList(String baseId, String token, String logTypeId) {
        JSONObject param = new JSONObject();
        // An exception from put is caught and ignored, so any keys not yet added are left out and
        // the request is still sent.
        try {
            param.put("baseId", baseId);
            param.put("token", token);
            param.put("logTypeId", logTypeId);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "teacher/getAllAuditNum";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTCourseAuditProcessInfo> parseContentBody(JSONObject data) {
        List<SPTCourseAuditProcessInfo> params = new ArrayList<SPTCourseAuditProcessInfo>();
        // A missing data object or "data" array gives an empty list, never null.
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    // One info object is added for every element, even one that is not a JSON
                    // object, so the list is always as long as the array: [{...}, 7] gives two
                    // entries, and the second keeps its default fields.
                    SPTCourseAuditProcessInfo param = new SPTCourseAuditProcessInfo();
                    if (tmp != null) {
                        param.courseid = tmp.optString("subjectId");
                        param.courseName = tmp.optString("subjectName");
                        // The count is kept as the server's string; it is not parsed as a number.
                        param.finishedCount = tmp.optString("finishedAudit");
                    }
                    params.add(param);
                }
            }
        }
        return params;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
