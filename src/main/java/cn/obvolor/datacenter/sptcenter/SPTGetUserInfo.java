/*
 * Looks up a user by nube and parses the reply into an SPTUserInfo with a num, a trainDate and a
 * list of bases. getUserInfo sends token and nube to other/getStudentInfo through the inherited
 * exec, and parseContentBody reads the data object and its bases array.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTBaseInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据NUBE号获取老师,学生信息
 * 
 */
public class SPTGetUserInfo extends MDSAbstractBusinessData<SPTUserInfo> {

	public void getUserInfo(String token, String nube) {

		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("token", token);
			requestBody.put("nube", nube);
		} catch (Exception e) {
		}

		String content = ConstConfig.getSptCenterUrl() + "other/getStudentInfo";
		exec(content, requestBody.toString());
	}

	@Override
	protected SPTUserInfo parseContentBody(JSONObject contentBody) {

		SPTUserInfo userInfo = new SPTUserInfo();

		// A null body or missing data object returns an SPTUserInfo with its constructed defaults,
		// not null.
		if (contentBody != null) {
			JSONObject dataJsonObject = contentBody.optJSONObject("data");
			if (dataJsonObject != null) {
				userInfo.num = dataJsonObject.optString("num");
				userInfo.trainDate = dataJsonObject.optString("trainDate");
				JSONArray basesJsonArray = dataJsonObject.optJSONArray("bases");
				if(null != basesJsonArray){
					for(int i=0; i < basesJsonArray.length(); i++){
						JSONObject basesJsonObject = basesJsonArray.optJSONObject(i);
						// Each bases element yields one SPTBaseInfo with baseName and baseId, even
						// a non-object element, so baseInfos matches the array length.
						SPTBaseInfo baseInfo = new SPTBaseInfo();
						if(null != basesJsonObject){	
							baseInfo.baseName = basesJsonObject.optString("baseName");
							baseInfo.baseId = basesJsonObject.optString("baseId");
						}
						userInfo.baseInfos.add(baseInfo);
					}
				}
			}
		}
		return userInfo;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
