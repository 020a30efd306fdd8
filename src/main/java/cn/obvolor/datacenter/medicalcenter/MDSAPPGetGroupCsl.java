/*
 * Reads a group's csl room settings. getGroupCsl posts token and groupId to group/cslinfo through
 * the inherited exec, and parseContentBody fills an MDSGroupCslInfo from the response. The class
 * is abstract, so it is used through a subclass.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSGroupCslInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAPPGetGroupCsl extends MDSAbstractBusinessData<MDSGroupCslInfo>{
	public void getGroupCsl(String token,String groupId){
		JSONObject body = new JSONObject();

		try {
			body.put("token", token);
			body.put("groupId", groupId);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "group/cslinfo", body.toString());
	}
	
	@Override
	protected MDSGroupCslInfo parseContentBody(JSONObject contentBody) {
		MDSGroupCslInfo d = new MDSGroupCslInfo();
		if(contentBody != null){
			JSONObject cslObj = contentBody.optJSONObject("data");
			// A missing body or "data" object yields the MDSGroupCslInfo as constructed. A present
			// object gives "" for any absent key.
			if(cslObj != null){
			  d.cslRoomNo = cslObj.optString("cslRoomNo");
			  d.cslSubject = cslObj.optString("cslSubject");
			  d.cslPassword = cslObj.optString("cslPassword");
			}
		}
		return d;
	}
	
	@Override
	protected Parser getParser() {
	
		return new MedicalParser();
	}

}
