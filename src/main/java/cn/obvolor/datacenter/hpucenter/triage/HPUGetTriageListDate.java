/*
 * Asks hpu/triage/listscheduldate for the scheduled dates of one department in a given month. It
 * returns them as strings in the order the response lists them. getTriageListDate puts token, dtId
 * and month into the request, and parseContentBody copies each element of the data array.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetTriageListDate extends MDSAbstractBusinessData<List<String>> {

	public void getTriageListDate(String token, String deptId, String date) {

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("dtId", deptId);
			// The date parameter is sent under the key month. A JSONException from these puts is
			// dropped without logging.
			requestJson.put("month", date);
		} catch (JSONException e) {
		}

		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/triage/listscheduldate";
		exec(url, requestJson.toString());
	}

	@Override
	protected List<String> parseContentBody(JSONObject result) {

		List<String> triageListDate = new ArrayList<String>();

		JSONArray dataArray = result.optJSONArray("data");
		if (dataArray == null) {
			return triageListDate;
		}
		for (int i = 0; i < dataArray.length(); i++) {
			// optString turns a non-string element into its text form, so a number 5 becomes "5".
			triageListDate.add(dataArray.optString(i));
		}
		return triageListDate;
	}

	@Override
	protected Parser getParser() {
		HpuParser parser = new HpuParser();
		return parser;
	}

}
