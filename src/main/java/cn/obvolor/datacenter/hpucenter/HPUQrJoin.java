/*
 * Sends a join request for the given id to the union/qrjoin path and returns the whole parsed
 * reply object, code and msg included, as the result.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUQrJoin extends MDSAbstractBusinessData<JSONObject> {
	/**
	 * Only used to tag the log line written when building the request body fails.
	 */
	String TAG = HPUQrJoin.class.getName();
	public void join(String token,String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
		}
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/union/qrjoin",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject body) {
		// No field is extracted here; the caller reads whatever it needs from the reply itself.
		return body;
	}
}
