/*
 * Fetches a student's case logs for one subject, together with finished and required counts, and
 * turns the reply into an SPTNoramlLogListInfo. getDiseaseLogList posts the parameters to
 * student/getLogsNumOfDisease through the inherited exec. getParser supplies a MedicalParser, and
 * the parseContentBody override fills the course progress fields and appends one SPTNoramlInfo per
 * log entry.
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
 * 获取病例日志列表
 */
@NBSInstrumented
public class SPTGetDiseaseLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {
    /**
     * The token comes first and baseid second, the opposite of SPTGetDiseaseAuditLogList, so check
     * the argument order when calling. nub goes out under "nube".
     */
    public void getDiseaseLogList(String token, String baseid, String subjectId, String nub) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("baseId", baseid);
            params.put("subjectId", subjectId);
            params.put("nube", nub);
        } catch (Exception e) {
        }
        exec(ConstConfig.getSptCenterUrl() + "student/getLogsNumOfDisease", params.toString());
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

    @Override
    protected SPTNoramlLogListInfo parseContentBody(JSONObject contentBodyJson) {
        SPTNoramlLogListInfo diseaseInfo = new SPTNoramlLogListInfo();
        if(contentBodyJson!=null){
            JSONObject dataObj = contentBodyJson.optJSONObject("data");
            if(dataObj!=null){
                diseaseInfo.courseProcessInfo.courseid = dataObj.optString("subjectId");
                diseaseInfo.courseProcessInfo.courseName = dataObj.optString("subjectName");
                // Both counts stay as strings, exactly as optString renders them. For example,
                // finishedLogs 3 and needLogs 10 become "3" and "10", and no arithmetic or check
                // that one is at most the other is done here.
                diseaseInfo.courseProcessInfo.finishedCount = dataObj.optString("finishedLogs");
                diseaseInfo.courseProcessInfo.totalNeedCount = dataObj.optString("needLogs");
                JSONArray noramlLogListArray = dataObj.optJSONArray("logs");
                if(noramlLogListArray != null){
                    for(int j = 0; j < noramlLogListArray.length(); j++){
                        JSONObject jsonObject = noramlLogListArray.optJSONObject(j);
                        SPTNoramlInfo noramlInfo = new SPTNoramlInfo();
                        // Null or non-object elements still append an empty SPTNoramlInfo, which
                        // keeps the list length equal to the array length. studentName is never
                        // set in this parser.
                        if(jsonObject!= null){
                            // Here the log id is read from "logId", whereas the audited-log list
                            // reads it from "id".
                            noramlInfo.logId = jsonObject.optString("logId");
                            noramlInfo.diseaseName = jsonObject.optString("logName");
                            noramlInfo.patientName = jsonObject.optString("patient");
                            noramlInfo.logStaus = jsonObject.optString("state");
                            noramlInfo.courseName = jsonObject.optString("subjectName");
                            noramlInfo.roleName = jsonObject.optString("nowAudit");
                            noramlInfo.auditTime = jsonObject.optString("lastTime");
                        }
                        diseaseInfo.noramlInfos.add(noramlInfo);
                    }
                }
            }
        }
        return diseaseInfo;
    }

}
