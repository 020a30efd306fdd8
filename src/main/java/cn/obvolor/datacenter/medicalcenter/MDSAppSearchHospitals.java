/*
 * Searches hospitals on the medical center and reads the reply into a list of id and name pairs.
 * The three request methods differ only in their JSON body: content alone, content with a token,
 * or token, content, parentId and contentId. All three post to user/hosp/search through the
 * inherited exec and return its int result. parseContentBody maps the response's data array to
 * MDSHospitalInfo objects, and getParser supplies the MedicalParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSHospitalInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppSearchHospitals extends MDSAbstractBusinessData<List<MDSHospitalInfo>> {

	private String tag = MDSAppSearchHospitals.class.getName();
	
	
	// 带Token接口
	public int appSearchHospitals(String token, String content)
	{
		CustomLog.d(tag,"MDSAppsearchHospitals content ="+content);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("content", content);
		} catch (Exception e) {
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	// 无Token接口
	public int appSearchHospitals(String content)
	{
		CustomLog.d(tag,"MDSAppsearchHospitals content ="+content);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", content);
		} catch (Exception e) {
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	/**
	 * 查询医院
	 * @param token		token码
	 */
	public int appSearch(String token, String content,String parentId,int contentId)
	{
		CustomLog.d(tag,"MDSAppsearchHospitals content ="+content);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("content", content);
			jsonObject.put("parentId", parentId);
			// contentId goes into the body as a JSON number, while parentId stays a string.
			jsonObject.put("contentId", contentId);
		} catch (Exception e) {
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	@Override
	protected List<MDSHospitalInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			// A null body throws InvalidateResponseException instead of returning an empty list.
			if(jo == null)
			{
				CustomLog.e(tag,"MDSearchHospitals jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, NBSJSONObjectInstrumentation.toString(jo));
			List<MDSHospitalInfo> list = new ArrayList<MDSHospitalInfo>();
			JSONArray jsonArray = jo.optJSONArray("data");

			// Without a data array the result is an empty list; with [{"id":"7","name":"A"}] it is
			// one MDSHospitalInfo with hospitalId 7 and hospitalName A.
			if(jsonArray!= null)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject dj = jsonArray.getJSONObject(i);

					MDSHospitalInfo mDSHospitalInfo = new MDSHospitalInfo();
					// getString throws JSONException for a missing id or name, so through the
					// catch below any incomplete entry turns the whole response into
					// InvalidateResponseException.
					mDSHospitalInfo.hospitalId = dj.getString("id");
					mDSHospitalInfo.hospitalName = dj.getString("name");

					list.add(mDSHospitalInfo);
				}
			}
			
			
			return list;

		} catch (JSONException e) {
			CustomLog.e(tag, " MDSSearchHospitals invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
