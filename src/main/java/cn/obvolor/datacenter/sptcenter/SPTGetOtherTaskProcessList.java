/*
 * Fetches a student's progress per log type from student/getOtherSchedual and turns the reply's
 * "data" array into a list of SPTTaskProcessInfo. getOtherProcessList sends baseId and token
 * through the inherited exec, and parseContentBody maps the reply.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTTaskProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetOtherTaskProcessList extends MDSAbstractBusinessData<List<SPTTaskProcessInfo>> {

	public void getOtherProcessList(String token,String baseId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("baseId", baseId);
			jsonObject.put("token", token);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getOtherSchedual", jsonObject.toString());
	}
	@Override
	protected List<SPTTaskProcessInfo> parseContentBody(JSONObject contentBody) {
		List<SPTTaskProcessInfo> taskProcessInfos =new ArrayList<SPTTaskProcessInfo>();
		if (contentBody!=null) {
			JSONArray dataArray = contentBody.optJSONArray("data");
			if (dataArray!=null) {
				// Each index adds one item, non-object entries left at defaults, so two entries
				// always give two items; no array gives an empty list.
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObject = dataArray.optJSONObject(i);
					SPTTaskProcessInfo taskProcessInfo = new SPTTaskProcessInfo();
					if (dataObject!=null) {
						// Key names differ from SPTGetOtherTaskLogList: taskName comes from
						// "logName" and taskType from "logType" rather than logTypeName and
						// logTypeId, and both counts stay as unparsed strings.
						taskProcessInfo.finishedCount = dataObject.optString("finishedLogs");
						taskProcessInfo.totalNeedCount = dataObject.optString("needLogs");
						taskProcessInfo.taskName = dataObject.optString("logName");
						taskProcessInfo.taskType = dataObject.optString("logType");
					}
					taskProcessInfos.add(taskProcessInfo);
				}
			}
		}
		return taskProcessInfos;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
