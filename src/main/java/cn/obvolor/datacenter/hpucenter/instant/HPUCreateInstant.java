/*
 * Creates a live consultation on the server and reads back its id. createInstant builds one JSON
 * body, appends "hpu/instant/create" to the medical-center base URL and hands both to the
 * inherited exec; parseContentBody turns a JSON object's "data" block into a
 * CreateInstantResultInfo.
 */
package cn.obvolor.datacenter.hpucenter.instant;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.instant.data.CreateInstantResultInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时接诊-创建实时接诊
 *
 */
public class HPUCreateInstant extends
		MDSAbstractBusinessData<CreateInstantResultInfo> {
	public void createInstant(String token, String unionOrgId, String deptId,
			String doctorIds, String patientName, String patientPhone, String condition) {
		JSONObject object = new JSONObject();
		try {
			object.put("token", token);
			object.put("unionOrgId", unionOrgId);
			object.put("deptId", deptId);
			object.put("doctorIds", doctorIds);
			// Patient name, phone and condition are sent under the keys "name", "mobile" and
			// "comment", so these key strings, not the parameter names, are what the server sees.
			object.put("name", patientName);
			object.put("mobile", patientPhone);
			object.put("comment", condition);
		} catch (JSONException e) {
		}
		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/instant/create";
		exec(url, object.toString());
	}

	@Override
	protected CreateInstantResultInfo parseContentBody(JSONObject object) {
		JSONObject data = object.optJSONObject("data");
		CreateInstantResultInfo resultInfo = new CreateInstantResultInfo();
		// Without a "data" object an empty result is still returned, and a missing "id" reads as
		// "".
		if (data != null) {
			resultInfo.instantId = data.optString("id");
		}

		return resultInfo;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
