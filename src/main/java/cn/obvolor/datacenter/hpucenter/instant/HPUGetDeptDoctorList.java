/*
 * Fetches the doctors of one department. getDeptDoctorList posts the token and department id to
 * "hpu/instant/deptdoctorlist" under the medical-center base URL via the inherited exec, and
 * parseContentBody turns the "doctorList" array inside "data" into a DeptDoctorList; getParser
 * gives a new HpuParser on each call.
 */
package cn.obvolor.datacenter.hpucenter.instant;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.instant.data.DeptDoctorInfo;
import cn.obvolor.datacenter.hpucenter.instant.data.DeptDoctorList;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取科室医生列表
 *
 */
public class HPUGetDeptDoctorList extends
		MDSAbstractBusinessData<DeptDoctorList> {
	public void getDeptDoctorList(String token, String deptId) {
		JSONObject object = new JSONObject();
		try {
			object.put("token", token);
			object.put("deptId", deptId);
		} catch (JSONException e) {
		}
		String url = ConstConfig.getMedicalCenterUrl()
				+ "hpu/instant/deptdoctorlist";
		exec(url, object.toString());
	}

	@Override
	protected DeptDoctorList parseContentBody(JSONObject object) {
		JSONObject data = object.optJSONObject("data");
		DeptDoctorList doctorList = new DeptDoctorList();
		// deptDoctorInfoList is assigned only when both "data" and its "doctorList" array exist,
		// so otherwise it keeps its default, while an empty array yields an empty list.
		if (data != null) {
			JSONArray doctorListArray = data.optJSONArray("doctorList");
			if (doctorListArray != null) {
				List<DeptDoctorInfo> deptDoctorInfoList = new ArrayList<DeptDoctorInfo>();
				for (int i = 0; i < doctorListArray.length(); i++) {
					JSONObject doctorListArrayi = doctorListArray
							.optJSONObject(i);
					// Array slots that are not JSON objects are skipped, so the list can be
					// shorter than the array; missing fields become "".
					if (doctorListArrayi != null) {
						DeptDoctorInfo deptDoctorInfo = new DeptDoctorInfo();
						deptDoctorInfo.id = doctorListArrayi.optString("id");
						deptDoctorInfo.name = doctorListArrayi.optString("name");
						deptDoctorInfo.headThumUrl = doctorListArrayi.optString("headThumUrl");
						deptDoctorInfo.nube = doctorListArrayi.optString("nube");

						deptDoctorInfoList.add(deptDoctorInfo);
					}
				}
				doctorList.deptDoctorInfoList = deptDoctorInfoList;
			}
		}
		return doctorList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
