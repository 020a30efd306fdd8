/*
 * Fetches a student's logs for one subject from the SPT center's student/getLogsNumOfClinical
 * endpoint. getClinicalLogList sends token, baseId, subjectId and nube through the inherited exec.
 * parseContentBody reads a single "data" object: it stores the subject summary and its progress
 * counts in courseProcessInfo, then appends one SPTNoramlInfo per "logs" element to noramlInfos.
 * The returned object is never null.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlLogListInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetClinicalLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {

    public void getClinicalLogList(String baseId, String token, String subjectId, String nube) {
        JSONObject param = new JSONObject();
        // Exceptions from put are ignored, so any keys not yet added are missing from the body and
        // the request is still sent.
        try {
            param.put("token", token);
            param.put("baseId", baseId);
            param.put("subjectId", subjectId);
            param.put("nube", nube);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getLogsNumOfClinical";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected SPTNoramlLogListInfo parseContentBody(JSONObject data) {
        // This depends on SPTNoramlLogListInfo creating courseProcessInfo and noramlInfos in its
        // constructor; this method uses both and never assigns them.
        SPTNoramlLogListInfo params = new SPTNoramlLogListInfo();
        if (data != null) {
            JSONObject datas = data.optJSONObject("data");
            if (datas != null) {
                params.courseProcessInfo.courseid = datas.optString("subjectId");
                params.courseProcessInfo.courseName = datas.optString("subjectName");
                // The counts stay strings, so a reply with finishedLogs "4" and needLogs "12"
                // stores "4" and "12" unconverted.
                params.courseProcessInfo.finishedCount = datas.optString("finishedLogs");
                params.courseProcessInfo.totalNeedCount = datas.optString("needLogs");
                JSONArray logs = datas.optJSONArray("logs");
                if (logs != null) {
                    for (int i = 0; i < logs.length(); i++) {
                        // optJSONObject returns null for a non-object element, and the empty
                        // SPTNoramlInfo is still added, so the list keeps one entry per array
                        // position.
                        JSONObject log = logs.optJSONObject(i);
                        SPTNoramlInfo param = new SPTNoramlInfo();
                        if (log != null) {
                            // Unlike SPTGetClinicalAuditLogList, the id comes from "logId", and no
                            // student name is read.
                            param.logId = log.optString("logId");
                            param.diseaseName = log.optString("logName");
                            param.patientName = log.optString("patient");
                            param.logStaus = log.optString("state");
                            param.courseName = log.optString("subjectName");
                            param.roleName = log.optString("nowAudit");
                            param.auditTime = log.optString("lastTime");
                        }
                        params.noramlInfos.add(param);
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
