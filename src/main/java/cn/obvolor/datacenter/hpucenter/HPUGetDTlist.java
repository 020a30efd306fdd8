/*
 * Fetches the list of consultation experts by sending only the token as JSON to hpu/share/listdts.
 * Each entry of the reply's data array becomes a DTInfo with id and name.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.DTInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetDTlist extends MDSAbstractBusinessData<List<DTInfo>> {

	private String TAG = HPUGetDTlist.class.getName();
	
    /**
     * 获取会诊专家接口
     * @param token
     */   
    public void getdtlist(String token) {

    	JSONObject jsonObj = new JSONObject();

        try {
        	jsonObj.put("token", token);
        	
        } catch (JSONException e) {

        }

        String postData = jsonObj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/share/listdts", postData);
    }



	@Override
	protected List<DTInfo> parseContentBody(JSONObject object) {
		// The list is never null: a null object, a missing data array or an empty one all yield an
		// empty list.
		List<DTInfo> dTInfoList = new ArrayList<DTInfo>();	
		if(null != object)
		{
			JSONArray dataObj = object.optJSONArray("data");
			if(dataObj != null && dataObj.length() > 0){
				for(int i = 0; i < dataObj.length(); i++){
					DTInfo dTInfo = new DTInfo();
					JSONObject subObj = dataObj.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the result can be shorter
					// than data. A missing id or name becomes an empty string.
					if(subObj != null){
						dTInfo.id = subObj.optString("id");
						dTInfo.name = subObj.optString("name");
						dTInfoList.add(dTInfo);
					}
				}
			}
		}
		return dTInfoList;
	}
	
	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
