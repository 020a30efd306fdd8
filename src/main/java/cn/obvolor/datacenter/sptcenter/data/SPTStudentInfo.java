/*
 * Holds one student's profile from the sptcenter answer. Courses, processes and teachers are lists
 * that start empty, and day counts and rates are kept as strings.
 */
package cn.obvolor.datacenter.sptcenter.data;

import org.json.JSONObject;
import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTStudentInfo {
	public String clinicalRecord;
	public List<SPTCourseInfo> courseInfos = new ArrayList<SPTCourseInfo>();
	/**
	 * dataJson holds a JSONObject beside the typed fields and has no initial value, so it is null
	 * unless assigned.
	 */
	public JSONObject dataJson;
	public String diseaseRecord;
	public String finishedDays;
	public String headUrl;
	public String logFinishedRate;
	public String name;
	public String nube;
	public String otherRecord;
	public String proTrainName;
	public List<SPTProcessInfo> processInfos = new ArrayList<SPTProcessInfo>();
	public String serialNumber;
	public String sex;
	public String sptProfessional;
	public String sptTime;
	public String state;
	/**
	 * teacherInfos holds TeacherInfo entries, while teacherName holds a single name as a string.
	 */
	public List<TeacherInfo> teacherInfos = new ArrayList<TeacherInfo>();
	public String teacherName;
	public String totaldays;
	public String trainingBase;
}
