/*
 * Requests the province list with only the token and maps the reply's data array into
 * MDSProviceInfo entries of id and name. Parsing is strict: a null reply, or any entry missing id
 * or name, becomes InvalidateResponseException.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSProviceInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * app获得省名称
 * 
 * @descption app获得省名称
 */
public abstract class MDSAppGetProvinces extends MDSAbstractBusinessData<List<MDSProviceInfo>> {

	private String tag = MDSAppGetProvinces.class.getName();

	/**
	 * http接口
	 */
	public int appGetProvinces(String token) {
		CustomLog.d(tag, "MDSAppGetProvinces");
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
		} catch (Exception e) {

			// If building the body fails, -3 is returned without sending anything.
			return -3;
		}

		String urlStr = ConstConfig.getMedicalCenterUrl() + "user/hosp/listprovs";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}

	@Override
	protected List<MDSProviceInfo> parseContentBody(JSONObject jo) throws InvalidateResponseException {
		try {

			if (jo == null) {
				CustomLog.e(tag, "MDSGetProvinceInfo jo == null");
				// A null reply is treated as invalid rather than as an empty list.
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			List<MDSProviceInfo> proviceInfoList = new ArrayList<MDSProviceInfo>();
			// A missing data array yields an empty list.
			JSONArray jsonArray = jo.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Missing id or name, or a non-object entry, throws JSONException here. That
					// makes the whole parse fail through the catch below.
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					MDSProviceInfo proviceInfo = new MDSProviceInfo();
					proviceInfo.proviceId = jsonobject.getString("id");
					proviceInfo.proviceName = jsonobject.getString("name");
					proviceInfoList.add(proviceInfo);
				}
			}
			return proviceInfoList;
		} catch (JSONException e) {
			CustomLog.e(tag, " MDSGetProvinceInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
