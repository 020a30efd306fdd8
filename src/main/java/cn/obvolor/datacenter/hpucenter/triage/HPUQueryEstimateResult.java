/*
 * Queries hpu/triage/queryadvicestatus for one triage and returns the integer found in the
 * response's data field. query sends the token and the triage id under the key id, and
 * parseContentBody reads data with optInt.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUQueryEstimateResult extends MDSAbstractBusinessData<Integer> {

	String TAG = HPUQueryEstimateResult.class.getName();

	public void query(String token, String triageId) {

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("id", triageId);
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
		}

		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/triage/queryadvicestatus";
		exec(url, requestJson.toString());
	}

	@Override
	protected Integer parseContentBody(JSONObject result) {
		// optInt gives 0 when data is missing or not numeric, so that case cannot be told apart
		// from a returned value of 0.
		return result.optInt("data");
	}

	@Override
	protected Parser getParser() {
		HpuParser parser = new HpuParser();
		return parser;
	}

}
