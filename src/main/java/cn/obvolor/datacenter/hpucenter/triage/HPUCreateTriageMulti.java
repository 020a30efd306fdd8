/*
 * Submits one triage request that names several expected departments and returns its id.
 * createMulti turns the TriageExpectInfo list into an "expect" array, adds patient and scheduling
 * fields, and posts the body to "hpu/triage/createmul" via the inherited exec; parseContentBody
 * reads "id" from "data" as in the single-department request.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.data.TriageExpectInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建分诊（多个科室）
 *
 */
public class HPUCreateTriageMulti extends MDSAbstractBusinessData<String> {
	
	public void createMulti(String token, List<TriageExpectInfo> multi,
			String dt, String name, String phone, String sendMsgFlg,String dtId,String comment,String id) {
		JSONObject object = new JSONObject();
		JSONArray ma = new JSONArray();
		try {
			object.put("token", token);
			// A null list still sends "expect" as an empty array; otherwise entries keep the
			// list's order.
			if (null != multi) {
				for (int i = 0; i < multi.size(); i++) {
					TriageExpectInfo info = multi.get(i);
					JSONObject jo = new JSONObject();
					jo.put("expectUnionOrgId", info.expectUnionOrgId);
					jo.put("expectDeptId", info.expectDeptId);
					// The single expectDoctorId field is sent under the plural key
					// "expectDoctorIds".
					jo.put("expectDoctorIds", info.expectDoctorId);
					ma.put(jo);
				}
			}
			object.put("expect", ma);
			object.put("expectTime", dt);
			object.put("name", name);
			object.put("phone", phone);
			// Unlike the single-department request, the flag is a String and goes out as a JSON
			// string.
			object.put("sendMsgFlg", sendMsgFlg);
			object.put("dtId", dtId);
			object.put("comment", URLEncoder.encode(comment));
			object.put("id", id);
		} catch (JSONException e) {
			CustomLog.e("HPUCreateTriageMulti", e.getMessage());
		}
		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/triage/createmul";
		

		exec(url, object.toString());
	}

	@Override
	protected String parseContentBody(JSONObject object) {
		if (object != null) {
			JSONObject dataObj = object.optJSONObject("data");
			if (dataObj != null) {
				return dataObj.optString("id");
			}
		}
		return "";
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
