/*
 * Fetches the institution list. The token and id go as JSON to hpu/org/list via the inherited
 * exec, and each object in the reply's data array becomes an InstitutionInfo with id and name.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.InstitutionInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetInstitutions extends MDSAbstractBusinessData<List<InstitutionInfo>> {

    /**
     * 获取机构列表-接口
     * @param token
     * @param id
     */   
    public void getinstitution(String token,
            					String id) {

    	JSONObject jsonObj = new JSONObject();

        try {
           
        	jsonObj.put("token", token);
        	jsonObj.put("id", id);
            
        } catch (JSONException e) {
        }

        String postData = jsonObj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/org/list", postData);
    }



	@Override
	protected List<InstitutionInfo> parseContentBody(JSONObject object) {
		 // object is read without a null check, so it must be non-null; a missing or empty data
		 // array gives an empty list.
		 JSONArray dataObj = object.optJSONArray("data");
		 List<InstitutionInfo> institutionInfoList = new ArrayList<InstitutionInfo>();
		 if(dataObj != null && dataObj.length() > 0){
		 	for(int i = 0; i < dataObj.length(); i++){
		 		InstitutionInfo institutionInfo = new InstitutionInfo();
		 		JSONObject temp = dataObj.optJSONObject(i);
		 		// Non-object entries are skipped and the rest keep their order, so
		 		// [{"id":7,"name":"B"}, "x"] yields one InstitutionInfo with id "7". A missing
		 		// name becomes "".
		 		if (temp != null) {
		 			institutionInfo.id = temp.optString("id");
		 			institutionInfo.name = temp.optString("name");
		 			institutionInfoList.add(institutionInfo);
		 		}
		 	}
		 }
         return institutionInfoList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
