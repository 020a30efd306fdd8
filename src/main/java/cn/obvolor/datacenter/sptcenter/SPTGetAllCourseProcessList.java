/*
 * Asks the SPT center's student/getScheduleOfAllSubject endpoint for each subject's log progress
 * and returns it as a list of SPTCourseProcessInfo. getCourseProcessList sends baseId, token and
 * logTypeId as a JSON body through the inherited exec. parseContentBody reads the reply's "data"
 * array element by element, and getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetAllCourseProcessList extends MDSAbstractBusinessData<List<SPTCourseProcessInfo>> {

    public void getCourseProcessList(String baseId, String token, String logTypeId) {
        JSONObject param = new JSONObject();
        // If put throws, the exception is ignored, so the body may lack the later keys but is
        // still sent.
        try {
            param.put("baseId", baseId);
            param.put("token", token);
            param.put("logTypeId", logTypeId);
        } catch (Exception exception) {
        }
        // The endpoint path is appended to getSptCenterUrl() with no separator added here.
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getScheduleOfAllSubject";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTCourseProcessInfo> parseContentBody(JSONObject data) {
        // The result is empty rather than null when data or its "data" array is missing.
        List<SPTCourseProcessInfo> params = new ArrayList<SPTCourseProcessInfo>();
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    // The info object is added even when the element is not a JSON object, so the
                    // list length matches the array length and such entries keep default fields.
                    SPTCourseProcessInfo param = new SPTCourseProcessInfo();
                    if (tmp != null) {
                        param.courseid = tmp.optString("subjectId");
                        param.courseName = tmp.optString("subjectName");
                        // finishedLogs and needLogs stay strings, for example "3" and "10"; any
                        // progress ratio must be computed by the caller.
                        param.finishedCount = tmp.optString("finishedLogs");
                        param.totalNeedCount = tmp.optString("needLogs");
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
