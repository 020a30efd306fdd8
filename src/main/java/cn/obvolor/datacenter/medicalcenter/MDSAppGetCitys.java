/*
 * Requests the cities of one province by posting token and provinceId to user/hosp/listcitys. Each
 * entry of the reply's data array becomes an MDSCityInfo with its id and name.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSCityInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetCitys extends MDSAbstractBusinessData<List<MDSCityInfo>>{
	/**
	 * This field is separate from the base class's private tag, and it is fixed to MDSAppGetCitys
	 * even in subclasses.
	 */
	private String tag = MDSAppGetCitys.class.getName(); 
	
	/**
	 * 查询省下城市列表
	 * @param token
	 */
	public int appGetCitys(String token, String provinceID){
		
		CustomLog.d(tag, "MDSAppGetCitys provinceID = " + provinceID);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("provinceId", provinceID);
		} catch (Exception e) {
			// -3 means the request could not be built; exec's own -1 means a POST is already held.
			return -3;
		}
		String requestUrl = ConstConfig.getMedicalCenterUrl() + "user/hosp/listcitys";
		return exec(requestUrl , requestJson.toString());
	}

	@Override
	protected List<MDSCityInfo> parseContentBody(
			JSONObject jo) throws InvalidateResponseException {
		try {
			// A null body is rejected, which the asynchronous path reports as -131074.
			if(jo == null){
				CustomLog.e(tag, "MDSGetCitysinfo jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			List<MDSCityInfo> cityList = new ArrayList<MDSCityInfo>();
			JSONArray datas = jo.optJSONArray("data");
			// A missing data array gives an empty list, not an error.
			if(datas != null){
				for(int i=0;i<datas.length();i++){
					// Each element must be an object with id and name. One bad element fails the
					// whole list through the JSONException handler below rather than being
					// skipped.
					JSONObject data = datas.getJSONObject(i);
					MDSCityInfo item = new MDSCityInfo();
					item.cityId = data.getString("id");
					item.cityName= data.getString("name");
					cityList.add(item);
		        }
			}
			return cityList;
		} catch (JSONException e1) {
			CustomLog.e(tag, " MDSGetCitysInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}
	
	@Override
	protected Parser getParser(){
		return new MedicalParser();
	}
}
