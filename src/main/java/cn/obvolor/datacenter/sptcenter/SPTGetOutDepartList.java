/*
 * Fetches out-department entries from student/getOutDepts grouped by subject and maps the reply
 * into a two-level list: one SPTOutDepartInfo per subject, each holding SPTRdepartInfo
 * departments. getOutDepartList hands the token and baseId body to the inherited exec, and
 * parseContentBody builds the list.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTOutDepartInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTRdepartInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetOutDepartList extends MDSAbstractBusinessData<List<SPTOutDepartInfo>> {

	public void getOutDepartList(String token,String baseId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getOutDepts", jsonObject.toString());
	}
	@Override
	protected List<SPTOutDepartInfo> parseContentBody(JSONObject contentBody) {
		List<SPTOutDepartInfo> sptOutDepartInfos =new ArrayList<SPTOutDepartInfo>();
		if (contentBody!=null) {
			JSONArray dataArray = contentBody.optJSONArray("data");
			if (dataArray!=null) {
				// Both loops keep one object per array index, so a non-object subject or
				// department still appears with default fields and the counts match the reply.
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObject = dataArray.optJSONObject(i);
					SPTOutDepartInfo outDepartInfo = new SPTOutDepartInfo();
					if (dataObject!=null) {
						outDepartInfo.subjectId = dataObject.optString("subjectId");
						outDepartInfo.subjectName = dataObject.optString("subjectName");
						// A subject whose "depts" is missing or not an array gets no departments
						// added.
						JSONArray deptsArray = dataObject.optJSONArray("depts");
						if (deptsArray!=null) {
							for (int j = 0; j < deptsArray.length(); j++) {
								JSONObject deptObject = deptsArray.optJSONObject(j);
								SPTRdepartInfo departInfo = new SPTRdepartInfo();
								if (deptObject!=null) {
									departInfo.deptId = deptObject.optString("deptId");
									departInfo.deptName = deptObject.optString("deptName");
								}
								outDepartInfo.departs.add(departInfo);
							}
						}
					}
					sptOutDepartInfos.add(outDepartInfo);
				}
			}
		}
		// A missing body or "data" array returns an empty list rather than null.
		return sptOutDepartInfos;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
