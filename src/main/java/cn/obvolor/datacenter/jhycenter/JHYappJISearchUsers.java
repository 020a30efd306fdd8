/*
 * Searches users by a search type and a list of terms, either through the inherited exec or
 * synchronously through execSync, which returns the parsed list. Both entry points build the same
 * body for the user/app/search URL: token, searchType, and the terms as a JSON array.
 * parseContentBody maps each object in the response's "data" array to an MDSDetailInfo.
 */
package cn.obvolor.datacenter.jhycenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.medicalcenter.data.MDSDetailInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JHYappJISearchUsers extends MDSAbstractBusinessData<List<MDSDetailInfo>>{
	public void appJISearchUsers(String token, int searchType, String[] content) {
		JSONObject body = new JSONObject();
		JSONArray array = new JSONArray();
		// The guard only skips the loop, so an empty content array still puts an empty "content"
		// array into the body.
		if(content.length > 0){
			for(int i = 0; i < content.length; i++){
				array.put(content[i]);
			}
		}
		try {
			body.put("token", token);
			body.put("searchType", searchType);
			body.put("content", array);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/search", body.toString());
	}
	
	//同步查询用户信息
	public List<MDSDetailInfo> appSearchUsersSync(String token, int searchType, String[] content) {
		CustomLog.d("JHYappJISearchUsers:", "MDSJHYsearchusers " +
				"searchType = " + searchType + "content ="+ content);
		JSONArray array = new JSONArray();
		for(int i = 0; i < content.length; i++){
			array.put(content[i]);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
			body.put("searchType", searchType);
			body.put("content", array);
		} catch (JSONException e) {
		}
	  // This variant hands back whatever execSync yields, typed as the parsed list, instead of
	  // returning nothing like appJISearchUsers.
	  return execSync(ConstConfig.getMedicalCenterUrl() + "user/app/search", body.toString());
	}
	
	@Override
	protected List<MDSDetailInfo> parseContentBody(JSONObject contentBody) {
		List<MDSDetailInfo> detailInfoList = new ArrayList<MDSDetailInfo>();
		if (contentBody != null) {
			JSONArray array = contentBody.optJSONArray("data");
			if (array != null) {
			for ( int i = 0;i<array.length();i++){
				
				JSONObject detailObj;
				try {
					if (array.length() > 0) {
						// getJSONObject throws when element i is not an object. The catch prints
						// the trace and the loop moves on, so with data [obj, "x", obj] the list
						// holds two entries.
						detailObj = array.getJSONObject(i);
						MDSDetailInfo detailInfo = new MDSDetailInfo();
						// The response's "id" goes into uid and "nube" into nubeNumber. Missing
						// keys become "" or, for userType, 0.
						detailInfo.uid =detailObj.optString("id");
						detailInfo.nickName = detailObj.optString("nickName");
						 detailInfo.userType=detailObj.optInt("userType");
						 detailInfo.nubeNumber=detailObj.optString("nube");
						 detailInfo.mail=detailObj.optString("mail");
						 detailInfo.mobile=detailObj.optString("mobile");
						 detailInfo.expiryDate=detailObj.optString("expiryDate");
						 detailInfo.headUrl=detailObj.optString("headUrl");
						detailInfoList.add(detailInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			}
		}
		return detailInfoList;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
