/*
 * Loads the live consultations for one date, grouped by range. getInstantList posts token, date
 * and dtId to "hpu/instant/list" through the inherited exec; parseContentBody walks a two-level
 * array, whose outer entries carry a "rangeNumber" and an "instants" array, into a list of
 * InstantsData in server order, and logs how many groups it built.
 */
package cn.obvolor.datacenter.hpucenter.instant;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.instant.data.InstantInfo;
import cn.obvolor.datacenter.hpucenter.instant.data.InstantsData;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时接诊-获取实时接诊列表
 *
 */
public class HPUGetInstantList extends MDSAbstractBusinessData<List<InstantsData>> {
	public void getInstantList(String token, String instantDate, String dtId) {
		JSONObject object = new JSONObject();
		try {
			object.put("token", token);
			object.put("instantDate", instantDate);
			object.put("dtId", dtId);
		} catch (JSONException e) {
		}
		String url = ConstConfig.getMedicalCenterUrl() + "hpu/instant/list";
		exec(url, object.toString());
	}

	@Override
	protected List<InstantsData> parseContentBody(JSONObject object) {
		List<InstantsData> instantsDataList = new ArrayList<InstantsData>();
		JSONArray data = object.optJSONArray("data");
		if (null != data) {
			for (int i = 0; i < data.length(); i++) {
				InstantsData instantsData = new InstantsData();
				// Every outer slot adds one InstantsData, even a slot that is not an object, which
				// then stays empty; this keeps list positions aligned with the array.
				JSONObject datai = data.optJSONObject(i);
				if (datai != null) {
					instantsData.rangeNumber = datai.optString("rangeNumber");
					JSONArray instants = datai.optJSONArray("instants");
					if (instants != null) {
						List<InstantInfo> instantInfoList = new ArrayList<InstantInfo>();
						for (int j = 0; j < instants.length(); j++) {
							JSONObject instantsj = instants.optJSONObject(j);
							if (instantsj != null) {
								InstantInfo instantInfo = new InstantInfo();
								instantInfo.id = instantsj.optString("id");
								instantInfo.requestName = instantsj.optString("requestName");
								instantInfo.requestHosp = instantsj.optString("requestHosp");
								instantInfo.requestDep = instantsj.optString("requestDep");
								instantInfo.responseName = instantsj.optString("responseName");
								instantInfo.patientName = instantsj.optString("patientName");
								// The complaint text is URL-decoded with the platform default
								// charset, so "a+b%2Cc" becomes "a b,c"; a missing "chief" decodes
								// to "".
								instantInfo.chief = URLDecoder.decode(instantsj.optString("chief"));
								instantInfo.state = instantsj.optString("state");

								instantInfoList.add(instantInfo);
							}
						}
						// Left unset when the group has no "instants" array; inner slots that are
						// not objects are dropped.
						instantsData.instants = instantInfoList;
					}
				}
				instantsDataList.add(instantsData);
			}
		}
		CustomLog.d("HPUGetInstantList", "instantsDataList size=" + instantsDataList.size());
		return instantsDataList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
