/*
 * Fetches audited logs of one type for a teacher and maps the reply into one SPTNoramlLogListInfo:
 * a summary in taskProcessInfo plus one SPTNoramlInfo per log. getOtherTakAuditLogList sends
 * token, baseId, nube and logTypeId to teacher/getAuditedLogsOfOther through the inherited exec,
 * and parseContentBody is the override that fills the result.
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
public class SPTGetOtherTaskAuditLogList extends MDSAbstractBusinessData<SPTNoramlLogListInfo> {

	public void getOtherTakAuditLogList(String token,String baseId,String logTypeId,String nube){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
			jsonObject.put("nube", nube);
			jsonObject.put("logTypeId", logTypeId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"teacher/getAuditedLogsOfOther", jsonObject.toString());
	}
	@Override
	protected SPTNoramlLogListInfo parseContentBody(JSONObject contentBody) {
		SPTNoramlLogListInfo logListInfo = new SPTNoramlLogListInfo();
		if (contentBody!=null) {
			JSONObject dataObject = contentBody.optJSONObject("data");
			if (dataObject!=null) {
				// The summary reuses taskProcessInfo: "auditNum" goes into finishedCount as an
				// unparsed string, and totalNeedCount is not set, unlike in
				// SPTGetOtherTaskLogList.
				logListInfo.taskProcessInfo.taskType = dataObject.optString("logTypeId");
				logListInfo.taskProcessInfo.taskName = dataObject.optString("logTypeName");
				logListInfo.taskProcessInfo.finishedCount = dataObject.optString("auditNum");
				JSONArray logsArray = dataObject.optJSONArray("logs");
				if (logsArray!=null) {
					for (int i = 0; i < logsArray.length(); i++) {
						// Each entry, even a non-object one, adds one SPTNoramlInfo; here the id
						// comes from "id", whereas the student log list reads "logId", and the
						// student's name fills studentName.
						JSONObject logArray = logsArray.optJSONObject(i);
						SPTNoramlInfo noramlInfo = new SPTNoramlInfo();
						if (logArray!=null) {
							noramlInfo.logId = logArray.optString("id");
							noramlInfo.diseaseName = logArray.optString("logName");
							noramlInfo.studentName = logArray.optString("name");
							noramlInfo.roleName = logArray.optString("nowAudit");
							noramlInfo.auditTime = logArray.optString("lastTime");
							noramlInfo.logStaus = logArray.optString("state");
						}
						logListInfo.noramlInfos.add(noramlInfo);
					}
				}
			}
			
		}
		// Without a body or "data" object the result is an empty SPTNoramlLogListInfo, never null.
		return logListInfo;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
