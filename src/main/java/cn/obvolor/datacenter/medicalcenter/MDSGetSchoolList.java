/*
 * Requests the school list from the medical-center service and turns the reply into a list of
 * MDSSchoolInfo objects. getSchoolList posts an empty JSON object to the user/all/school path
 * through exec. parseContentBody maps the reply's data array, and getParser supplies a
 * MedicalParser to read the reply.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSSchoolInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校列表
 */
@NBSInstrumented
public class MDSGetSchoolList extends MDSAbstractBusinessData<List<MDSSchoolInfo>> {

	/**
	 * 获取学校列表
	 */
	public void getSchoolList(){
		// No parameters are needed, so the request text is just "{}".
		JSONObject param = new JSONObject();
		exec(ConstConfig.getMedicalCenterUrl() + "user/all/school",param.toString());	
	}
	@Override
	protected List<MDSSchoolInfo> parseContentBody(JSONObject body) {
		List<MDSSchoolInfo> list = new ArrayList<MDSSchoolInfo>();
		if(body != null){
			// optJSONArray gives null when data is missing or is not an array, so an empty list is
			// returned; the method never returns null.
			JSONArray dataArray = body.optJSONArray("data");
			if(dataArray != null){
				for(int i = 0; i< dataArray.length(); i++){
					JSONObject data=dataArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so data [{...}, 5, {...}]
					// yields two schools; keys that are missing read as empty strings.
					if(data != null){
						MDSSchoolInfo schoolInfo = new MDSSchoolInfo();
						schoolInfo.id = data.optString("id"); 
						schoolInfo.name = data.optString("name");
						schoolInfo.district = data.optString("district"); 
						list.add(schoolInfo);
					}
			}
			}
		}
		return list;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
