/*
 * Searches a hospital's departments on the medical center and turns the reply into a two-level
 * list. Both appSearchDepartment overloads build a JSON body with hospitalId and content, and the
 * first also adds a token. Each posts the body to user/hosp/searchdepts through the inherited exec
 * and returns its int result. parseContentBody reads the response's data array into
 * MDSDepartmentInfoA entries, each holding its child departments as MDSDepartmentInfoB items, and
 * getParser supplies the MedicalParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSDepartmentInfoA;
import cn.obvolor.datacenter.medicalcenter.data.MDSDepartmentInfoB;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppSearchDepartments extends MDSAbstractBusinessData<List<MDSDepartmentInfoA>>  {

	private String tag = MDSAppGetDepartments.class.getName();
	
	// 带Token接口
	public int appSearchDepartment(String token, String hospitalId, String content)
	{
		CustomLog.d(tag,"MDSAppSearchDepartments hospitalId = "+hospitalId + "content ="+content);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("hospitalId", hospitalId);
			jsonObject.put("content", content);
		} catch (Exception e) {
			// Returns -3 without sending anything when the body cannot be built.
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/searchdepts",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	// 无Token接口
	public int appSearchDepartment(String hospitalId, String content)
	{
		CustomLog.d(tag,"MDSAppSearchDepartments hospitalId = "+hospitalId + "content ="+content);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("hospitalId", hospitalId);
			jsonObject.put("content", content);
		} catch (Exception e) {
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/hosp/searchdepts",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	
	@Override
	protected List<MDSDepartmentInfoA> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			// A null body is rejected as an invalid response rather than read as an empty result.
			if(jo == null)
			{
				CustomLog.e(tag,"MDSSearchDepartments jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, NBSJSONObjectInstrumentation.toString(jo));
			List<MDSDepartmentInfoA> mDSDepartmentInfoList = new ArrayList<MDSDepartmentInfoA>();
			
			JSONArray jsonArray = jo.optJSONArray("data");

			// A missing data field, or one that is not an array, yields an empty list rather than
			// an error.
			if(jsonArray!= null)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject dj = jsonArray.getJSONObject(i);

					MDSDepartmentInfoA mDSDepartmentInfo = new MDSDepartmentInfoA();
					// getString throws JSONException when id or name is absent, and the catch
					// below turns that into InvalidateResponseException, so one incomplete entry
					// fails the whole parse.
					mDSDepartmentInfo.class_a_departmentId = dj.getString("id");
					mDSDepartmentInfo.class_a_departmentName = dj.getString("name");
					
					// child is optional: without it, infoBlist stays as it was created, while a
					// child array with ids 11 and 12 adds two MDSDepartmentInfoB entries in that
					// order.
					JSONArray jsonInnerArray = dj.optJSONArray("child");
					if(jsonInnerArray != null)
					{
						for(int j=0;j<jsonInnerArray.length();j++)
						{
							JSONObject jsonInnerObj = jsonInnerArray.getJSONObject(j);
							MDSDepartmentInfoB mDSDepartmentInfoB = new MDSDepartmentInfoB();
							mDSDepartmentInfoB.departmentId = jsonInnerObj.getString("id");
							mDSDepartmentInfoB.departmentName = jsonInnerObj.getString("name");
							mDSDepartmentInfo.infoBlist.add(mDSDepartmentInfoB);
						}
					}
					
					mDSDepartmentInfoList.add(mDSDepartmentInfo);
				}
			}
			
			return mDSDepartmentInfoList;

		} catch (JSONException e) {
			CustomLog.e(tag, " MDSSearchDepartments invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
