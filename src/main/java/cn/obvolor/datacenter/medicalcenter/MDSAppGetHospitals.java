/*
 * Requests the hospitals in a city from the list endpoint with the token and city id. It maps each
 * entry of the reply's data array into an MDSHospitalInfo holding id and name. A null reply, or
 * any entry lacking id or name, fails the parse with InvalidateResponseException.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSHospitalInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 根据城市获得医院列表
 */
public abstract class MDSAppGetHospitals extends MDSAbstractBusinessData<List<MDSHospitalInfo>> {

	private String tag = MDSAppGetHospitals.class.getName();

	/**
	 * http接口
	 */
	public int appGetHospitals(String token, String cityId) {
		CustomLog.d(tag, "MDSAppGetHospitals cityId = " + cityId);
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
			jp.put("cityId", cityId);
		} catch (Exception e) {

			// When the body can't be built, -3 is returned and exec is not called.
			return -3;
		}

		String urlStr = ConstConfig.getMedicalCenterUrl() + "user/hosp/list";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}

	@Override
	protected List<MDSHospitalInfo> parseContentBody(JSONObject jo) throws InvalidateResponseException {
		try {

			if (jo == null) {
				CustomLog.e(tag, "MDSGetHospitalinfo jo == null");
				// A null reply is invalid instead of producing an empty list.
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			List<MDSHospitalInfo> hosgitalInfoList = new ArrayList<MDSHospitalInfo>();
			// A missing data array gives an empty list.
			JSONArray jsonArray = jo.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject and getString throw on a non-object entry or a missing id or
					// name. The catch below turns that into InvalidateResponseException for the
					// whole reply.
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					MDSHospitalInfo hospitalInfo = new MDSHospitalInfo();
					hospitalInfo.hospitalId = jsonobject.getString("id");
					hospitalInfo.hospitalName = jsonobject.getString("name");
					hosgitalInfoList.add(hospitalInfo);
				}
			}
			return hosgitalInfoList;
		} catch (JSONException e) {
			CustomLog.e(tag, " MDSGetHospitalinfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
