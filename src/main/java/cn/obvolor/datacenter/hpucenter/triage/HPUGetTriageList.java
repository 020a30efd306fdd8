/*
 * Fetches the triage schedule for one date and department from hpu/triage/listselftriages and
 * converts the response into a list of TriageListInfo groups. getList sends token, triageDate and
 * the department id through the inherited exec. parseContentBody walks the data array and creates
 * one group per element, holding that element's rangeNumber and a RequestInfo for each entry of
 * its triages array.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.data.RequestInfo;
import cn.obvolor.datacenter.hpucenter.data.TriageListInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetTriageList extends MDSAbstractBusinessData<List<TriageListInfo>> {

	String TAG = HPUGetTriageList.class.getName();

	public void getList(String token, String triageDate, String deptId) {

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("triageDate", triageDate);
			// The deptId argument is sent under the key dtId.
			requestJson.put("dtId", deptId);
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
		}

		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/triage/listselftriages";
		exec(url, requestJson.toString());
	}

	@Override
	protected List<TriageListInfo> parseContentBody(JSONObject result) {

		// When data is absent or not an array, the result is an empty list, never null.
		List<TriageListInfo> triageListInfos = new ArrayList<TriageListInfo>();

		JSONArray dataArray = result.optJSONArray("data");
		if (dataArray != null) {
			for (int i = 0; i < dataArray.length(); i++) {
				TriageListInfo triageListInfo = new TriageListInfo();
				JSONObject data = dataArray.optJSONObject(i);

				triageListInfo.rangeNumber = data.optString("rangeNumber");
				// A group whose triages key is missing is still added to the result, with no
				// request entries appended.
				JSONArray triagesArray = data.optJSONArray("triages");
				if (triagesArray != null) {
					for (int j = 0; j < triagesArray.length(); j++) {
						RequestInfo requestInfo = new RequestInfo();
						JSONObject triages = triagesArray.optJSONObject(j);
						// state is read with optInt, so a missing or non-numeric value becomes 0.
						// The other fields are strings and are empty when absent.
						requestInfo.state = triages.optInt("state");
						requestInfo.id = triages.optString("id");
						requestInfo.requestName = triages
								.optString("requestName");
						requestInfo.requestHosp = triages
								.optString("requestHosp");
						requestInfo.requestDep = triages.optString("requestDep");
						requestInfo.responseNames = triages
								.optString("responseNames");
						requestInfo.patientName = triages
								.optString("patientName");
						requestInfo.rangeNumber = triages
								.optString("rangeNumber");
						triageListInfo.requestInfos.add(requestInfo);
					}
				}
				triageListInfos.add(triageListInfo);
			}
		}

		return triageListInfos;
	}

	@Override
	protected Parser getParser() {
		HpuParser parser = new HpuParser();
		return parser;
	}

}
