/*
 * Fetches the subjects of a base with their departments from student/getDeptsByBase and maps the
 * reply into SPTCourseInfo objects, each holding SPTRdepartInfo departments. The parsing mirrors
 * SPTGetOutDepartList except that subjectId and subjectName land in courseId and courseName.
 * getRotaryDeparts hands the token and baseId body to the inherited exec, and parseContentBody
 * builds the list.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTRdepartInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetRotaryDeparts extends MDSAbstractBusinessData<List<SPTCourseInfo>> {

	public void getRotaryDeparts(String token,String baseId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("baseId", baseId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"student/getDeptsByBase", jsonObject.toString());
	}
	@Override
	protected List<SPTCourseInfo> parseContentBody(JSONObject contentBody) {
		List<SPTCourseInfo> courseInfos =new ArrayList<SPTCourseInfo>();
		if (contentBody!=null) {
			JSONArray dataArray = contentBody.optJSONArray("data");
			if (dataArray!=null) {
				for (int i = 0; i < dataArray.length(); i++) {
					// A non-object subject still adds a default SPTCourseInfo, keeping the list as
					// long as the "data" array; for example, two subjects with three and zero
					// depts give two courses with three and zero departs.
					JSONObject dataObject = dataArray.optJSONObject(i);
					SPTCourseInfo courseInfo = new SPTCourseInfo();
					if (dataObject!=null) {
						courseInfo.courseId = dataObject.optString("subjectId");
						courseInfo.courseName = dataObject.optString("subjectName");
						JSONArray deptsArray = dataObject.optJSONArray("depts");
						if (deptsArray!=null) {
							for (int j = 0; j < deptsArray.length(); j++) {
								JSONObject deptObject = deptsArray.optJSONObject(j);
								SPTRdepartInfo departInfo = new SPTRdepartInfo();
								if (deptObject!=null) {
									departInfo.deptId = deptObject.optString("deptId");
									departInfo.deptName = deptObject.optString("deptName");
								}
								courseInfo.departs.add(departInfo);
							}
						}
					}
					courseInfos.add(courseInfo);
				}
			}
		}
		// An absent body or "data" array gives an empty list, never null.
		return courseInfos;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
