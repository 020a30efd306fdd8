/*
 * Fetches the departments for an organisation id. The token and id go as JSON to
 * hpu/schedul/listdepts via the inherited exec, and each object in the reply's data array becomes
 * a DepartmentInfo with id and name.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.DepartmentInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetDepartments extends MDSAbstractBusinessData<List<DepartmentInfo>> {

    /**
     * 由机构Id获取科室列表
     * @param token
     * @param id
     */   
    public void getdepartments(String token,
            					String id) {

    	JSONObject jsonObj = new JSONObject();

        try {
           
        	jsonObj.put("token", token);
        	jsonObj.put("id", id);
            
        } catch (JSONException e) {
        }

        String postData = jsonObj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/schedul/listdepts", postData);
    }



	@Override
	protected List<DepartmentInfo> parseContentBody(JSONObject object) {

		// object is read without a null check, so it must be non-null; a missing or empty data
		// array gives an empty list.
		JSONArray dataObj = object.optJSONArray("data");
		List<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();
		if(dataObj != null && dataObj.length() > 0){
			for(int i = 0; i < dataObj.length(); i++){
				DepartmentInfo departmentInfo = new DepartmentInfo();
				JSONObject temp = dataObj.optJSONObject(i);
				// Non-object entries are skipped and the rest keep their order. For example, data
				// [{"id":1,"name":"A"}, 5] yields one DepartmentInfo with id "1".
				if (temp != null) {
					departmentInfo.id = temp.optString("id");
					departmentInfo.name = temp.optString("name");
					departmentInfoList.add(departmentInfo);
				}
			}
		}
        return departmentInfoList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
