/*
 * Sends an invitation for a mobile number by posting it with a token as JSON to "user/invite"
 * through exec. It returns -3 when the body cannot be built and exec's result otherwise. The
 * response body is reduced to an empty string, so callers get nothing beyond the int result.
 */
package cn.obvolor.datacenter.JasCenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class InterUserInvite extends MDSAbstractBusinessData<String>
{

	private String TAG = "InterUserInvite";

	public int invite(String token, String mobile) {
		CustomLog.d(TAG, "invite mobile=" + mobile);
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("mobile", mobile);
		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/invite",
				NBSJSONObjectInstrumentation.toString(jo));
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
	
	@Override
	protected String parseContentBody(JSONObject json) throws InvalidateResponseException {
		String result = "";
		
		return result;
	}

}
