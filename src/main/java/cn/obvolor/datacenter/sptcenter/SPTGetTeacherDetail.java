/*
 * Fetches a teacher's home summary for a base and parses it into one SPTTeacherInfo with a nested
 * list of StudentInfo entries. getTeacherDetail sends token, baseId and nube to
 * teacher/getIndexForTeacher through the inherited exec. parseContentBody maps the data object's
 * scalar keys and then its students array.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTTeacherInfo;
import cn.obvolor.datacenter.sptcenter.data.StudentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取老师详细信息
 * 
 */
public class SPTGetTeacherDetail extends MDSAbstractBusinessData<SPTTeacherInfo> {

	public void getTeacherDetail(String token, String nube, String baseId) {

		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("token", token);
			requestBody.put("baseId", baseId);
			requestBody.put("nube", nube);
		} catch (Exception e) {
		}

		String content = ConstConfig.getSptCenterUrl() + "teacher/getIndexForTeacher";
		exec(content, requestBody.toString());
	}

	@Override
	protected SPTTeacherInfo parseContentBody(JSONObject dataJson) {
		SPTTeacherInfo teacherInfo = new SPTTeacherInfo();
		// The raw response is stored before the null check, so it is null when the body was null,
		// while every other field keeps its default.
		teacherInfo.dataJson = dataJson;
		if(dataJson != null){
			JSONObject contentBody = dataJson.optJSONObject("data");
			if (contentBody != null) {
				teacherInfo.auditingNum = contentBody.optString("auditingNum");
				teacherInfo.auditedNum = contentBody.optString("auditedNum");
				teacherInfo.diseases = contentBody.optString("diseases");
				teacherInfo.clinicals = contentBody.optString("clinicals");
				teacherInfo.others = contentBody.optString("others");
				teacherInfo.name = contentBody.optString("name");
				teacherInfo.sex = contentBody.optString("sex");
				teacherInfo.role = contentBody.optString("role");
				teacherInfo.trainBase = contentBody.optString("trainBase");
				// The keys tainMajor and headurl are read exactly as spelled. Changing them to
				// match the field names would stop these fields from being filled.
				teacherInfo.trainMajor = contentBody.optString("tainMajor");
				teacherInfo.nube = contentBody.optString("nube");
				teacherInfo.headUrl = contentBody.optString("headurl");
				//学生
				JSONArray studentArray = contentBody.optJSONArray("students");
				if(null != studentArray){
					for(int i = 0; i < studentArray.length(); i++){
						JSONObject studentObj = studentArray.optJSONObject(i);
						// Every students element adds a StudentInfo, including one with defaults
						// for a non-object element. Inside each entry the avatar key is headUrl in
						// camel case, unlike the teacher's headurl.
						StudentInfo studentInfo = new StudentInfo();
						if(null != studentObj){
							studentInfo.headUrl = studentObj.optString("headUrl");
							studentInfo.name = studentObj.optString("name");
							studentInfo.dept = studentObj.optString("dept");
							studentInfo.logRate = studentObj.optString("logRate");
							studentInfo.nube = studentObj.optString("nube");
							studentInfo.baseId = studentObj.optString("baseId");
						}
						teacherInfo.students.add(studentInfo);
					}
				}
			}
		}
		
		return teacherInfo;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
