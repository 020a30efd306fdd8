/*
 * Logs in with a token. appJILogin posts it to user/app/login through the inherited exec.
 * parseContentBody copies the response's "data" object into an MDSAccountInfo, and getParser
 * supplies a MedicalParser.
 */
package cn.obvolor.datacenter.jhycenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JHYapplogin extends MDSAbstractBusinessData<MDSAccountInfo>{

	public void appJILogin(String token){
		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/login", body.toString());
	}
	

	
	@Override
	protected MDSAccountInfo parseContentBody(JSONObject contentBody) {
		MDSAccountInfo d = new MDSAccountInfo();	
		// optJSONObject returns null when "data" is missing or not an object, and then an
		// MDSAccountInfo with only its default field values is returned.
		JSONObject userInfo = contentBody.optJSONObject("data");
		if(userInfo != null){
			d.token = userInfo.optString("token");
			d.id = userInfo.optString("id");
			d.nube = userInfo.optString("nube");
			// Unlike the userinfo lookup, the login reply's "name" is copied as well.
			d.name = userInfo.optString("name");
			d.nickName = userInfo.optString("nickName");
			d.mobile = userInfo.optString("mobile");
			d.mail = userInfo.optString("mail");
			// userType and day default to 0 when the key is absent or not numeric.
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
