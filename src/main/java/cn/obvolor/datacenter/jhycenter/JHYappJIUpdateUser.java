/*
 * Updates the user's nickname and avatar URL. appJIUpdateUser posts token, nickName and headUrl to
 * user/app/update through the inherited exec, and the content body is passed on unchanged.
 */
package cn.obvolor.datacenter.jhycenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JHYappJIUpdateUser extends MDSAbstractBusinessData<JSONObject>{
	public void appJIUpdateUser(String token,String nickName,String headUrl){
		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
			// With org.json, putting a null value removes the key, so a null nickName or headUrl
			// is absent from the body.
			body.put("nickName", nickName);
			body.put("headUrl", headUrl);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/update", body.toString());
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
