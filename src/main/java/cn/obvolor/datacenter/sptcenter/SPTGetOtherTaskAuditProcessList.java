/*
 * Fetches per-type audit counts for a teacher from teacher/getOtherAuditNum and turns the reply's
 * "data" array into a list of SPTTaskAuditProcessInfo. getOtherAuditProcessList builds the token
 * and baseId body and hands it to the inherited exec, and parseContentBody maps the reply.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTTaskAuditProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetOtherTaskAuditProcessList extends MDSAbstractBusinessData<List<SPTTaskAuditProcessInfo>> {

	public void getOtherAuditProcessList(String token,String baseId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"teacher/getOtherAuditNum", jsonObject.toString());
	}
	@Override
	protected List<SPTTaskAuditProcessInfo> parseContentBody(JSONObject contentBody) {
		List<SPTTaskAuditProcessInfo> taskAuditProcessInfos =new ArrayList<SPTTaskAuditProcessInfo>();
		if (contentBody!=null) {
			JSONArray dataArray = contentBody.optJSONArray("data");
			if (dataArray!=null) {
				// One item is added per array index, with non-object entries left at defaults, so
				// the list size equals the array length; an absent array gives an empty list.
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObject = dataArray.optJSONObject(i);
					SPTTaskAuditProcessInfo auditProcessInfo = new SPTTaskAuditProcessInfo();
					if (dataObject!=null) {
						auditProcessInfo.taskType = dataObject.optString("logTypeId");
						auditProcessInfo.taskName = dataObject.optString("logTypeName");
						// The "finishedAudit" value is stored in totalCount as a string, not
						// parsed, so a missing key leaves "" rather than zero.
						auditProcessInfo.totalCount = dataObject.optString("finishedAudit");
					}
					taskAuditProcessInfos.add(auditProcessInfo);
				}
			}
		}
		return taskAuditProcessInfos;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
