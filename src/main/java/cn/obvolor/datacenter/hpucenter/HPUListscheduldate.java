/*
 * Requests the schedule dates for one month and returns the reply's data array unchanged.
 * getListscheduldate posts token, dtId and month, taking dtId from the disId argument and month
 * from dateTime.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUListscheduldate extends MDSAbstractBusinessData<JSONArray>{

	public void getListscheduldate(String token,String dateTime,String disId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("dtId", disId);
			jsonObj.put("month", dateTime);
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/csl/listscheduldate",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}

	@Override
	protected JSONArray parseContentBody(JSONObject body) {
		// optJSONArray returns null when data is missing or is not an array, so callers must
		// handle a null result.
		JSONArray array = body.optJSONArray("data");
		return array;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
