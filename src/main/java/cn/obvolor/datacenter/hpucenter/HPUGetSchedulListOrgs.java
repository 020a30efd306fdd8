/*
 * Fetches the list of institutions that have schedules and returns each as an InstitutionInfo with
 * name and id. getSchedulList posts token, id and moduleType to the schedul/listorgs endpoint via
 * the inherited exec. parseContentBody reads the reply's data array. getParser supplies an
 * HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.InstitutionInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUGetSchedulListOrgs extends
		MDSAbstractBusinessData<List<InstitutionInfo>> {
	/**
	 * moduleType is put as an int, so it goes out as a JSON number rather than a string.
	 */
	public void getSchedulList(String token, String id, int moduleType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("id", id);
			jsonObject.put("moduleType", moduleType);
		} catch (JSONException e) {
		}

		exec(ConstConfig.getMedicalCenterUrl() + "hpu/schedul/listorgs",
				jsonObject.toString());
	}

	@Override
	protected List<InstitutionInfo> parseContentBody(
			JSONObject jsonObject) {
		// A missing or empty data array gives an empty list.
		List<InstitutionInfo> retList = new ArrayList<InstitutionInfo>();
		JSONArray array = jsonObject.optJSONArray("data");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// Elements that are not JSON objects are skipped. Only name and id are kept from
				// each entry.
				if (json != null) {
					InstitutionInfo info = new InstitutionInfo();
					info.name = json.optString("name");
					info.id = json.optString("id");
					retList.add(info);
				}
			}
		}
		return retList;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}
}
