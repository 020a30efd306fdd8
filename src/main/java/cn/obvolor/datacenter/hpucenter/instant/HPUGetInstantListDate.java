/*
 * Asks which days of a month have live-consultation records. getInstantListDate posts token, dtId
 * and month to "hpu/instant/listdate" via the inherited exec, and parseContentBody copies the
 * "data" array into a list of strings in server order.
 */
package cn.obvolor.datacenter.hpucenter.instant;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时接诊-某月拥有实时接诊数据的日期列表
 *
 */
public class HPUGetInstantListDate extends MDSAbstractBusinessData<List<String>> {
	public void getInstantListDate(String token, String dtId, String month) {
		JSONObject object = new JSONObject();
		try {
			object.put("token", token);
			object.put("dtId", dtId);
			object.put("month", month);
		} catch (JSONException e) {
		}
		String url = ConstConfig.getMedicalCenterUrl() + "hpu/instant/listdate";
		exec(url, object.toString());
	}

	@Override
	protected List<String> parseContentBody(JSONObject object) {
		List<String> dataList = new ArrayList<String>();
		JSONArray data = object.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				// optString turns each element into its text form, so numbers in the array become
				// strings too; with no "data" array the list is empty.
				dataList.add(data.optString(i));
			}
		}
		return dataList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
