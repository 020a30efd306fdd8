/*
 * Requests a member-center URL. getMCurl posts token and nube to appJIGetMCUrl through the
 * inherited exec, and parseContentBody reads the reply into a JHYVipInfo.
 */
package cn.obvolor.datacenter.jhycenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.jhycenter.data.JHYVipInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JHYappJIGetMCUrl extends MDSAbstractBusinessData<JHYVipInfo>{
	public void getMCurl(String token,String nube){
		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
			body.put("nube", nube);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "appJIGetMCUrl", body.toString());
	}
	@Override
	protected JHYVipInfo parseContentBody(JSONObject contentBody) {
		JHYVipInfo j = new JHYVipInfo();
		if(contentBody != null){
			// memberCenterUrl is read from the top level of the content body rather than from a
			// "data" object. A missing key gives "", and a null body returns the JHYVipInfo as
			// constructed.
			j.memberCenterUrl = contentBody.optString("memberCenterUrl");
		}
		return j;
		}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
