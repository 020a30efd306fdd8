/*
 * Sends a stop request for the given id by posting token and id to the csl/stop path, and returns
 * the whole reply object as its result.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUStopCsl extends MDSAbstractBusinessData<JSONObject> {
	private String TAG = HPUStopCsl.class.getName();
	public void stop(String token,String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);

		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/csl/stop",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject body) {
		// The reply is passed through whole, including its code and msg fields.
		return body;
	}

}
