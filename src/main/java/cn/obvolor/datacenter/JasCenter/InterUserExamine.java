/*
 * Sends a review decision for a user: examine posts a token, the target nube, a state and a reason
 * as JSON to "user/examine" through exec. It returns -3 if building the body fails and exec's
 * result otherwise. The parsed body is always the empty string.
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
public class InterUserExamine extends MDSAbstractBusinessData<String>
{

	private String TAG = "InterUserExamine";

	public int examine(String token, String nube, String state, String reason) {
		CustomLog.d(TAG, "examine nube=" + nube
				+ " state=" + state + " reason=" + reason);
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("nube", nube);
			jo.put("state", state);
			jo.put("reason", reason);
		} catch (Exception e) {
			// -3 is returned before any network call whenever a put fails.
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/examine",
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
