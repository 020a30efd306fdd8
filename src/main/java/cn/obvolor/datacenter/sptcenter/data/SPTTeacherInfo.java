/*
 * Holds one teacher's profile, with audit counts as strings and the assigned students as a list.
 */
package cn.obvolor.datacenter.sptcenter.data;

import org.json.JSONObject;
import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTTeacherInfo {
	public String auditedNum;
	public String auditingNum;
	public String clinicals;
	/**
	 * dataJson is null unless assigned, while students starts as an empty list.
	 */
	public JSONObject dataJson;
	public String diseases;
	public String headUrl;
	public String name;
	public String nube;
	public String others;
	public String role;
	public String sex;
	public List<StudentInfo> students = new ArrayList<StudentInfo>();
	public String trainBase;
	public String trainMajor;
}
