/*
 * Fetches a student's home summary for a base and parses it into one SPTStudentInfo with three
 * nested lists: subjects, rotation departments and teachers. getStudentDetail sends token, baseId
 * and nube to student/getIndexForStudent via the inherited exec. parseContentBody fills scalar
 * fields from the data object and then appends one entry per element of each array. The parameter
 * order here is baseId, token, nube, unlike the neighbouring request methods, so call sites must
 * pass arguments in that order.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTProcessInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTStudentInfo;
import cn.obvolor.datacenter.sptcenter.data.TeacherInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取学生详细信息
 * 
 */
public class SPTGetStudentDetail extends MDSAbstractBusinessData<SPTStudentInfo> {

public void getStudentDetail(String baseId, String token, String nube){
		
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("token", token);
			requestBody.put("baseId", baseId);
			requestBody.put("nube", nube);
		} catch (Exception e) {
		}

		String content = ConstConfig.getSptCenterUrl() + "student/getIndexForStudent";
		exec(content, requestBody.toString());
	}
	
	@Override
	protected SPTStudentInfo parseContentBody(JSONObject dataJson) {
		SPTStudentInfo studentInfo = new SPTStudentInfo();
		// The whole response is kept on the result before any check, so callers can read keys not
		// mapped below. It is null when the body was null.
		studentInfo.dataJson = dataJson;
		// With a null body or no data object, the returned SPTStudentInfo keeps its constructed
		// defaults, and the result itself is never null.
		if(dataJson != null){
			JSONObject contentBody = dataJson.optJSONObject("data");
			if(contentBody != null){
				// Server keys differ from field names: rate fills logFinishedRate and
				// planTrainDate fills totaldays. optString reads every value as a string, so
				// numeric counts arrive as text.
				studentInfo.logFinishedRate = contentBody.optString("rate");
				studentInfo.totaldays = contentBody.optString("planTrainDate");
				studentInfo.finishedDays = contentBody.optString("trainedDate");
				studentInfo.diseaseRecord = contentBody.optString("diseases");
				studentInfo.clinicalRecord = contentBody.optString("clinicals");
				studentInfo.otherRecord = contentBody.optString("others");
				studentInfo.name = contentBody.optString("name");
				studentInfo.serialNumber = contentBody.optString("student_no");
				studentInfo.teacherName = contentBody.optString("teacher");
				studentInfo.trainingBase = contentBody.optString("hosp_name");
				studentInfo.sptTime = contentBody.optString("trainDate");
				studentInfo.sptProfessional = contentBody.optString("profession_name");
				studentInfo.nube = contentBody.optString("nube");
				studentInfo.headUrl = contentBody.optString("head_url");
				studentInfo.state = contentBody.optString("state");
				studentInfo.sex = contentBody.optString("sex");
				studentInfo.proTrainName = contentBody.optString("proTrainName");
				
				//科目
				JSONArray subjectArray = contentBody.optJSONArray("subjects");
				if(null != subjectArray){
					for(int i = 0; i < subjectArray.length(); i++){
						JSONObject subjectObj = subjectArray.optJSONObject(i);
						// Every subjects element adds an SPTCourseInfo, even a non-object one,
						// which keeps its defaults. Each finish/all key pair maps to a
						// finished/total field pair.
						SPTCourseInfo courseInfo = new SPTCourseInfo();
						if(null != subjectObj){
							courseInfo.courseId = subjectObj.optString("bid");
							courseInfo.courseName = subjectObj.optString("name");
							courseInfo.learnGoals = subjectObj.optString("purpose");
							courseInfo.finishedDR = subjectObj.optString("finishDisease");
							courseInfo.totalDR = subjectObj.optString("allDisease");
							courseInfo.finishedCR = subjectObj.optString("finishClinical");
							courseInfo.totalCR = subjectObj.optString("allClinical");
							courseInfo.finisedOR = subjectObj.optString("finishOther");
							courseInfo.totalOR = subjectObj.optString("allOther");
							courseInfo.isTraining= subjectObj.optString("isTraining");
						}
						studentInfo.courseInfos.add(courseInfo);
					}
				}
				
				//轮转过程
				JSONArray departArray = contentBody.optJSONArray("depts");
				if(null != departArray){
					for(int i = 0; i < departArray.length(); i++){
						JSONObject departObj = departArray.optJSONObject(i);
						// Each depts element becomes an SPTProcessInfo; department_name lands in
						// courseName and isOut in isGivened.
						SPTProcessInfo processInfo = new SPTProcessInfo();
						if(null != departObj){
							processInfo.courseName = departObj.optString("department_name");
							processInfo.sptTime = departObj.optString("trainDatePeriod");
							processInfo.lsgivenTime = departObj.optString("outDate");
							processInfo.isGivened = departObj.optString("isOut");
							processInfo.processStaus = departObj.optString("trainState");
						}
						studentInfo.processInfos.add(processInfo);
					}
				}
				
				//导师
				JSONArray teacherArray = contentBody.optJSONArray("teachers");
				if(null != teacherArray){
					for(int i = 0; i < teacherArray.length(); i++){
						JSONObject teacherObj = teacherArray.optJSONObject(i);
						// Teachers are mapped the same way, with dept stored as courseName. A
						// missing teachers array leaves teacherInfos as constructed.
						TeacherInfo teacherInfo = new TeacherInfo();
						if(null != teacherObj){
							teacherInfo.headUrl = teacherObj.optString("head_url");
							teacherInfo.name = teacherObj.optString("name");
							teacherInfo.role = teacherObj.optString("role");
							teacherInfo.nube = teacherObj.optString("nube");
							teacherInfo.courseName = teacherObj.optString("dept");
							teacherInfo.baseId = teacherObj.optString("baseId");
						}
						studentInfo.teacherInfos.add(teacherInfo);
					}
				}
			}
		}
		return studentInfo;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
	

}
