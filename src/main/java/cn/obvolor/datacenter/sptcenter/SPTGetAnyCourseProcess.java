/*
 * Fetches one subject's overall progress and its breakdown per log norm from the SPT center's
 * teacher/getRateOfSubject endpoint. getAnyCourseProcess sends subjectId, baseId and token through
 * the inherited exec. parseContentBody reads a single "data" object rather than an array: it fills
 * the overall totals, then appends one SPTCourseProcessInfo per "detail" entry to the result's
 * courseProcessInfos list.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTAnyCourseProcessInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetAnyCourseProcess extends MDSAbstractBusinessData<SPTAnyCourseProcessInfo> {

    public void getAnyCourseProcess(String subjectId, String baseId, String token) {
        JSONObject param = new JSONObject();
        // An exception from put is swallowed, so any keys after the failing one are missing from
        // the body that is sent.
        try {
            param.put("token", token);
            param.put("baseId", baseId);
            param.put("subjectId", subjectId);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "teacher/getRateOfSubject";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected SPTAnyCourseProcessInfo parseContentBody(JSONObject data) {
        // The result is never null; if data or "data" is missing, the caller gets an object with
        // default fields and no details.
        SPTAnyCourseProcessInfo params = new SPTAnyCourseProcessInfo();
        if (data != null) {
            JSONObject datas = data.optJSONObject("data");
            if (datas != null) {
                // Keys and fields cross: totalCount comes from needFinish and finishedCount from
                // allFinish, so a reply with needFinish "20" and allFinish "5" gives totalCount
                // "20" and finishedCount "5".
                params.totalCount = datas.optString("needFinish");
                params.finishedCount = datas.optString("allFinish");
                JSONArray details = datas.optJSONArray("detail");
                if (details != null) {
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject detail = details.optJSONObject(i);
                        SPTCourseProcessInfo param = new SPTCourseProcessInfo();
                        if (detail != null) {
                            // In each detail, the courseid and courseName fields hold the log
                            // norm's id and name, not a subject's.
                            param.courseid = detail.optString("logNormId");
                            param.courseName = detail.optString("logNormName");
                            param.finishedCount = detail.optString("allFinish");
                            param.totalNeedCount = detail.optString("needFinish");
                        }
                        // This relies on SPTAnyCourseProcessInfo creating courseProcessInfos
                        // itself, because this method never assigns it; non-object elements still
                        // add a default entry.
                        params.courseProcessInfos.add(param);
                    }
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
