/*
 * Submits a triage request for one expected organisation, department, date and range and returns
 * the server-assigned id. create posts a flat JSON body to "hpu/triage/create" via the inherited
 * exec; parseContentBody reads "id" from the "data" object.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUCreateTriage extends MDSAbstractBusinessData<String> {
	String TAG = HPUCreateTriage.class.getName();

	public void create(String token, String dtId, String expectUnionOrgId,
			String expectDeptId, String expectDate, String expectRange, String name,
			String phone, int sendMsgFlg, String comment, String id) {
		JSONObject object = new JSONObject();
		try {
			object.put("token", token);
			object.put("dtId", dtId);
			object.put("expectUnionOrgId", expectUnionOrgId);
			object.put("expectDeptId", expectDeptId);
			object.put("expectDate", expectDate);
			object.put("expectRange", expectRange);
			object.put("name", name);
			object.put("phone", phone);
			// sendMsgFlg is an int here, so it is sent as a JSON number.
			object.put("sendMsgFlg", sendMsgFlg);
			// The comment is URL-encoded before sending, e.g. "head ache" becomes "head+ache", so
			// it must not be null.
			object.put("comment", URLEncoder.encode(comment));
			object.put("id", id);
		} catch (JSONException e) {
			CustomLog.e(TAG,e.getMessage());
		}
		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/triage/create";
		exec(url, object.toString());
	}

	@Override
	protected String parseContentBody(JSONObject object) {
		if (object != null){
			JSONObject dataObj = object.optJSONObject("data");
			if (dataObj != null){
				return dataObj.optString("id");
			}
		}
		// An empty string, not null, signals that no object or no "data" block was given.
		return "";
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
