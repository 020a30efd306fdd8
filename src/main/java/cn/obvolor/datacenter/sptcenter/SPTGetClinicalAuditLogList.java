/*
 * Fetches the audited logs of one subject for a teacher from the SPT center's
 * teacher/getAuditedLogsOfClinical endpoint. getClinicalAuditLogList sends token, baseId, nube and
 * subjectId through the inherited exec. parseContentBody reads a single "data" object: it fills
 * the subject summary in courseProcessInfo, then appends one SPTNoramlInfo per "logs" entry to
 * noramlInfos. The result object is always returned, empty when the reply has no "data" object.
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
public class SPTGetClinicalAuditLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {

    public void getClinicalAuditLogList(String baseId, String token, String subjectId, String nube) {
        JSONObject param = new JSONObject();
        // An exception from any put is caught and ignored, so keys after the failing one are
        // missing but the request is still sent.
        try {
            param.put("token", token);
            param.put("baseId", baseId);
            param.put("nube", nube);
            param.put("subjectId", subjectId);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "teacher/getAuditedLogsOfClinical";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected SPTNoramlLogListInfo parseContentBody(JSONObject data) {
        // This relies on SPTNoramlLogListInfo creating its courseProcessInfo and noramlInfos
        // members, because they are used below and never assigned here.
        SPTNoramlLogListInfo params = new SPTNoramlLogListInfo();
        if (data != null) {
            JSONObject datas = data.optJSONObject("data");
            if (datas != null) {
                params.courseProcessInfo.courseid = datas.optString("subjectId");
                params.courseProcessInfo.courseName = datas.optString("subjectName");
                // Only the audited count, auditNum, is filled; totalNeedCount is not set by this
                // reply.
                params.courseProcessInfo.finishedCount = datas.optString("auditNum");
                JSONArray logs = datas.optJSONArray("logs");
                if (logs != null) {
                    for (int i = 0; i < logs.length(); i++) {
                        JSONObject log = logs.optJSONObject(i);
                        SPTNoramlInfo param = new SPTNoramlInfo();
                        if (log != null) {
                            // The log id is read from "id" here, while SPTGetClinicalLogList reads
                            // "logId".
                            param.logId = log.optString("id");
                            param.diseaseName = log.optString("logName");
                            param.patientName = log.optString("patient");
                            param.courseName = log.optString("subjectName");
                            // studentName comes from "name" and roleName from "nowAudit"; both are
                            // kept as strings.
                            param.studentName = log.optString("name");
                            param.roleName = log.optString("nowAudit");
                            param.logStaus = log.optString("state");
                            param.auditTime = log.optString("lastTime");
                        }
                        // An entry is added for every array position, so a non-object element adds
                        // an SPTNoramlInfo with default fields.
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
