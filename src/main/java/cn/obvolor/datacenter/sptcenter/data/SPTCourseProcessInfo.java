package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTCourseProcessInfo {
	public String courseName;
	public String courseid;
	public String finishedCount;
	public String totalNeedCount;
}
