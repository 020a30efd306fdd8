/*
 * Asks the Jec server to add a personal contact: addContact puts the token and contactNubes into a
 * JSON body and passes it with the personal/addcontact URL to the inherited exec, whose int code
 * it returns.
 */
package cn.obvolor.datacenter.JecCenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

public class AddPersonalContact extends MDSAbstractBusinessData<String>{

	private static final String TAG = "AddPersonalContact";

	public int addContact(String token, String contactNubes){
		CustomLog.i(TAG, "addContact" + " contactNubes=" + contactNubes);
		// A null or empty token returns -5 before any request is made; any exception while
		// building or sending the body returns -3 instead.
		if(token == null || token.equals("")){
			CustomLog.e(TAG, "token为空");
			return -5;
		}
		try{
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			jo.put("contactNubes", contactNubes);	
			return exec(ConstConfig.getJecUrl() + "personal/addcontact", jo.toString());
		}catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
			return -3;
		}
	}
	
	@Override
	protected String parseContentBody(JSONObject jo) {
		String result = "";
		JSONObject data = jo.optJSONObject("data");
		return result;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
