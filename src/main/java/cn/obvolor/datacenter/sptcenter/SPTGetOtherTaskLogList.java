/*
 * Fetches a student's logs of one type and subject from student/getOtherLog and maps the reply
 * into an SPTNoramlLogListInfo holding a progress summary and one SPTNoramlInfo per log.
 * getOtherTaskLogList puts token, baseId, logTypeId, nube and subjectId in the body and hands it
 * to the inherited exec, and parseContentBody is the override that builds the result.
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

@NBSInstrumented
public class SPTGetOtherTaskLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {

	public void getOtherTaskLogList(String token,String baseId,String logTypeId,String nube,String subjectId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
			jsonObject.put("logTypeId", logTypeId);
			jsonObject.put("nube", nube);
			jsonObject.put("subjectId", subjectId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getOtherLog", jsonObject.toString());
	}
	@Override
	protected SPTNoramlLogListInfo parseContentBody(JSONObject contentBody) {
		SPTNoramlLogListInfo logListInfo = new SPTNoramlLogListInfo();
		if (contentBody!=null) {
			JSONObject dataObject = contentBody.optJSONObject("data");
			if (dataObject!=null) {
				// The summary counts stay strings: "finishedLogs" goes to finishedCount and
				// "needLogs" to totalNeedCount, so a missing key leaves "" rather than 0.
				logListInfo.taskProcessInfo.taskType = dataObject.optString("logTypeId");
				logListInfo.taskProcessInfo.taskName = dataObject.optString("logTypeName");
				logListInfo.taskProcessInfo.finishedCount = dataObject.optString("finishedLogs");
				logListInfo.taskProcessInfo.totalNeedCount = dataObject.optString("needLogs");
				JSONArray logsArray = dataObject.optJSONArray("logs");
				if (logsArray!=null) {
					for (int i = 0; i < logsArray.length(); i++) {
						// Non-object entries still add a default SPTNoramlInfo; the id is read
						// from "logId", the subject name fills courseName, and studentName is not
						// set here.
						JSONObject logArray = logsArray.optJSONObject(i);
						SPTNoramlInfo noramlInfo = new SPTNoramlInfo();
						if (logArray!=null) {
							noramlInfo.logId = logArray.optString("logId");
							noramlInfo.diseaseName = logArray.optString("logName");
							noramlInfo.logStaus = logArray.optString("state");
							noramlInfo.courseName = logArray.optString("subjectName");
							noramlInfo.roleName = logArray.optString("nowAudit");
							noramlInfo.auditTime = logArray.optString("lastTime");
						}
						logListInfo.noramlInfos.add(noramlInfo);
					}
				}
			}
			
		}
		// A missing body or "data" object returns the empty SPTNoramlLogListInfo, not null.
		return logListInfo;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
