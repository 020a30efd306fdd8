/*
 * Fetches the current account's profile. getuserInfo wraps the token in a JSON body and passes it,
 * with the user/userinfo URL, to the inherited exec. The parseContentBody override turns the
 * response's "data" object into an MDSAccountInfo, and getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.jhycenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JHYappGetUserinfo extends MDSAbstractBusinessData<MDSAccountInfo>{
	public void getuserInfo(String token){
		JSONObject body = new JSONObject();
		try {
			// put throws the checked JSONException, which is swallowed here, so a failed put just
			// leaves the key out of the body.
			body.put("token", token);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/userinfo", body.toString());
	}
	@Override
	protected MDSAccountInfo parseContentBody(JSONObject contentBody) {
		MDSAccountInfo d = new MDSAccountInfo();	
		JSONObject userInfo = contentBody.optJSONObject("data");
		// Without a "data" object, every field keeps its default. Absent keys give "" from
		// optString and 0 from optInt and optLong.
		if(userInfo != null){
			d.token = userInfo.optString("token");
			d.id = userInfo.optString("id");
			d.nube = userInfo.optString("nube");
			d.nickName = userInfo.optString("nickName");
			d.mobile = userInfo.optString("mobile");
			d.mail = userInfo.optString("mail");
			d.userType = userInfo.optInt("userType");
			d.headUrl = userInfo.optString("headUrl");
			d.expiryDate= userInfo.optString("expiryDate");
			d.serviceTime= userInfo.optString("serviceTime");
			d.day=userInfo.optLong("day");
			d.phone = userInfo.optString("phone");
			d.qrCodeUrl = userInfo.optString("qrCodeUrl");
			d.payIntroUrl = userInfo.optString("payIntroUrl");
		}
		return d;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
