/*
 * Requests a teacher's pending audit tasks for a base and turns the data array into SPTNoramlInfo
 * entries. getWaitingAuditLogList sends token and baseId to teacher/getMyTasks through the
 * inherited exec. parseContentBody maps each task, and getParser supplies a new MedicalParser.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTNoramlInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取待审核列表
 */
public class SPTGetWaittingAuditLogList extends MDSAbstractBusinessData<List<SPTNoramlInfo>> {

    public void getWaitingAuditLogList(String token, String baseId) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token", token);
            requestBody.put("baseId", baseId);
        } catch (Exception e) {
        }

        String content = ConstConfig.getSptCenterUrl() + "teacher/getMyTasks";
        exec(content, requestBody.toString());
    }

    @Override
    protected List<SPTNoramlInfo> parseContentBody(JSONObject contentBody) {

        List<SPTNoramlInfo> normalInfoList = new ArrayList<SPTNoramlInfo>();

        // No body or no data array gives an empty list rather than null.
        if (contentBody != null) {
            JSONArray jsonArray = contentBody.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    SPTNoramlInfo normalInfo = new SPTNoramlInfo();
                    // Server keys are renamed on the way in: auditState becomes isChecked, logName
                    // becomes diseaseName, taskTime becomes auditTime, logTypeId becomes taskType
                    // and rotateSubject becomes departName, all kept as strings. A non-object
                    // element still adds an entry with defaults, so three array elements always
                    // give three list items.
                    if (jsonObject != null) {
                        normalInfo.isChecked = jsonObject.optString("auditState");
                        normalInfo.nowAudit = jsonObject.optString("nowAudit");
                        normalInfo.patientName = jsonObject.optString("patient");
                        normalInfo.diseaseName = jsonObject.optString("logName");
                        normalInfo.studentName = jsonObject.optString("student");
                        normalInfo.auditTime = jsonObject.optString("taskTime");
                        normalInfo.logId = jsonObject.optString("logId");
                        normalInfo.taskType = jsonObject.optString("logTypeId");
                        normalInfo.departName = jsonObject.optString("rotateSubject");
                    }
                    normalInfoList.add(normalInfo);
                }
            }
        }
        return normalInfoList;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
