/*
 * Unbinds a group's csl room. unbindGroupCsl posts token and groupId to group/unbindcsl through
 * the inherited exec, and the content body is returned unchanged. Being abstract, it needs a
 * subclass to be instantiated.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAPPUnbindGroupCsl extends MDSAbstractBusinessData<JSONObject>{
	public void unbindGroupCsl(String token,String groupId){
		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
			body.put("groupId", groupId);
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl() + "group/unbindcsl", body.toString());
	}

	@Override
	protected Parser getParser() {
	
		return new MedicalParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject contentBody) {
	
		return contentBody;
	}
}
