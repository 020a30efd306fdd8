/*
 * Requests fan types for a wind farm and maps each entry of the reply's data array into an
 * MDSFanTypes with an id and a name. getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSFanTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获得风机类型
 * 
 * @descption 获得风机类型
 */
public class MDSAppGetFanTypes extends MDSAbstractBusinessData<List<MDSFanTypes>> {

	public void appgetfantypes(String token, String windFarmId) {
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
			// A JSONException here is swallowed, and the request is still sent with whatever
			// fields were put.
			jp.put("windFarmId", windFarmId);
		} catch (JSONException e) {
		}

		exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/listfantypes", jp.toString());
	}

	@Override
	protected List<MDSFanTypes> parseContentBody(JSONObject jo) {
		MDSFanTypes fanTypes = null;
		List<MDSFanTypes> fanTypesList = new ArrayList<MDSFanTypes>();
		if (jo != null) {
			// Every lookup here is an opt call, so a missing data array yields an empty list. A
			// missing id or name yields an empty string.
			JSONArray data = jo.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.optJSONObject(i);
					fanTypes = new MDSFanTypes();
					fanTypes.id = obj.optString("id");
					fanTypes.name = obj.optString("name");
					fanTypesList.add(fanTypes);
				}
			}
		}
		return fanTypesList;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
