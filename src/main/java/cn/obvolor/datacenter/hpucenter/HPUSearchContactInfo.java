/*
 * Looks up a contact by nube and maps the reply's data object onto a ContactInfo. search posts
 * token and nube to the share/contactinfo path. parseContentBody copies eleven fields from data
 * when it is present, ten as strings and workUnitType as an int.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.ContactInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUSearchContactInfo extends MDSAbstractBusinessData<ContactInfo> {
	public void search(String token,String nube) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("nube", nube);
		} catch (JSONException e) {
		}


		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/share/contactinfo",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}
	@Override
	protected ContactInfo parseContentBody(JSONObject body) {
		JSONObject result = body.optJSONObject("data");
		
		ContactInfo contacInfo = new ContactInfo();
		// Without a data object, the ContactInfo is returned with its fields untouched. Inside
		// data, optString turns any missing key into an empty string.
		if(result != null){
			contacInfo.uid = result.optString("uid");
			contacInfo.nube = result.optString("nube");
			contacInfo.nickName = result.optString("nickName");
			contacInfo.mobile = result.optString("mobile");
			contacInfo.mail = result.optString("mail");
			contacInfo.workUnit = result.optString("workUnit");
			// optInt gives 0 when workUnitType is missing or not a number, so a real 0 cannot be
			// told apart from an absent value.
			contacInfo.workUnitType = result.optInt("workUnitType");
			contacInfo.department = result.optString("department");
			contacInfo.officeTel = result.optString("officeTel");
			contacInfo.professional = result.optString("professional");
			contacInfo.headThumUrl = result.optString("headThumUrl");
			
		}
		return contacInfo;
	}
	@Override
	protected Parser getParser() {
		return new HpuParser();
	}
	

}
