/*
 * Requests a hospital's department list from the medical-center service and maps the reply into a
 * two-level tree. appGetDepartment puts the token and hospital id into a JSON body and passes it,
 * with the listdepts URL, to the inherited exec. parseContentBody turns a reply object into
 * MDSDepartmentInfoA entries, each holding its child departments as MDSDepartmentInfoB in
 * infoBlist, and getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSDepartmentInfoA;
import cn.obvolor.datacenter.medicalcenter.data.MDSDepartmentInfoB;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获得科室信息
 * 
 * @descption 获得科室信息
 */
public abstract class MDSAppGetDepartments extends MDSAbstractBusinessData<List<MDSDepartmentInfoA>> {
	
	private String tag = MDSAppGetDepartments.class.getName();
	
	/**
	 * http接口
	 */
	public int appGetDepartment(String token, String hospitalId) {
		CustomLog.d(tag, "MDSAppGetDepartments hospitalId = " + hospitalId);
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
			jp.put("hospitalId", hospitalId);
		} catch (Exception e) {

			// If the body can't be built, nothing is sent and -3 is returned in place of the
			// result of exec.
			return -3;
		}

		String urlStr = ConstConfig.getMedicalCenterUrl() + "user/hosp/listdepts";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}
	
	@Override
	protected List<MDSDepartmentInfoA> parseContentBody(JSONObject jo)
	throws InvalidateResponseException {
		try {

			if( jo == null )
			{
				CustomLog.e(tag, "MDSGetDepartmentInfo jo == null");
				// A null reply is treated as invalid rather than as an empty list.
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			
			List<MDSDepartmentInfoA> infoAList = new ArrayList<MDSDepartmentInfoA>();
			// A missing or non-array data field yields an empty list, not an error.
			JSONArray data = jo.optJSONArray("data");
			if(data != null){
				for (int i = 0; i < data.length(); i++) {
					// getJSONObject and getString throw JSONException when an entry, id or name is
					// absent; the catch below turns that into InvalidateResponseException, so one
					// bad entry fails the whole parse.
					JSONObject infoAJsonObject = data.getJSONObject(i);
					MDSDepartmentInfoA infoA = new MDSDepartmentInfoA();
					infoA.class_a_departmentId = infoAJsonObject.getString("id");
					infoA.class_a_departmentName = infoAJsonObject.getString("name");
					// The child field is read as a string and turned into the second-level array
					// by NBSJSONArrayInstrumentation.init, so data
					// [{id:"1",name:"A",child:[{id:"11",name:"B"}]}] gives one top-level entry
					// whose infoBlist holds one child.
					JSONArray infoBArray = NBSJSONArrayInstrumentation.init(infoAJsonObject.getString("child"));
					if (infoBArray != null) {
						for (int j = 0; j < infoBArray.length(); j++) {
							JSONObject infoBJsonObject = infoBArray.getJSONObject(j);
							MDSDepartmentInfoB infoB = new MDSDepartmentInfoB();
							infoB.departmentId = infoBJsonObject.getString("id");
							infoB.departmentName = infoBJsonObject.getString("name");
							infoA.infoBlist.add(infoB);
							System.out.println(infoA.infoBlist.size());
						}
					}
					infoAList.add(infoA);
				}
			}
			return infoAList;
		} catch (JSONException e) {
			CustomLog.e(tag, " MDSGetDepartmentInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
