/*
 * Requests standard log entries grouped by subject for a base and log type, and parses them into
 * SPTStandarInfo objects that each hold SPTStandardLog children. getStandarList sends token,
 * baseId and logTypeId to student/getStandardLog through the inherited exec. parseContentBody
 * walks the outer data array and, for each subject, its inner logs array.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTStandarInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTStandardLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取病种
 */
public class SPTGetStandarList extends MDSAbstractBusinessData<List<SPTStandarInfo>> {

    public void getStandarList(String token, String baseId, String logTypeId){
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token",token);
            requestBody.put("baseId",baseId);
            requestBody.put("logTypeId",logTypeId);
        } catch (Exception e) {
        }

        String content = ConstConfig.getSptCenterUrl() + "student/getStandardLog";
        exec(content, requestBody.toString());
    }

    @Override
    protected List<SPTStandarInfo> parseContentBody(JSONObject contentBody) {
        List<SPTStandarInfo> sptStandarInfoList= new ArrayList<SPTStandarInfo>();
        // A null body or an absent data array gives an empty list rather than null.
        if(contentBody != null){
            JSONArray jsonArray = contentBody.optJSONArray("data");
            if (jsonArray != null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    SPTStandarInfo sptStandarInfo = new SPTStandarInfo();
                    // Non-object elements still contribute an SPTStandarInfo with default fields,
                    // keeping one entry per element.
                    if(jsonObject != null){
                        // The subject id is read from the all-lowercase key subjectid, unlike
                        // subjectName, and it must match the server's spelling exactly.
                        sptStandarInfo.subjectId = jsonObject.optString("subjectid");
                        sptStandarInfo.subjectName = jsonObject.optString("subjectName");
                        // Logs are appended to the standardLogs list that SPTStandarInfo itself
                        // provides, and a missing logs array leaves that list as constructed. For
                        // example, a subject whose logs hold two objects and one number gets three
                        // SPTStandardLog entries, and the third keeps its default fields.
                        JSONArray logsJsonArray = jsonObject.optJSONArray("logs");
                        if (logsJsonArray != null){
                            for(int j=0;j<logsJsonArray.length();j++){
                                JSONObject logJsonObject = logsJsonArray.optJSONObject(j);
                                SPTStandardLog sptStandardLog = new SPTStandardLog();
                                if(logJsonObject != null){
                                    sptStandardLog.logStandardId = logJsonObject.optString("logStandardId");
                                    sptStandardLog.logStandardName = logJsonObject.optString("logStandardName");
                                    sptStandardLog.hasTemp = logJsonObject.optString("hasTemp");
                                }
                                sptStandarInfo.standardLogs.add(sptStandardLog);
                            }
                        }

                    }
                    sptStandarInfoList.add(sptStandarInfo);
                }
            }
        }

        return sptStandarInfoList;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
