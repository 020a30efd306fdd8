/*
 * Fetches the list of case logs that have been audited for one subject and turns the reply into an
 * SPTNoramlLogListInfo. getDiseaseAuditLogList builds the request parameters and passes them, with
 * the teacher/getAuditedLogsOfDisease URL, to the inherited exec. getParser supplies a
 * MedicalParser, and the parseContentBody override maps the reply's data object into a subject
 * summary plus one SPTNoramlInfo per log.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlLogListInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取病例审核列表
 */
@NBSInstrumented
public class SPTGetDiseaseAuditLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {
    /**
     * The parameters come as (baseid, token, ...), the reverse of
     * SPTGetDiseaseLogList.getDiseaseLogList, so callers must not swap the first two. nub is sent
     * under the key "nube".
     */
    public void getDiseaseAuditLogList(String baseid, String token, String subjectId, String nub) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("baseId", baseid);
            params.put("nube", nub);
            params.put("subjectId", subjectId);
        } catch (Exception e) {
        }
        exec(ConstConfig.getSptCenterUrl() + "teacher/getAuditedLogsOfDisease", params.toString());
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

    @Override
    protected SPTNoramlLogListInfo parseContentBody(JSONObject contentBodyJson) {
        SPTNoramlLogListInfo diseaseListInfo = new SPTNoramlLogListInfo();
        if(contentBodyJson != null){
            // If data is absent or not an object, the info comes back with only its defaults.
            // optString yields "" for any key that is absent.
            JSONObject dataObj = contentBodyJson.optJSONObject("data");
            if(dataObj!=null){
                diseaseListInfo.courseProcessInfo.courseid = dataObj.optString("subjectId");
                diseaseListInfo.courseProcessInfo.courseName = dataObj.optString("subjectName");
                // finishedCount is filled from auditNum here, and totalNeedCount is not set by
                // this method.
                diseaseListInfo.courseProcessInfo.finishedCount = dataObj.optString("auditNum");
                JSONArray logInfos = dataObj.optJSONArray("logs");
                if(logInfos != null){
                    for(int i = 0; i < logInfos.length(); i++){
                        JSONObject logInfo = logInfos.optJSONObject(i);
                        SPTNoramlInfo noramlInfo = new SPTNoramlInfo();
                        // A null or non-object element still adds an empty SPTNoramlInfo, so
                        // noramlInfos gets one entry per array slot. For example, logs [{...}, 5,
                        // {...}] gives three entries, and the middle one keeps its default fields.
                        if(logInfo!= null){
                            noramlInfo.logId = logInfo.optString("id");
                            noramlInfo.diseaseName = logInfo.optString("logName");
                            noramlInfo.logStaus = logInfo.optString("state");
                            noramlInfo.patientName = logInfo.optString("patient");
                            noramlInfo.courseName = logInfo.optString("subjectName");
                            noramlInfo.studentName = logInfo.optString("name");
                            noramlInfo.roleName = logInfo.optString("nowAudit");
                            noramlInfo.auditTime = logInfo.optString("lastTime");
                        }
                        diseaseListInfo.noramlInfos.add(noramlInfo);
                    }
                }
            }
        }
        return diseaseListInfo;
    }

}
